/*
 * Holds one row of the WORK table in memory. When reading, WorkDao fills it through the full
 * constructor or the setters; when binding an insert or update, it reads the getters.
 */
package com.ixtafen.colorfit.dao;

import java.util.Date;

public class Work {

    /**
     * Null until the row is inserted; WorkDao.updateKeyAfterInsert then stores the new row id
     * here.
     */
    private Long id;
    /**
     * Maps to a NOT NULL column and is bound without a null check, so it must be set before
     * saving; the same holds for snapshotPath.
     */
    private String patternPath;
    /**
     * May be null, and a null value is stored as NULL; the same holds for thumbPath.
     */
    private String paintPath;
    private String snapshotPath;
    private String thumbPath;
    /**
     * Each boolean is stored as 1 or 0 and read back as true for any nonzero value.
     */
    private boolean hasModified;
    private boolean showInGallery;
    private boolean isGallery;
    private boolean show;
    private boolean lock;
    /**
     * Stored as epoch milliseconds via getTime, so both dates must be non-null before saving.
     */
    private Date createdAt;
    private Date updatedAt;

    public Work() {
    }

    /**
     * Argument order follows the column order 0 to 11 that WorkDao.readEntity passes.
     */
    public Work(Long id, String patternPath, String paintPath, String snapshotPath, String thumbPath, boolean hasModified, boolean showInGallery, boolean isGallery, boolean show, boolean lock, Date createdAt, Date updatedAt) {
        this.id = id;
        this.patternPath = patternPath;
        this.paintPath = paintPath;
        this.snapshotPath = snapshotPath;
        this.thumbPath = thumbPath;
        this.hasModified = hasModified;
        this.showInGallery = showInGallery;
        this.isGallery = isGallery;
        this.show = show;
        this.lock = lock;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPatternPath() {
        return patternPath;
    }

    public void setPatternPath(String patternPath) {
        this.patternPath = patternPath;
    }

    public String getPaintPath() {
        return paintPath;
    }

    public void setPaintPath(String paintPath) {
        this.paintPath = paintPath;
    }

    public String getSnapshotPath() {
        return snapshotPath;
    }

    public void setSnapshotPath(String snapshotPath) {
        this.snapshotPath = snapshotPath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public boolean isHasModified() {
        return hasModified;
    }

    public void setHasModified(boolean hasModified) {
        this.hasModified = hasModified;
    }

    public boolean isShowInGallery() {
        return showInGallery;
    }

    public void setShowInGallery(boolean showInGallery) {
        this.showInGallery = showInGallery;
    }

    public boolean isGallery() {
        return isGallery;
    }

    public void setIsGallery(boolean isGallery) {
        this.isGallery = isGallery;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }
}
