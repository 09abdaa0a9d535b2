package com.ixtafen.nativead;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.ew.coloring.flowers.R;
import com.ixtafen.nativead.AdConfig.AdApp;
import com.ixtafen.nativead.AdConfig.AdSlotConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Wraps a list adapter and puts house-ad rows among its rows.
 *
 * The slot config places them: the first ad row at position offset, each next one after interval
 * data rows until every loaded ad has had a row (count caps how many are loaded); with repeat the
 * ads then start over, interval2 data rows apart, and an ad list or a data list too short for the
 * other shows them all. Positions of data rows go back to the inner adapter through
 * toDataPosition.
 */
public class AdItem extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ItemListBuilder.DataSource, ItemListBuilder.ListMode, SpanIndexMapper.ItemLayout,
        AdImageView.AdImageCallback {

    static final int TYPE_AD = Integer.MAX_VALUE;

    final Activity activity;
    final RecyclerView.Adapter inner;
    final int adLayout;
    final AdManager manager;

    /**
     * True when the rows want non-square images.
     */
    boolean nonSquare;
    /**
     * True to take the banner slot config and only ads allowed there.
     */
    boolean bannerSlot;

    private List<AdApp> ads = Collections.emptyList();
    private AdBase.AdSchedule schedule = AdBase.defaultSchedule;

    private final ItemListBuilder listBuilder = new ItemListBuilder(this, this);
    private final SpanIndexMapper indexMapper = new SpanIndexMapper(this);
    private final AdDiffCallback diffCallback = new AdDiffCallback();
    private List<ListEntry> entries = Collections.emptyList();
    private int[] prefixCounts;
    private int[] dataPositions;

    /**
     * One key per inner row, kept in step with the inner adapter's changes, so that a diff can
     * tell data rows apart; ads take negative ids.
     */
    private final List<Integer> dataKeys = new ArrayList<>();
    private int nextKey;

    AdItem(Activity activity, RecyclerView.Adapter inner, int adLayout) {
        this.activity = activity;
        this.inner = inner;
        this.adLayout = adLayout;
        manager = AdManager.getInstance(activity);
        newKeys(0, inner.getItemCount());
        rebuild();
        inner.registerAdapterDataObserver(new InnerObserver());
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return inner;
    }

    /**
     * @return the inner adapter's position of the row at position, or NO_POSITION for an ad row
     */
    public int toDataPosition(int position) {
        if (position < 0 || position >= entries.size() || entries.get(position).isNative) {
            return RecyclerView.NO_POSITION;
        }
        return position - prefixCounts[position];
    }

    public void onAdsLoaded(List<AdApp> list, AdSlotConfig config) {
        ads = list;
        schedule = config;
        rebuild();
        notifyDataSetChanged();
    }

    /**
     * An image finished downloading: rows showing it bind again.
     */
    public void onEvent(String url) {
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).isNative && url.equals(adAt(i).imageUrl)) {
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Back from a clicked ad: asks again, so an app installed meanwhile drops out.
     */
    public void onResumed() {
        manager.requestAd(activity, this);
    }

    @Override
    public void onPromptShown(AdApp adApp) {
        AdManager.reportShow(adApp);
        manager.statsUploader.onPromptShown(adApp);
    }

    @Override
    public void onPromptClicked(AdApp adApp) {
        AdManager.reportClick(adApp);
        manager.statsUploader.onPromptClicked(adApp);
        manager.resetWeight(adApp.pkg);
        manager.rememberPending(this);
        Intent intent = TextUtils.isEmpty(adApp.link)
                ? AppUtils.buildMarketIntent(activity, adApp.pkg, activity.getClass().getSimpleName())
                : AppUtils.buildViewIntent(activity, adApp.link);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AdLog.warn("no activity for " + intent);
        }
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    @Override
    public int getItemViewType(int position) {
        return entries.get(position).isNative ? TYPE_AD : inner.getItemViewType(toDataPosition(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            return new AdHolder(LayoutInflater.from(parent.getContext()).inflate(adLayout, parent, false));
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AdHolder) {
            ((AdHolder) holder).bind(adAt(position));
        } else {
            inner.onBindViewHolder(holder, toDataPosition(position));
        }
    }

    private AdApp adAt(int position) {
        int slot = -entries.get(position).itemId - 1;
        return ads.get(slot % ads.size());
    }

    /**
     * @return the ad slot number at position among the data rows, or -1
     */
    private int slotAt(int position) {
        int pos = schedule.offset;
        for (int slot = 0; pos <= position && (schedule.repeat || slot < ads.size()); slot++) {
            if (pos == position) {
                return slot;
            }
            pos += 1 + (slot + 1 < ads.size() ? schedule.interval : schedule.interval2);
        }
        return -1;
    }

    private void rebuild() {
        entries = listBuilder.buildList();
        dataPositions = new int[dataSize()];
        for (int i = 0, data = 0; i < entries.size(); i++) {
            if (!entries.get(i).isNative) {
                dataPositions[data++] = i;
            }
        }
        prefixCounts = indexMapper.getPrefixCounts();
    }

    /**
     * Rebuilds after rows of the inner adapter came, went or moved, and tells the list what moved.
     */
    private void dispatchChanges() {
        List<ListEntry> old = entries;
        rebuild();
        diffCallback.update(old, entries);
        DiffUtil.calculateDiff(diffCallback).dispatchUpdatesTo(this);
    }

    private void newKeys(int start, int count) {
        for (int i = 0; i < count; i++) {
            dataKeys.add(start + i, nextKey++);
        }
    }

    // ItemListBuilder.ListMode

    @Override
    public boolean isEnabled() {
        return !ads.isEmpty();
    }

    @Override
    public boolean isRepeating() {
        return schedule.repeat;
    }

    @Override
    public boolean appendsTrailingAds() {
        return schedule.repeat;
    }

    // ItemListBuilder.DataSource

    @Override
    public int size() {
        return ads.size();
    }

    @Override
    public int dataSize() {
        return inner.getItemCount();
    }

    @Override
    public boolean isNative(int at) {
        return !ads.isEmpty() && slotAt(at) >= 0;
    }

    @Override
    public int adIdAt(int index) {
        return -index - 1;
    }

    @Override
    public int nativeIdAt(int index) {
        return -slotAt(index) - 1;
    }

    @Override
    public int dataIdAt(int index) {
        return dataKeys.get(index);
    }

    @Override
    public int nativeCountBefore(int dataSize) {
        int count = 0;
        for (int pos = 0, data = 0; data < dataSize; pos++) {
            if (isNative(pos)) {
                count++;
            } else {
                data++;
            }
        }
        return count;
    }

    @Override
    public long timestampAt(int at) {
        return inner.getItemId(at);
    }

    // SpanIndexMapper.ItemLayout

    @Override
    public boolean isPlaceholder(int position) {
        return position < entries.size() ? entries.get(position).isNative : isNative(position);
    }

    @Override
    public int getSpan(int position) {
        return dataPositions[position];
    }

    @Override
    public int getCount() {
        return dataPositions.length;
    }

    public static class Builder {
        final Activity activity;
        final RecyclerView.Adapter inner;
        final int adLayout;

        /**
         * @param adLayout the layout of an ad row (views ad_image, ad_title, ad_brief, ad_action)
         */
        public Builder(Activity activity, RecyclerView.Adapter inner, int adLayout) {
            this.activity = activity;
            this.inner = inner;
            this.adLayout = adLayout;
        }

        /**
         * The wrapper shows the inner rows at once and asks for ads; ad rows come when they load.
         */
        public AdItem build() {
            AdItem item = new AdItem(activity, inner, adLayout);
            AdManager.getInstance(activity).requestAd(activity, item);
            return item;
        }
    }

    class AdHolder extends RecyclerView.ViewHolder {
        final AdImageView image;
        final TextView title;
        final TextView brief;
        final TextView action;
        final int titleColor;
        final int briefColor;

        AdHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ad_image);
            title = itemView.findViewById(R.id.ad_title);
            brief = itemView.findViewById(R.id.ad_brief);
            action = itemView.findViewById(R.id.ad_action);
            titleColor = title.getCurrentTextColor();
            briefColor = brief.getCurrentTextColor();
            itemView.setOnClickListener(v -> image.performClick());
        }

        void bind(AdApp app) {
            image.setAd(app, AdItem.this);
            manager.loadImage(image, app.imageUrl);
            title.setText(app.title != null ? app.title : app.name);
            title.setTextColor(app.titleColor != 0 ? app.titleColor : titleColor);
            brief.setText(app.brief);
            brief.setTextColor(app.briefColor != 0 ? app.briefColor : briefColor);
            if (app.bgColor != 0) {
                itemView.setBackgroundColor(app.bgColor);
            }
            if (app.buttonColor != 0) {
                action.setBackgroundColor(app.buttonColor);
            }
        }
    }

    class InnerObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            dataKeys.clear();
            newKeys(0, inner.getItemCount());
            rebuild();
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            for (int i = positionStart; i < positionStart + itemCount; i++) {
                notifyItemChanged(dataPositions[i], payload);
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            newKeys(positionStart, itemCount);
            dispatchChanges();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            dataKeys.subList(positionStart, positionStart + itemCount).clear();
            dispatchChanges();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            List<Integer> moved = new ArrayList<>(dataKeys.subList(fromPosition, fromPosition + itemCount));
            dataKeys.subList(fromPosition, fromPosition + itemCount).clear();
            dataKeys.addAll(toPosition, moved);
            dispatchChanges();
        }
    }
}
