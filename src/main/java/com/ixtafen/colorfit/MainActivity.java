/*
 * Runs a single screen with a home page, a paged list of patterns or saved works, and a coloring
 * workspace that zooms out of a tapped thumbnail. Lists come from the Work table through greenDAO
 * and are shown by PlayAdapter or GalleryAdapter inside an AdItem wrapper. A tap reaches
 * startColoring, which loads the pattern and any saved paint layer into tintView and animates
 * colorContainer up from the thumbnail's bounds. The scene field records the active mode and gates
 * most click handling. Save, reset, delete and continue choices go through CommonDialog, whose
 * answers return to onDialogAction to update Work rows and the list.
 */
package com.ixtafen.colorfit;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.support.percent.PercentLayoutHelper;
import android.support.percent.PercentRelativeLayout;
import androidx.print.PrintHelper;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ew.coloring.flowers.R;
import com.ixtafen.colorfit.dao.DaoMaster;
import com.ixtafen.colorfit.dao.Work;
import com.ixtafen.colorfit.dao.WorkDao;
import com.ixtafen.colorfit.util.AppPreferences;
import com.ixtafen.colorfit.util.DbHelper;
import com.ixtafen.colorfit.util.ToastUtil;
import com.ixtafen.common.ColorSelectListener;
import com.ixtafen.common.util.IxtafenLog;
import com.ixtafen.common.util.AppUtils;
import com.ixtafen.common.util.DeviceFlags;
import com.ixtafen.common.util.EasingInterpolators;
import com.ixtafen.common.widget.ColorGroup;
import com.ixtafen.common.widget.GradientColorStrip;
import com.ixtafen.common.widget.TintView;
import com.ixtafen.nativead.AdItem;
import com.ixtafen.paintboard.Brush;
import com.ixtafen.paintboard.CountingHistoryManager;
import com.ixtafen.paintboard.PaintBoard;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.snackbar.Snackbar;
import com.nineoldandroids.view.ViewHelper;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.dao.query.QueryBuilder;
import permissions.dispatcher.PermissionRequest;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class MainActivity extends AdActivity implements ColorSelectListener,
        CommonDialog.OnDialogActionListener, View.OnClickListener {

    /**
     * Modes of the screen. scene holds the current one, and onBackPressed, startColoring and most
     * onClick branches test it. SELECT_PLAY and SELECT_GALLEY both mean the list page is showing;
     * they differ in which adapter the grid toggle rebuilds.
     */
    enum Scene {
        HOME, SELECT_PLAY, SELECT_GALLEY, COLORING
    }

    static Map<String, String> stringMap = new HashMap<>();
    /**
     * Set when a delete dialog opens and cleared by the DISMISS action; while true, gallery taps
     * that would delete or open a work return early.
     */
    public boolean deleteInProgress;
    public String allPatternPriceText;
    public String allPatternDescriptionText;
    public String noAdDescriptionText;
    public String noAdPriceText;
    @BindView(R.id.ad_view_holder)
    View adViewHolder;
    @BindView(R.id.bg_scrollbar)
    View bgScrollbar;
    @BindView(R.id.seekbar)
    SeekBar seekbar;
    @BindView(R.id.play)
    View play;
    @BindView(R.id.gallery)
    View gallery;
    @BindView(R.id.grid)
    View grid;
    @BindView(R.id.play_home)
    View playHome;
    @BindView(R.id.galley_home)
    View galleryHome;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.loading)
    View loading;
    @BindView(R.id.seekbarContainer)
    View seekbarContainer;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.endlessFrameLayout)
    EndlessScrollFrameLayout endlessScrollFrameLayout;
    @BindView(R.id.workBench)
    ViewGroup workBench;
    /**
     * Shared by both adapters; the grid toggle changes its orientation and span count in place
     * instead of creating a new manager.
     */
    GridLayoutManager layoutManager;
    DaoMaster daoMaster;
    /**
     * Work that the next dialog answer, save or print acts on. Item taps assign it before showing
     * a dialog, so onDialogAction relies on that order; a confirmed delete sets it back to null.
     */
    Work currentWork;
    /**
     * Colour view that was selected before the latest pick; onColorSelected clears its highlight.
     */
    View previousColorView;
    @BindView(R.id.container)
    InterceptPercentRelativeLayout rootView;
    View colorContainer;
    @BindView(R.id.brushContainer)
    ViewGroup brushContainer;
    TintView tintView;
    TextView helpText;
    ImageView helpGesture;
    View helpContainer;
    View progressBar;
    // 撤销重做
    @BindView(R.id.backward)
    View backward;
    @BindView(R.id.forward)
    View forward;
    @BindView(R.id.reset)
    View reset;
    // 笔刷
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;

    @BindView(R.id.setting)
    View setting;
    @BindView(R.id.rate)
    View rate;
    @BindView(R.id.more_app)
    View moreApp;
    @BindView(R.id.no_ads)
    View noAds;
    View lastDetailView;
    @BindView(R.id.gesture_indicator)
    View gestureIndicator;
    @BindView(R.id.slide_help)
    TextView swipeHelp;
    @BindView(R.id.help)
    View help;
    // 请希望保存进度
    @BindView(R.id.dialog)
    View dialog;
    @BindView(R.id.ok)
    View saveDialogButton;
    /**
     * May be null; onStop and exitColoringMode cancel it only when it exists.
     */
    Timer hintTimer;
    // 颜色相关
    @BindView(R.id.gradientColorStrip)
    GradientColorStrip gradientColorStrip;
    @BindView(R.id.viewStub)
    View viewStub;
    View selectedColorView;
    @BindView(R.id.penContainer)
    RecyclerView penContainer;
    @BindView(R.id.colorPager)
    ViewPager colorPager;
    @BindView(R.id.indicator_left_bottom)
    ImageView indicatorLeftBottom;
    @BindView(R.id.indicator_right_bottom)
    ImageView indicatorRightBottom;
    @BindView(R.id.bottom_help_container)
    View bottomHelpContainer;
    @BindView(R.id.end_padder)
    View endPadder;
    @BindView(R.id.mask)
    View mask;

    boolean stopped;
    @BindView(R.id.colorPreHolder)
    ImageView colorPreHolder;
    boolean initialized;
    // 笔刷功能
    @BindViews({R.id.lock3, R.id.lock4, R.id.lock5})
    View[] locks;
    View selectedBrushView;
    Brush selectedBrush;
    /**
     * Tool mode saved when the eraser is chosen, so the next colour pick can restore bucket or
     * pen; null means no restore is pending.
     */
    TintView.Mode previousMode;
    ImageView currentImageView;
    Scene scene = Scene.HOME;
    /**
     * Ratio of thumbnail size to root size, set by zoomIntoView; exitColoringMode scales
     * colorContainer back down to it.
     */
    float zoomScale;
    int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    /**
     * Distance the grid toggle scrolls the list back by; reset to one screen width after each
     * toggle.
     */
    int scrollOffset = screenWidth;
    /**
     * Thumbnail bounds in root coordinates, widened or heightened by zoomIntoView to the root's
     * aspect ratio. It is reused as the target of the exit animation, so it must not be changed
     * between entering and leaving coloring.
     */
    final Rect sourceRect = new Rect();
    final int animDuration = 128;
    AnimatorSet animatorSet;
    WorkDao workDao;
    /**
     * Holds the opened work's modified flag and snapshot path from before editing;
     * refreshCurrentImage uses it to evict the old image from Fresco's cache.
     */
    Work tempWork = new Work();
    Scene previousScene;
    /**
     * Width-to-height ratio for colorContainer, set in applyAdFreeLayout; the container height is
     * the screen width divided by it, rounded.
     */
    float aspectRatio;
    Runnable hideRunnable = new EmptyMainRunnable(this);
    /**
     * volatile so a write on one thread is seen on another, since the save work runs on its own
     * thread.
     */
    volatile boolean saving;
    volatile boolean adFree;
    boolean firstRun;
    Handler handler;
    /**
     * Read from preferences with a default of true; updateBrushLocks combines it with adFree and
     * each brush pref.
     */
    boolean missionLock;
    /**
     * true selects the one-row horizontal list and full-size item layouts; false selects the
     * two-column vertical list and the small item layouts.
     */
    boolean gridSelected = true;
    /**
     * Tracks whether the brush tray is slid out; slideBrushContainer sets it, and onBrushSelected
     * ignores taps while it is false.
     */
    boolean brushEnabled = true;
    BroadcastReceiver installReceiver;
    List<Mission> missions = new ArrayList<>();
    List<Object> unlockedItems = new ArrayList<>();

    final void hideSetting() {
        setting.setVisibility(View.GONE);
    }

    final void updateMissionState() {
        shouldShowAd(AppFlags.thirdFlag);
    }

    void showSettingIfHome() {
        if (scene == Scene.HOME) {
            setting.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the export image for currentWork. It decodes the saved paint layer, or falls back to
     * a blank square of 1024 on tablets and 1440 otherwise. It fills transparent pixels with
     * white, draws the pattern asset over them at the origin, and adds a watermark in the
     * bottom-right corner. saveToAlbum recycles the returned bitmap once it has been written.
     */
    Bitmap createSaveBitmap() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Mutable so a Canvas can draw into the decoded bitmap; Canvas rejects an immutable
        // bitmap.
        options.inMutable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(currentWork.getPaintPath(), options);
        int size = DeviceFlags.tablet ? 1024 : 1440;
        // decodeFile returns null when the paint file is missing or unreadable, for example for a
        // work that has never been painted.
        if (null == bitmap) {
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        // 透明区域填充白色
        canvas.drawColor(0xffffffff, PorterDuff.Mode.DST_ATOP);
        canvas.drawBitmap(AppUtils.loadAssetBitmap(this, currentWork.getPatternPath()), 0, 0, null);

        Bitmap watermark = BitmapFactory.decodeResource(getResources(),
                DeviceFlags.tablet ? R.drawable.water_mark_l : R.drawable.water_mark);
        // Aligned to the bottom-right: x equals the canvas width minus the watermark width, so a
        // 1440 canvas and a 200-wide mark give x = 1240.
        canvas.drawBitmap(watermark, canvas.getWidth() - watermark.getWidth(), canvas.getHeight() - watermark.getHeight(), null);
        return bitmap;
    }

    /**
     * Posting through rootView runs the hide on the main thread, so code on a worker thread can
     * call this.
     */
    void postHideLoading() {
        rootView.post(new LoadingHideRunnable(this));
    }

    /**
     * Reads eight colour arrays named color_set1 to color_set8 from resources, each into an int
     * array with 0 for entries that are not colours. It then gives the same sets to the pager
     * adapter and the page listener. getIdentifier returns 0 for a missing name and
     * obtainTypedArray then throws, so all eight arrays must exist.
     */
    void initColorPager() {
        int[][] colorSets = new int[8][];
        for (int i = 0; i < colorSets.length; i++) {
            int id = getResources().getIdentifier("color_set" + (i + 1), "array", getPackageName());
            TypedArray typedArray = getResources().obtainTypedArray(id);
            colorSets[i] = new int[typedArray.length()];
            for (int j = 0; j < colorSets[i].length; j++) {
                colorSets[i][j] = typedArray.getColor(j, 0);
            }
            // TypedArrays are pooled; recycle returns this one before the next set is obtained.
            typedArray.recycle();
        }

        ColorPagerAdapter adapter = new ColorPagerAdapter(this, colorSets);
        colorPager.setAdapter(adapter);
        IndicatorPageListener pageListener = new IndicatorPageListener(this, adapter, colorSets);
        colorPager.addOnPageChangeListener(pageListener);
        // The next arrow starts tinted with a colour from the second set, before any page-change
        // callback has run.
        indicatorRightBottom.setColorFilter(colorSets[1][5]);
        indicatorLeftBottom.setOnClickListener(new PrevClickListener(this));
        indicatorRightBottom.setOnClickListener(new NextClickListener(this));
    }

    /**
     * Writes the export image as a PNG named from the current time in yyyy-MM-dd_HH-mm-ss form. It
     * tries Pictures/colorfit first, then Download/colorfit, then /sdcard/colorfit. It then asks
     * the media scanner to index the file. The toast and the loading fallback are posted to
     * rootView so they run on the main thread whatever thread calls this.
     */
    void saveToAlbum() {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File colorFit = new File(dcim, "colorfit");
        // A fallback is tried only when the folder neither exists nor can be created.
        if (!colorFit.exists() && !colorFit.mkdir()) {
            File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            colorFit = new File(downloads, "colorfit");
            if (!colorFit.exists() && !colorFit.mkdir()) {
                colorFit = new File("/sdcard/colorfit");
                colorFit.mkdir();
            }
        }

        // Broadcasting the file URI to the media scanner makes the new picture visible to gallery
        // apps without waiting for a full scan.
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        File file2Save = new File(colorFit, simpleDateFormat.format(new Date()) + ".png");
        Bitmap bitmap = createSaveBitmap();
        AppUtils.saveBitmap(bitmap, file2Save);
        bitmap.recycle();
        IxtafenLog.info("save2Album:" + file2Save.getAbsolutePath());
        // The scan intent gets its data only after the file is written, so the scanner indexes a
        // complete image.
        scanIntent.setData(Uri.fromFile(file2Save));
        sendBroadcast(scanIntent);
        rootView.post(new ToastSavedRunnable(this));
        rootView.post(new LoadingHideFallbackRunnable(this));
    }

    /**
     * Ignored while progressBar, shown by saveWorkInBackground, is visible. On the list pages it
     * returns to the home page. In coloring it first closes an open brush tray; otherwise it
     * leaves at once when nothing was drawn, or shows the save dialog with its mask. On home it
     * records the open time and finishes.
     */
    @Override
    public void onBackPressed() {
        if (null == progressBar || progressBar.getVisibility() != View.VISIBLE) {
            switch (scene) {
                case SELECT_PLAY:
                case SELECT_GALLEY:
                    viewPager.setCurrentItem(0);
                    break;
                case COLORING:
                    // A nonzero translation means the brush tray is out, and this press only
                    // closes it.
                    if (ViewHelper.getTranslationY(this.brushContainer) != 0) {
                        slideBrushContainer(0);
                        break;
                    }
                    if (!tintView.hasHistory()) {
                        exitColoringMode();
                    } else {
                        dialog.setVisibility(View.VISIBLE);
                        mask.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    AppPreferences.setLastOpenTime(this, System.currentTimeMillis());
                    finish();
                    break;
            }
        }
    }

    /**
     * Maps a holder to an index into its adapter's works list. When the list adapter is the AdItem
     * wrapper, its adapter position goes through toDataPosition first; otherwise the adapter
     * position is used as is.
     */
    int getItemPosition(RecyclerView.ViewHolder viewHolder) {
        if (recyclerView.getAdapter() instanceof AdItem) {
            return ((AdItem) recyclerView.getAdapter()).toDataPosition(viewHolder.getAdapterPosition());
        }
        return viewHolder.getAdapterPosition();
    }

    /**
     * Lists the works that belong in the gallery, meaning rows with IsGallery or ShowInGallery
     * true, sorted by GalleryDateComparator. The query runs once in the constructor, so the list
     * is a snapshot until a new adapter is built. selectedPosition remembers which row a delete
     * dialog targets, so removeSelectedItem can drop that row after confirmation.
     */
    class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

        List<Work> works;
        int selectedPosition;

        // 是否需要显示动画
        boolean animated;

        /**
         * Passing true skips the intro animation; the grid toggle does this when it rebuilds the
         * list.
         */
        GalleryAdapter(boolean deferAni) {
            animated = deferAni;
            QueryBuilder<Work> builder = workDao.queryBuilder();
            builder.whereOr(WorkDao.Properties.IsGallery.eq(true), WorkDao.Properties.ShowInGallery.eq(true));
            works = builder.list();
            Collections.sort(works, new GalleryDateComparator(this, getActivity()));
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.im)
            SimpleDraweeView im;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            /**
             * Taps are ignored while coloring. Every branch uses pos from getItemPosition to index
             * works. Branches that open a dialog set currentWork first, so onDialogAction acts on
             * the tapped work.
             */
            @OnClick({R.id.im, R.id.save, R.id.share, R.id.delete, R.id.print})
            public void onClick(View view) {
                if (scene == Scene.COLORING) {
                    return;
                }
                final int pos = getItemPosition(this);
                switch (view.getId()) {
                    case R.id.im:
                        final MainActivity activity = getActivity();
                        // A pending delete dialog blocks opening a work, because currentWork
                        // already names the work awaiting deletion.
                        if (activity.deleteInProgress) {
                            return;
                        }
                        activity.startColoring(view, works.get(pos));
                        break;
                    case R.id.share:
                        // Touch interception stays on while the dialog is up; the DISMISS action
                        // in onDialogAction turns it off.
                        getActivity().rootView.setIntercept(true);
                        getActivity().currentWork = works.get(pos);
                        CommonDialog.show(MainActivity.this, CommonDialog.Type.SHARE);
                        break;
                    case R.id.save:
                        getActivity().currentWork = works.get(pos);
                        getActivity().rootView.setIntercept(true);
                        // Loading is shown and touches are intercepted before the export starts on
                        // a new thread, which keeps the main thread free while the bitmap is
                        // built.
                        loading.setVisibility(View.VISIBLE);
                        new Thread(new GallerySaveRunnable(this)).start();
                        break;
                    case R.id.delete:
                        // 同一个瞬间，只能执行一个删除操作
                        final GalleryAdapter galleryAdapter = GalleryAdapter.this;
                        final MainActivity mainActivity = galleryAdapter.getActivity();
                        if (mainActivity.deleteInProgress) {
                            return;
                        }
                        // Set before the dialog shows, so a second tap returns early.
                        // selectedPosition is the row removeSelectedItem drops on confirmation,
                        // and DISMISS clears the flag.
                        mainActivity.deleteInProgress = true;
                        mainActivity.currentWork = galleryAdapter.works.get(pos);
                        CommonDialog.show(MainActivity.this, CommonDialog.Type.DELETE);
                        selectedPosition = pos;
                        break;
                    case R.id.print:
                        // PrintHelper.systemSupportsPrint is false on platforms without the print
                        // framework; only a toast is shown then.
                        if (PrintHelper.systemSupportsPrint()) {
                            getActivity().currentWork = works.get(pos);
                            // The export bitmap is built on the main thread here, unlike the save
                            // branch.
                            Bitmap save = createSaveBitmap();
                            rootView.setIntercept(true);
                            printImage(save);
                            // Interception is released by a runnable posted 500 ms later, after
                            // the system print flow has taken over.
                            handler.postDelayed(new ReleaseInterceptRunnable(this), 500L);
                        } else {
                            ToastUtil.showToast(view.getContext(), R.string.toast_print_no_support);
                        }
                        break;
                }
            }

            void printImage(Bitmap bitmap) {
                PrintHelper printHelper = new PrintHelper(MainActivity.this);
                // SCALE_MODE_FIT fits the whole image on the page without cropping.
                printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
                printHelper.printBitmap(getString(R.string.app_name), bitmap);
            }
        }

        final MainActivity getActivity() {
            return MainActivity.this;
        }

        /**
         * Rows 0 and 1 fade in and scale from 0.2 to 1 while animated is false. Binding row 0
         * leaves the flag false and binding row 1 sets it true, so later rows and rebinds are not
         * animated. The image comes from getWorkUri.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (!animated && position < 2) {
                animated = position == 1;
                AnimatorSet as = new AnimatorSet();
                ObjectAnimator fadeIn = ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f);
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(holder.itemView, "scaleX", 0.2f, 1f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(holder.itemView, "scaleY", 0.2f, 1f);
                as.playTogether(fadeIn, scaleX, scaleY);
                as.start();
            }
            // getWorkUri gives the saved snapshot file for modified works and the bundled asset
            // otherwise.
            Uri uri = getWorkUri(works.get(position));
            holder.im.setImageURI(uri);
        }

        @Override
        public int getItemCount() {
            return works.size();
        }

        /**
         * The layout follows gridSelected. Width is set to 80% of the screen, for example 864 px
         * on a 1080 px screen.
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(gridSelected ? R.layout.item_gallery : R.layout.item_play, parent, false);
            inflate.getLayoutParams().width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.8f);
            return new ViewHolder(inflate);
        }

        /**
         * Removes the row the last delete dialog targeted, and disables the gallery button once no
         * works remain.
         */
        public void removeSelectedItem() {
            works.remove(selectedPosition);
            notifyItemRemoved(selectedPosition);
            gallery.setEnabled(works.size() > 0);
        }
    }

    /**
     * Lists every work with IsGallery false. A row with a positive id is a pattern that can be
     * coloured. A row with id 0 or below is handled as a list ad: its thumbPath is parsed as the
     * image URI and its paintPath names the market target. isLocked treats only negative ids as
     * locked.
     */
    class PlayAdapter extends RecyclerView.Adapter<PlayAdapter.ViewHolder> {
        List<Work> works;

        int maskColor;
        boolean animated;
        /**
         * Shows or hides the video badge on every row; false by default.
         */
        boolean showVideo;

        public PlayAdapter() {
            QueryBuilder<Work> builder = workDao.queryBuilder();
            builder.where(WorkDao.Properties.IsGallery.eq(false));
            works = builder.list();

            maskColor = getResources().getColor(R.color.lock_mask);
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.im)
            SimpleDraweeView im;
            @BindView(R.id.video)
            View video;
            @BindView(R.id.vip)
            View vip;
            @BindView(R.id.title)
            View title;
            @BindView(R.id.bg)
            View bg;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            /**
             * Stores the tapped work in currentWork. A positive id opens coloring directly, unless
             * the work has saved progress; then the PROMPT dialog asks first and onDialogAction
             * continues with currentImageView. Otherwise the row is an ad: its weight pref is
             * zeroed, the click is logged and a market intent for its paintPath is started.
             */
            @OnClick({R.id.im})
            public void onClick(View view) {
                if (getActivity().scene == Scene.COLORING) {
                    return;
                }
                final int pos = getItemPosition(this);
                getActivity().currentWork = works.get(pos);
                if (currentWork.getId() > 0) {
                    currentImageView = (ImageView) view;
                    if (currentWork.isHasModified()) {
                        rootView.setIntercept(true);
                        CommonDialog.show(MainActivity.this, CommonDialog.Type.PROMPT);
                    } else {
                        startColoring(view, currentWork);
                    }
                } else {
                    // 列表广告
                    MobclickAgent.onEvent(getApplicationContext(), "click_list_ad");
                    AppPreferences.setWeight(getApplicationContext(), currentWork.getPaintPath(), 0);
                    IxtafenLog.info("list ad " + currentWork.getPaintPath());
                    Intent intent = AppUtils.createMarketIntent(MainActivity.this, currentWork.getPaintPath());
                    startActivity(intent);
                }
            }
        }

        final MainActivity getActivity() {
            return MainActivity.this;
        }

        /**
         * When adFree, lock cues on the image and the vip badge are always off. Otherwise the
         * work's lock column decides them. title and bg use isLocked instead, which is a separate
         * test on a negative id.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (!animated && position < 2) {
              animated = position == 1;
              AnimatorSet as = new AnimatorSet();
              ObjectAnimator fadeIn = ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f);
              ObjectAnimator scaleX = ObjectAnimator.ofFloat(holder.itemView, "scaleX", 0.2f, 1f);
              ObjectAnimator scaleY = ObjectAnimator.ofFloat(holder.itemView, "scaleY", 0.2f, 1f);
              as.playTogether(fadeIn, scaleX, scaleY);
              as.start();
            }
            Uri uri = getItemUri(position);
            holder.im.setImageURI(uri);
            holder.im.setSelected(adFree ? false : works.get(position).isLock());
            holder.vip.setVisibility(adFree ? View.GONE : works.get(position).isLock() ? View.VISIBLE : View.GONE);
            holder.video.setVisibility(showVideo ? View.VISIBLE : View.GONE);
            // title is optional in the item layouts; see the binding.
            if (holder.title != null) {
              holder.title.setSelected(isLocked(position));
            }
            // bg selection is applied only in two-column mode, whose small layout uses it.
            if (!gridSelected) {
              holder.bg.setSelected(isLocked(position));
            }
        }

        /**
         * Tests the id sign, not the work's lock column.
         */
        boolean isLocked(int position) {
            return works.get(position).getId() < 0;
        }

        @Override
        public int getItemCount() {
            return works.size();
        }

        /**
         * Grid mode inflates the full item at 80% of the screen width. Two-column mode inflates
         * item_play_small and gives the image full width with height equal to the screen width
         * divided by height_factor. For example, 1080 px with a factor of 2 gives a 540 px height.
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder vh;
            if (gridSelected) {
                View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_play, parent, false);
                inflate.getLayoutParams().width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
                vh = new ViewHolder(inflate);
            } else {
                View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_play_small, parent, false);
                vh = new ViewHolder(inflate);
                int width = getResources().getDisplayMetrics().widthPixels;
                float heightFactor = getResources().getFraction(R.fraction.height_factor, 1, 1);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (width / heightFactor));
                vh.im.setLayoutParams(lp);
            }
            return vh;
        }

        /**
         * Three sources: a modified pattern gives its snapshot file, an unmodified pattern gives
         * its snapshot asset, and a non-positive id, meaning an ad, gives thumbPath parsed as a
         * URI.
         */
        Uri getItemUri(int position) {
            final Work work = works.get(position);
            return work.getId() > 0 ? (work.isHasModified() ? Uri.fromFile(new File(work.getSnapshotPath()))
              : AppUtils.getAssetUri(work.getSnapshotPath())) : Uri.parse(work.getThumbPath());
        }
    }


    /**
     * Order matters here. ButterKnife.bind must come before any use of a bound view, and workDao
     * must exist before PlayAdapter queries it. initColorPager and bindDialogButtons also rely on
     * the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstRun = AppPreferences.isFirstTime(this);
        missionLock = AppPreferences.getBooleanPref(this, "mission_lock", true);
        adFree = true;
        handler = new Handler();
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        if (!adFree) {
            noAds.setVisibility(View.VISIBLE);
            endPadder.setVisibility(View.VISIBLE);
        } else {
            applyAdFreeLayout();
        }

        DbHelper helper = new DbHelper(this);
        SQLiteDatabase database = helper.getWritableDatabase();
        daoMaster = new DaoMaster(database);
        workDao = daoMaster.newSession().getWorkDao();

        // 画廊中有作品时才启用画廊按钮
        String rawQuery = String.format("select count(*) from %s where %s == 1 " +
                        "or %s == 1",
                "WORK", WorkDao.Properties.IsGallery.columnName, WorkDao.Properties.ShowInGallery.columnName);
        Cursor cursor = database.rawQuery(rawQuery, null);
        if (cursor != null && cursor.moveToFirst()) {
            int existing = cursor.getInt(0);
            gallery.setEnabled(existing > 0);
        }
        if (cursor != null) {
            cursor.close();
        }

        // Starts with one horizontal row, matching the initial gridSelected value of true.
        layoutManager = new ScenePagingGridLayoutManager(this, this, 1, GridLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        PlayAdapter adapter = new PlayAdapter();
        // The adapter is wrapped with the item_ad layout; item clicks map positions back through
        // getItemPosition.
        AdItem.Builder builder = new AdItem.Builder(this, adapter, R.layout.item_ad);
        recyclerView.setAdapter(builder.build());
        viewPager.setAdapter(new BackgroundPagerAdapter(this));
        // Swiping is disabled; pages change only through setCurrentItem calls from the buttons and
        // back handling.
        viewPager.setEnabled(false);   // 不运行手动viewPager滑动
        final MainPageChangeListener listener = new MainPageChangeListener(this);
        viewPager.addOnPageChangeListener(listener);
        final GalleryScrollSyncListener scrollSyncListener = new GalleryScrollSyncListener(this);
        final SeekBarScrollListener seekBarListener = new SeekBarScrollListener(this);
        recyclerView.addOnScrollListener(scrollSyncListener);
        seekbar.setOnSeekBarChangeListener(seekBarListener);

        // A global layout listener fires after layout passes, when workBench has real dimensions.
        workBench.getViewTreeObserver().addOnGlobalLayoutListener(new WorkBenchLayoutListener(this));
        // Home controls start shifted down by home_translateY.
        ViewHelper.setTranslationY(playHome, getResources().getDimension(R.dimen.home_translateY));
        ViewHelper.setTranslationY(galleryHome, getResources().getDimension(R.dimen.home_translateY));
        ViewHelper.setTranslationY(grid, getResources().getDimension(R.dimen.home_translateY));

        penContainer.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        PenAdapter penAdapter = new PenAdapter(gradientColorStrip);
        penContainer.setAdapter(penAdapter);

        gradientColorStrip.addColorSelectListener(this);
        // The strip starts from the first pen colour with its centre selected.
        gradientColorStrip.loadPalette(penAdapter.getColor(0));
        gradientColorStrip.selectCenter();
        // The zoom gesture help listener is attached only until that help has been shown.
        if (!AppPreferences.isGestureHelpShown(this, GestureHelp.ZOOM)) {
            gradientColorStrip.addColorSelectListener(new GestureHelpListener(this));
        }
        // Starts as the strip, so the first pick from a colour group resets the strip.
        selectedColorView = gradientColorStrip;

        initColorPager();

        // Local ACTION_INSTALL broadcasts reach UnlockReceiver until onDestroy unregisters it.
        installReceiver = new UnlockReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(installReceiver, new IntentFilter("ACTION_INSTALL"));

        bindDialogButtons();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database shared through workDao, then deletes the images folder in the cache
        // dir; deleteQuietly ignores a missing folder.
        workDao.getDatabase().close();
        // 清除缓存数据
        org.apache.commons.io.FileUtils.deleteQuietly(new File(getCacheDir(), "images"));
        LocalBroadcastManager.getInstance(this).unregisterReceiver(installReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is passed to StoragePermissionHelper together with the request code and
        // grants.
        StoragePermissionHelper.onStoragePermissionResult(this, requestCode, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While initialized is false, every resume calls updateMissionState.
        if (!initialized) {
            updateMissionState();
        }
        showSettingIfHome();
        stopped = false;
        shouldShowAd(AppFlags.fifthFlag);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!adFree) {
            AppFlags.initialize(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A cancelled Timer cannot schedule again, so any later hints need a new Timer.
        if (null != hintTimer) {
            hintTimer.cancel();
        }
        stopped = true;
    }

    /**
     * 保存操作
     */
    void saveWorkInBackground() {
        saving = true;
        int saveCount = AppPreferences.getSaveCount(this);
        AppPreferences.setSaveCount(this, saveCount + 1);
        progressBar.setVisibility(View.VISIBLE);
        gallery.setEnabled(true);
        rootView.setIntercept(true);
        tintView.setEnabled(false);
        new Thread(new SaveImageRunnable(this)).start();
    }

    /**
     * ok and no are the save dialog's buttons and both reach onClick; a tap on the mask goes to
     * MaskClickListener.
     */
    void bindDialogButtons() {
        findViewById(R.id.ok).setOnClickListener(this);
        findViewById(R.id.no).setOnClickListener(this);
        mask.setOnClickListener(new MaskClickListener(this));
    }

    /**
     * Hides loading, then shows a long snackbar giving the permission reason with a Settings
     * action.
     */
    void showPermissionSnackbar() {
        postHideLoading();
        Snackbar.make(findViewById(android.R.id.content), R.string.permission_reason, Snackbar.LENGTH_LONG)
          .setAction(R.string.settings, new OpenAppSettingsListener(this))
          .show();
    }

    /**
     * Hides the no-ads button and its padder, centres rate and hides setting. It sizes
     * colorPreHolder to full width with aspectRatio = workBench width / (workBench top +
     * adv_height); for example 1080 / (600 + 150) = 1.44. During coloring colorContainer is
     * resized at once; otherwise workBench is pushed down by its height. needsLayoutRefresh is set
     * when tintView exists.
     */
    void applyAdFreeLayout() {
        adFree = true;
        endPadder.setVisibility(View.GONE);
        noAds.setVisibility(View.GONE);
        RelativeLayout.LayoutParams rateParams = (RelativeLayout.LayoutParams) rate.getLayoutParams();
        // New params keep only width, height and top margin, so any alignment rules of the old
        // params are dropped and only CENTER_HORIZONTAL applies.
        RelativeLayout.LayoutParams centeredParams = new PercentRelativeLayout.LayoutParams(rateParams.width, rateParams.height);
        centeredParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        centeredParams.topMargin = rateParams.topMargin;
        rate.setLayoutParams(centeredParams);
        hideSetting();

        PercentRelativeLayout.LayoutParams holderParams = (PercentRelativeLayout.LayoutParams) colorPreHolder.getLayoutParams();
        // The denominator is a float, so this is float division; a workBench that has not been
        // laid out yet gives a width of 0.
        aspectRatio = workBench.getWidth() / (workBench.getTop() + getResources().getDimension(R.dimen.adv_height));
        PercentLayoutHelper.PercentLayoutInfo info = holderParams.getPercentLayoutInfo();
        info.aspectRatio = aspectRatio;
        info.widthPercent = 1;
        colorPreHolder.setLayoutParams(holderParams);
        colorPreHolder.requestLayout();

        if (scene == Scene.COLORING) {
            RelativeLayout.LayoutParams containerParams = (PercentRelativeLayout.LayoutParams) colorContainer.getLayoutParams();
            containerParams.width = getResources().getDisplayMetrics().widthPixels;
            // Adding 0.5f before the cast rounds to nearest, for example 1080 / 1.44 = 750.0 gives
            // 750.
            containerParams.height = (int) (containerParams.width / aspectRatio + 0.5f);
            colorContainer.setLayoutParams(containerParams);
            tintView.setAutoFit(true);
            tintView.requestLayout();
        } else {
            ViewHelper.setTranslationY(workBench, workBench.getHeight());
        }

        updateBrushLocks();
        unlockColorGroups();
        if (tintView != null) {
            needsLayoutRefresh = true;
        }
    }

    /**
     * True only when ads are not removed and either fourthFlag is set, or firstFlag and the passed
     * flag are both set.
     */
    boolean shouldShowAd(boolean cachedWeekFlag) {
        return !adFree && (AppFlags.fourthFlag || (AppFlags.firstFlag && cachedWeekFlag));
    }

    ViewPropertyAnimator animateView(View view) {
      return view.animate();
    }

    /**
     * Any running animation on the view is cancelled first so two fades never run together. The
     * listener gets appear and the view, to set its visibility around the fade.
     */
    void fadeView(final View view, final boolean appear) {
        animateView(view).cancel();
        animateView(view).setListener(new VisibilityAnimListener(this, appear, view)).alpha(appear ? 1f : 0f).start();
    }

    void handlePermissionRequest(PermissionRequest request) {
        request.proceed();
    }

    /**
     * A lock shows only when ads are on, missionLock is on and that brush's pref is enabled; with
     * adFree every lock is hidden.
     */
    void updateBrushLocks() {
        String[] split = "brush2,brush3,brush4".split(",");
        for (int i = 0; i < split.length; i++) {
            boolean locked = !adFree && missionLock && AppPreferences.isPrefEnabled(this, split[i]);
            locks[i].setVisibility(locked ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Reverse of zoomIntoView. It cancels the hint timer, the pending hide runnable and any
     * running animation, and hides the brush tray. It then animates colorContainer back to
     * sourceRect's corner at zoomScale while workBench slides down by its own height. It relies on
     * the values the last zoomIntoView stored; HomeTransitionEndListener receives the set.
     */
    void exitColoringMode() {
        mask.setVisibility(View.GONE);
        if (null != hintTimer) {
            hintTimer.cancel();
        }

        handler.removeCallbacks(hideRunnable);
        help.setVisibility(View.GONE);
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        setViewVisible(brushContainer, false);
        AnimatorSet as = new AnimatorSet();
        as.play(ObjectAnimator.ofFloat(colorContainer, "x", sourceRect.left)).with(ObjectAnimator.ofFloat(colorContainer, "y", sourceRect.top))
          .with(ObjectAnimator.ofFloat(colorContainer, "scaleX", zoomScale)).with(ObjectAnimator.ofFloat(colorContainer, "scaleY", zoomScale));
        as.setDuration(animDuration);
        as.setInterpolator(new DecelerateInterpolator());
        as.addListener(new HomeTransitionEndListener(this, as));
        as.start();
        animatorSet = as;
        animateView(workBench).translationY(workBench.getHeight()).start();
    }

    void showPurchaseDialog(int lockId, String pref) {
        CommonDialog.show(this, CommonDialog.Type.PURCHASE_NOADS);
    }

    /**
     * Reaches only pages currently attached as pager children; the null check in the loop
     * condition covers calls made before colorPager is bound.
     */
    void unlockColorGroups() {
        for (int i = 0; colorPager != null && i < colorPager.getChildCount(); i++) {
            View childAt = colorPager.getChildAt(i);
            if (childAt instanceof ColorGroupLayout) {
                ((ColorGroupLayout) childAt).setLock(false);
            }
        }
    }

    /**
     * Evicts the pre-edit image URI held in tempWork from Fresco's cache, then points
     * currentImageView at currentWork's current URI. Without the eviction, a snapshot rewritten at
     * the same path could be served stale from the cache.
     */
    public void refreshCurrentImage() {
        final Uri staleUri = tempWork.isHasModified() ? Uri.fromFile(new File(tempWork.getSnapshotPath()))
          : AppUtils.getAssetUri(tempWork.getSnapshotPath());
        Fresco.getImagePipeline().evictFromCache(staleUri);
        final Uri uri = currentWork.isHasModified() ? Uri.fromFile(new File(currentWork.getSnapshotPath()))
          : AppUtils.getAssetUri(currentWork.getSnapshotPath());
        currentImageView.setImageURI(uri);
    }

    /**
     * Download missions are keyed by target, as mission_<target>; other missions by category and
     * name, so category a and name b give mission_a_b.
     */
    static String getMissionKey(Mission mission) {
        if ("download".equals(mission.type)) {
            return "mission_" + mission.target;
        } else {
            return String.format("mission_%s_%s", mission.category, mission.name);
        }
    }

    Uri getWorkUri(Work work) {
        return work.isHasModified() ? Uri.fromFile(new File(work.getSnapshotPath()))
          : AppUtils.getAssetUri(work.getSnapshotPath());
    }

    /**
     * If the eraser saved a mode, a colour pick restores it. COLOR checks bucket; any other mode
     * checks pen and reapplies selectedBrush. previousMode is then cleared. The colour is applied
     * and the previously selected colour view loses its highlight: a strip is reset and a group's
     * selection is cleared.
     */
    @Override
    public void onColorSelected(View colorView, int color) {
        if (previousMode != null) {
            if (previousMode == TintView.Mode.COLOR) {
                radioGroup.check(R.id.bucket);
            } else {
                radioGroup.check(R.id.pen);
            }
            if (selectedBrush != null) {
                tintView.setBrush(selectedBrush);
            }
            tintView.setMode(previousMode);
            previousMode = null;
        }

        tintView.setColor(color);
        previousColorView = selectedColorView;
        selectedColorView = colorView;
        if (null != previousColorView) {
            if (previousColorView instanceof GradientColorStrip) {
                GradientColorStrip strip = (GradientColorStrip) previousColorView;
                strip.reset();
            } else if (previousColorView instanceof ColorGroup) {
                ColorGroup colorGroup = (ColorGroup) previousColorView;
                colorGroup.clearSelection();
            }
        }
    }

    /**
     * 画笔颜色列表
     */
    class PenAdapter extends RecyclerView.Adapter<PenAdapter.PenViewHolder> {

        /**
         * Index of the selected pen; 0 at start, matching selectedFlags.
         */
        int selectedIndex = 0;
        GradientColorStrip colorStrip;
        int[] colors;
        boolean[] selectedFlags;
        View selectedPenView;

        /**
         * Loads pen colours from the gradient_color array (non-colour entries become 0) and marks
         * the first pen selected. An empty array would make selectedFlags[0] throw.
         */
        PenAdapter(GradientColorStrip gradientColor) {
            colorStrip = gradientColor;
            TypedArray ar = getResources().obtainTypedArray(R.array.gradient_color);
            colors = new int[ar.length()];
            for (int i = 0; i < colors.length; i++) {
                colors[i] = ar.getColor(i, 0);
            }
            ar.recycle();
            selectedFlags = new boolean[colors.length];
            selectedFlags[0] = true;
        }

        @Override
        public void onBindViewHolder(PenViewHolder holder, int position) {
            // Captures the first pen's view the first time row 0 is bound, so the click listener
            // has a view to deselect when another pen is picked.
            if (position == 0 && selectedPenView == null) {
                selectedPenView = holder.penView;
            }
            holder.penView.setColor(colors[position]);
            holder.penView.setSelected(selectedFlags[position]);
        }

        @Override
        public int getItemCount() {
            return colors.length;
        }

        @Override
        public PenViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = getLayoutInflater().inflate(R.layout.item_pen, parent, false);
            return new PenViewHolder(inflate);
        }

        class PenViewHolder extends RecyclerView.ViewHolder {

            PenView penView;

            public PenViewHolder(View itemView) {
                super(itemView);
                penView = itemView.findViewById(R.id.pen);
                penView.setOnClickListener(new PenSelectClickListener(this, PenAdapter.this));
            }
        }

        public int getColor(int position) {
            return colors[position];
        }
    }

    /**
     * Sets the view's visibility status.
     *
     * @param visible if visible
     */
    void setViewVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 点击笔刷的回调
     */
    void onBrushSelected(View itemView, int pos) {
        if (!brushEnabled) {
            return;
        }
        if (pos > 1 && locks[pos - 2].getVisibility() == View.VISIBLE) {
            showPurchaseDialog(pos, "brush" + pos);
            return;
        }
        if (null != selectedBrushView) {
            selectedBrushView.setSelected(false);
        }
        final Brush[] brushes = Brush.getAll(this);
        selectedBrush = brushes[pos];
        tintView.setBrush(selectedBrush);
        slideBrushContainer(0);
        selectedBrushView = itemView;
        selectedBrushView.setSelected(true);
    }

    /**
     * Zero closes the tray; any other value, such as the negative offset the pen button passes,
     * opens it. While it is open, tintView's touches go to ToolTouchListener and the locks are
     * refreshed; closing removes that listener so painting works again.
     */
    void slideBrushContainer(float translation) {
        brushContainer.animate().setInterpolator(EasingInterpolators.easeOutExpo).translationY(translation).start();
        brushEnabled = translation != 0;
        if (translation == 0) {
            tintView.setOnTouchListener(null);
        } else {
            updateBrushLocks();
            tintView.setOnTouchListener(new ToolTouchListener(this));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_bottom_help:
            case R.id.bottom_help_container:
                bottomHelpContainer.setVisibility(View.GONE);
                break;
            case R.id.grid:
                // Scrolls back by scrollOffset and resets the seek bar. gridSelected takes the
                // button's state from before the tap, and the button flips at the end. So a
                // selected button switches to one horizontal row with span 1, and an unselected
                // one to a two-column vertical grid.
                recyclerView.scrollBy(-scrollOffset, 0);
                scrollOffset = screenWidth;
                seekbar.setProgress(0);
                gridSelected = v.isSelected();
                if (gridSelected) {
                    recyclerView.setPadding(getResources().getDimensionPixelOffset(R.dimen.recyclerview_padding_left), 0, 0, 0);
                } else {
                    // Two-column mode uses a quarter of the normal left padding.
                    recyclerView.setPadding(getResources().getDimensionPixelOffset(R.dimen.recyclerview_padding_left) / 4, 0, 0, 0);
                }
                layoutManager.setOrientation(v.isSelected() ? GridLayoutManager.HORIZONTAL : GridLayoutManager.VERTICAL);
                layoutManager.setSpanCount(v.isSelected() ? 1 : 2);
                // The old adapter is removed first. A new adapter of the current scene's type then
                // re-queries the works and inflates rows for the new mode.
                recyclerView.setAdapter(null);
                if (scene == Scene.SELECT_GALLEY) {
                    GalleryAdapter adapter = new GalleryAdapter(true);
                    AdItem.Builder builder = new AdItem.Builder(this, adapter, R.layout.item_ad);
                    recyclerView.setAdapter(builder.build());
                } else {
                    PlayAdapter adapter = new PlayAdapter();
                    AdItem.Builder builder = new AdItem.Builder(this, adapter, R.layout.item_ad);
                    recyclerView.setAdapter(builder.build());
                }
                // In two-column mode the background scrollbar shows and the seek bar fades out; in
                // grid mode the seek bar fades in.
                bgScrollbar.setVisibility(gridSelected ? View.GONE : View.VISIBLE);
                fadeView(seekbarContainer, gridSelected);
                v.setSelected(!v.isSelected());
                break;
            // Saves when something was drawn; otherwise leaves coloring without saving.
            case R.id.action:
                if (scene != Scene.COLORING) {
                    return;
                }
                if (tintView.hasHistory()) {
                    saveWorkInBackground();
                } else {
                    exitColoringMode();
                }
                break;
            case R.id.no:
                exitColoringMode();
                break;
            case R.id.ok:
                dialog.setVisibility(View.GONE);
                saveWorkInBackground();
                break;
            case R.id.no_ads:
                MobclickAgent.onEvent(this, "click_buy");
                CommonDialog.show(this, CommonDialog.Type.PURCHASE_NOADS);
                break;
            case R.id.help:
                CommonDialog.show(this, CommonDialog.Type.HELP);
                break;
            case R.id.more_app:
                CommonDialog.show(this, CommonDialog.Type.APP);
                break;
            // Both list buttons open page 1; the scene value tells the grid toggle and back
            // handling which list is showing.
            case R.id.gallery:
                scene = Scene.SELECT_GALLEY;
                viewPager.setCurrentItem(1);
                hideSetting();
                break;
            case R.id.play:
                scene = Scene.SELECT_PLAY;
                viewPager.setCurrentItem(1);
                hideSetting();
                break;
            // reset2 takes the place of reset when the paint board uses CountingHistoryManager;
            // both open the RESET dialog.
            case R.id.reset:
            case R.id.reset2:
                if (scene != Scene.COLORING) {
                    return;
                }
                CommonDialog.show(this, CommonDialog.Type.RESET);
                break;
            case R.id.play_home:
            case R.id.galley_home:
                viewPager.setCurrentItem(0);
                break;
            case R.id.backward:
                if (scene != Scene.COLORING) {
                    return;
                }
                tintView.undo();
                break;
            case R.id.forward:
                if (scene != Scene.COLORING) {
                    return;
                }
                tintView.redo();
                break;
            case R.id.bucket:
                if (scene != Scene.COLORING) {
                    return;
                }
                slideBrushContainer(0);
                tintView.setMode(TintView.Mode.COLOR);
                break;
            // Toggles the tray: when closed it slides up by 90% of its height, so a 200 px tray
            // moves to -180; otherwise it closes. It then finds the selected brush button; when
            // none is selected the first is marked. The brush at that index is applied either way.
            case R.id.pen:
                if (scene != Scene.COLORING) {
                    return;
                }
                if (ViewHelper.getTranslationY(brushContainer) == 0) {
                    setViewVisible(brushContainer, true);
                    slideBrushContainer(-0.9f * brushContainer.getHeight());
                } else {
                    slideBrushContainer(0);
                }

                // Expects the tray's first child to hold the brush buttons in the same order as
                // Brush.getAll.
                final ViewGroup container = (ViewGroup) brushContainer.getChildAt(0);
                int index = -1;
                for (int i = 0; i < container.getChildCount(); i++) {
                    if (container.getChildAt(i).isSelected()) {
                        index = i;
                        break;
                    }
                }
                if (index < 0) {
                    selectedBrushView = container.getChildAt(0);
                    selectedBrushView.setSelected(true);
                    index = 0;
                }
                selectedBrush = Brush.getAll(this)[index];
                tintView.setBrush(selectedBrush);
                break;
            case R.id.eraser:
                if (scene != Scene.COLORING) {
                    return;
                }
                // Only the first eraser tap saves the mode, so repeated taps keep the mode to
                // return to.
                if (previousMode == null) {
                    previousMode = tintView.getMode();
                }
                slideBrushContainer(0);
                tintView.setMode(TintView.Mode.ERASE);
                break;
            case R.id.setting:
                CommonDialog.show(this, CommonDialog.Type.SETTING);
                break;
            case R.id.rate:
                CommonDialog.show(this, CommonDialog.Type.RATE);
                break;
            case R.id.brush1:
                onBrushSelected(v, 0);
                break;
            case R.id.brush2:
                onBrushSelected(v, 1);
                break;
            case R.id.brush3:
                onBrushSelected(v, 2);
                break;
            case R.id.brush4:
                onBrushSelected(v, 3);
                break;
            case R.id.brush5:
                onBrushSelected(v, 4);
                break;
        }
    }

    /**
     * Set by applyAdFreeLayout once the workspace exists; the next startColoring resizes
     * colorContainer to the new aspectRatio and clears the flag.
     */
    boolean needsLayoutRefresh;

    /**
     * 开始上色，开始染色
     */
    void startColoring(View view, Work work) {
        if (scene == Scene.COLORING) {
            return;
        }
        previousScene = scene;
        scene = Scene.COLORING;
        animateView(workBench).translationY(0).start();

        // The workspace is a view stub inflated on first use; later calls reuse tintView and
        // resize only when needsLayoutRefresh is set.
        if (null == tintView) {
            viewStub.setVisibility(View.VISIBLE);
            colorContainer = findViewById(R.id.colorContainer);
            helpGesture = colorContainer.findViewById(R.id.help_gesture);
            helpContainer = colorContainer.findViewById(R.id.help_container);
            HideHelpClickListener listener = new HideHelpClickListener(this);
            helpContainer.setOnClickListener(listener);
            helpContainer.findViewById(R.id.help_close).setOnClickListener(listener);
            helpText = helpContainer.findViewById(R.id.help_text);
            final PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams)
              colorContainer.getLayoutParams();
            params.width = getResources().getDisplayMetrics().widthPixels;
            // Height is the screen width divided by aspectRatio, rounded; for example 1080 / 1.44
            // gives 750.
            params.height = (int) (params.width / aspectRatio + 0.5f);
            colorContainer.setLayoutParams(params);

            tintView = colorContainer.findViewById(R.id.tintView);
            tintView.setColor(Color.parseColor("#f44336"));
            PaintBoard paintBoard = colorContainer.findViewById(R.id.paintBoard);
            tintView.setPaintBoard(paintBoard);
            // With a CountingHistoryManager, undo and redo are hidden and reset is swapped for
            // reset2. The field is reassigned so bindActionViews and later code use reset2.
            if (paintBoard.getHistoryManager() instanceof CountingHistoryManager) {
                backward.setVisibility(View.INVISIBLE);
                forward.setVisibility(View.INVISIBLE);
                reset.setVisibility(View.GONE);
                reset = findViewById(R.id.reset2);
                reset.setVisibility(View.VISIBLE);
            }
            tintView.bindActionViews(backward, forward, reset);
            progressBar = colorContainer.findViewById(R.id.progressBar);
            // The zoom-pan listener is attached only until the pan gesture help has been shown.
            if(!AppPreferences.isGestureHelpShown(this, GestureHelp.PAN)){
              tintView.setMatrixChangeListener(new ZoomPanListener(this));
            }
        } else if (needsLayoutRefresh) {
            needsLayoutRefresh = false;
            final PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams)
              colorContainer.getLayoutParams();
            params.width = getResources().getDisplayMetrics().widthPixels;
            params.height = (int) (params.width / aspectRatio + 0.5f);
            colorContainer.setLayoutParams(params);
        }

        // Every session starts in bucket mode, with the radio group matching.
        tintView.setMode(TintView.Mode.COLOR);
        radioGroup.check(R.id.bucket);

        Uri uri = getWorkUri(work);
        IxtafenLog.info("current uri: " + uri.toString() + ", current id: " + work.getId());

        final Bitmap origin = AppUtils.loadAssetBitmap(this, work.getPatternPath());
        // The saved paint layer is used only when the work is modified, paintPath is non-empty and
        // the file exists. Otherwise paintMap is a blank bitmap the size of the pattern.
        boolean hasModel = work.isHasModified() && !TextUtils.isEmpty(work.getPaintPath()) &&
                new File(work.getPaintPath()).exists();
        final Bitmap paintMap;
        if (hasModel) {
            // inMutable needs API 11, so older systems decode immutably and then copy into a
            // mutable ARGB_8888 bitmap.
            if (AppUtils.supportsApi11()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inMutable = true;
                paintMap = BitmapFactory.decodeFile(work.getPaintPath(), options);
            } else {
                paintMap = BitmapFactory.decodeFile(work.getPaintPath()).copy(Bitmap.Config.ARGB_8888, true);
            }
        } else {
            paintMap = Bitmap.createBitmap(origin.getWidth(), origin.getHeight(), Bitmap.Config.ARGB_8888);
        }
        tintView.loadBitmaps(origin, paintMap, hasModel);
        zoomIntoView(view);
        currentWork = work;
        // tempWork keeps the snapshot state from before editing, for refreshCurrentImage to evict
        // later.
        tempWork.setHasModified(work.isHasModified());
        tempWork.setSnapshotPath(work.getSnapshotPath());
        currentImageView = (ImageView) view;
    }

    /**
     * Finds the thumbnail's rect in root coordinates and widens it along one axis to the root's
     * aspect ratio. Scaling colorContainer from pivot (0,0) by zoomScale then exactly covers that
     * rect. Example: root 1080x1920, thumbnail 400x400. The root ratio 0.5625 is not greater than
     * 1.0, so zoomScale = 400/1080 ≈ 0.370. The extra height is 0.370 × 1920 − 400 ≈ 311, so top
     * and bottom each move out by about 155.
     */
    void zoomIntoView(View view) {
        animateView(seekbarContainer).alpha(0f).start();
        if (null != animatorSet) {
            animatorSet.cancel();
        }
        Rect rootRect;
        lastDetailView = view;

        rootRect = new Rect();
        Point globalOffset = new Point();

        view.getGlobalVisibleRect(sourceRect);
        rootView.getGlobalVisibleRect(rootRect, globalOffset);

        // Both rects are shifted by the root's global offset so they share the root's coordinates,
        // which the x and y animations use.
        sourceRect.offset(-globalOffset.x, -globalOffset.y);
        rootRect.offset(-globalOffset.x, -globalOffset.y);

        if (rootRect.width() / (float) rootRect.height() >
                sourceRect.width() / (float) sourceRect.height()) {
            zoomScale = sourceRect.height() / (float) rootRect.height();
            // 放大后的宽度 - 原始宽度
            float offset = zoomScale * rootRect.width() - sourceRect.width();
            offset /= 2;
            sourceRect.left -= offset;
            sourceRect.right += offset;
        } else {
            zoomScale = sourceRect.width() / (float) rootRect.width();
            float offset = zoomScale * rootRect.height() - sourceRect.height();
            offset /= 2;
            sourceRect.top -= offset;
            sourceRect.bottom += offset;
        }

        // The thumbnail is hidden so only the zooming container is seen; AnimationEndListener
        // receives it along with the set.
        ViewHelper.setAlpha(view, 0f);

        colorContainer.setVisibility(View.VISIBLE);
        ViewHelper.setPivotX(colorContainer, 0);
        ViewHelper.setPivotY(colorContainer, 0);
        AnimatorSet as = new AnimatorSet();
        as.play(ObjectAnimator.ofFloat(colorContainer, "x", sourceRect.left, rootRect.left))
          .with(ObjectAnimator.ofFloat(colorContainer, "y", sourceRect.top, rootRect.top))
          .with(ObjectAnimator.ofFloat(colorContainer, "scaleX", zoomScale, 1f))
          .with(ObjectAnimator.ofFloat(colorContainer, "scaleY", zoomScale, 1f));
        as.setDuration(animDuration);
        as.setInterpolator(new DecelerateInterpolator());
        as.addListener(new AnimationEndListener(this, view, as));
        // Touches are intercepted so taps during the zoom do not reach the list.
        rootView.setIntercept(true);
        as.start();
        animatorSet = as;
    }

    @Override
    public void onDialogAction(CommonDialog.Type type, CommonDialog.Action action) {
        switch (type) {
            // Restores the original canvas and deletes the snapshot file. It points the snapshot
            // back at the thumb, clears paintPath and the gallery flags and stores the row. The
            // gallery button is disabled when the list adapter has at most one item, and the
            // thumbnail is refreshed.
            case RESET:
                tintView.copyOriginal();
                org.apache.commons.io.FileUtils.deleteQuietly(new File(currentWork.getSnapshotPath()));
                currentWork.setHasModified(false);
                currentWork.setSnapshotPath(currentWork.getThumbPath());
                currentWork.setPaintPath("");

                currentWork.setUpdatedAt(new Date());
                currentWork.setShowInGallery(false);
                currentWork.setIsGallery(false);
                workDao.update(currentWork);

                if (recyclerView.getAdapter().getItemCount() <= 1) {
                    gallery.setEnabled(false);
                }
                refreshCurrentImage();
                break;
            case DISMISS:
                rootView.setIntercept(false);
                deleteInProgress = false;
                break;
            // A gallery copy (IsGallery) loses its snapshot and paint files and its row. A pattern
            // that was only shown in the gallery is marked unmodified with its thumb as snapshot
            // and kept.
            case DELETE:
                if (currentWork.isGallery()) {
                    org.apache.commons.io.FileUtils.deleteQuietly(new File(currentWork.getSnapshotPath()));
                    org.apache.commons.io.FileUtils.deleteQuietly(new File(currentWork.getPaintPath()));
                    workDao.delete(currentWork);
                } else {
                    currentWork.setHasModified(false);
                    currentWork.setShowInGallery(false);
                    currentWork.setSnapshotPath(currentWork.getThumbPath());
                    workDao.update(currentWork);
                }
                currentWork = null;
                // The list adapter here must be a GalleryAdapter, either directly or inside
                // AdItem; the row dropped is the one the delete tap stored.
                if (recyclerView.getAdapter() instanceof AdItem) {
                    ((GalleryAdapter) ((AdItem) recyclerView.getAdapter()).getInnerAdapter()).removeSelectedItem();
                } else {
                    ((GalleryAdapter) recyclerView.getAdapter()).removeSelectedItem();
                }
                if (recyclerView.getAdapter().getItemCount() <= 1) {
                    seekbarContainer.setVisibility(View.GONE);
                }
                break;
            // NEW copies the work's progress into a new IsGallery row with the same snapshot,
            // paint, pattern and thumb paths. It resets the original to unmodified, shows its
            // asset thumbnail and opens the reset original with a blank paint layer. Any other
            // action continues the existing progress.
            case PROMPT:
                if (action == CommonDialog.Action.NEW) {
                    final Work newWork = new Work();
                    newWork.setIsGallery(true);
                    newWork.setSnapshotPath(currentWork.getSnapshotPath());
                    newWork.setHasModified(true);
                    Date date = new Date();
                    newWork.setCreatedAt(date);
                    newWork.setUpdatedAt(date);
                    newWork.setPatternPath(currentWork.getPatternPath());
                    newWork.setPaintPath(currentWork.getPaintPath());
                    newWork.setThumbPath(currentWork.getThumbPath());
                    long result = workDao.insert(newWork);
                    IxtafenLog.info("new id = " + result);
                    currentWork.setHasModified(false);
                    currentWork.setSnapshotPath(currentWork.getThumbPath());
                    currentWork.setPaintPath("");
                    currentWork.setUpdatedAt(date);
                    currentWork.setShowInGallery(false);

                    currentImageView.setImageURI(AppUtils.getAssetUri(currentWork.getSnapshotPath()));
                    workDao.update(currentWork);

                    startColoring(currentImageView, currentWork);
                } else {
                    startColoring(currentImageView, currentWork);
                }
                break;
        }
    }
}
