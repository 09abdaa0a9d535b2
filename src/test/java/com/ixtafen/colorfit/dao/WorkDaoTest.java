/*
 * Round-trips Work rows through the app's SQLite schema: it inserts two rows in one transaction,
 * reads them back field by field, then updates every row and reads again. Each read uses a fresh
 * DaoMaster session over the same database, so the values come back through the table rather than
 * the inserting dao.
 */
package com.ixtafen.colorfit.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.ixtafen.colorfit.util.DbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WorkDaoTest {

    /**
     * Builds an unsaved Work with both flags true, equal created and updated dates, and a thumb
     * path equal to the snapshot path. The paint path is left unset.
     */
    private static Work work(String name, Date date) {
        Work work = new Work();
        work.setShow(true);
        work.setLock(true);
        work.setCreatedAt(date);
        work.setUpdatedAt(date);
        work.setPatternPath("pattern/" + name);
        work.setSnapshotPath("thumb/" + name);
        work.setThumbPath(work.getSnapshotPath());
        return work;
    }

    @Test
    public void insertQueryAndUpdateRows() {
        // DbHelper opens or creates the app database on the test application.
        SQLiteDatabase db = new DbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        WorkDao dao = new DaoMaster(db).newSession().getWorkDao();
        // A fixed millisecond instant, so the date comparison after the read is exact.
        Date date = new Date(1_700_000_000_000L);
        dao.insertInTx(Arrays.asList(work("a.png", date), work("b.png", date)));

        List<Work> list = new DaoMaster(db).newSession().getWorkDao().queryBuilder().list();
        assertEquals(2, list.size());
        Work first = list.get(0);
        assertNotNull(first.getId());
        assertEquals("pattern/a.png", first.getPatternPath());
        assertEquals("thumb/a.png", first.getThumbPath());
        // No paint path was ever set, so the column reads back as null.
        assertNull(first.getPaintPath());
        assertTrue(first.isShow() && first.isLock());
        assertEquals(date, first.getCreatedAt());

        // Every row is unlocked and then written back by id in one transaction. The next read must
        // find no locked row.
        for (Work w : list) w.setLock(false);
        dao.updateInTx(list);
        for (Work w : new DaoMaster(db).newSession().getWorkDao().queryBuilder().list()) {
            assertFalse(w.isLock());
        }
        db.close();
    }
}
