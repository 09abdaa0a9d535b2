/*
 * A horizontally scrolling grid RecyclerView of color buttons whose colors come from resources
 * named in XML attributes. Either colorSetsId names an array of color-array resources,
 * concatenated in order with divider positions marking where each set ends, or colorSetId names a
 * single color array. initAttributes fills colors before creating the ColorAdapter, which sizes
 * its per-position selected and checked flags from it. clearSelection clears those flags through
 * the adapter.
 */
package com.ixtafen.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtafen.common.ColorSelectListener;
import com.ixtafen.common.R;
import com.ixtafen.common.util.ArrayListFactory;
import com.ixtafen.common.util.IxtafenLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;

public class ColorGroup extends RecyclerView {
    Set<ColorSelectListener> listeners = ArrayListFactory.newSet();
    boolean checkable;
    private int[] colors;
    private ColorAdapter adapter;

    public ColorGroup(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public ColorGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ColorGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray t = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ColorGroup, 0, 0);
        // With horizontal orientation the GridLayoutManager span count is the number of rows; it
        // defaults to 1.
        int rowCount = t.getInt(R.styleable.ColorGroup_rowCount, 1);
        checkable = t.getBoolean(R.styleable.ColorGroup_checkable, true);

        setLayoutManager(new GridLayoutManager(context, rowCount, RecyclerView.HORIZONTAL, false));

        int colorSetsId = t.getResourceId(R.styleable.ColorGroup_colorSetsId, -1);
        IxtafenLog.info("res id:" + colorSetsId + ", row count:" + rowCount);
        // If neither colorSetsId nor colorSetId is given, no adapter or colors are created and
        // setAdapter receives null.
        if (colorSetsId != -1) {
            // The attribute array is recycled before t is reassigned, so each TypedArray is
            // recycled once; the final recycle covers whichever array t holds last.
            t.recycle();
            t = getResources().obtainTypedArray(colorSetsId);
            int[] size = new int[t.length()];

            ArrayList<Integer> allColors = ArrayListFactory.newArrayList();

            for (int i = 0; i < size.length; i++) {
                int colorSetId = t.getResourceId(i, -1);
                TypedArray colorSet = getResources().obtainTypedArray(colorSetId);
                size[i] = colorSet.length();
                for (int j = 0; j < colorSet.length(); j++) {
                    allColors.add(colorSet.getColor(j, 0));
                }
                colorSet.recycle();
            }

            colors = new int[allColors.size()];
            for (int i = 0; i < colors.length; i++) {
                colors[i] = allColors.get(i);
            }


            // Marks the last two items of every set except the final one; e.g. sizes 5, 4 and 6
            // give positions 3, 4, 7 and 8.
            Set<Integer> dividerPositions = ArrayListFactory.newSet();
            int start = 0;
            for (int i = 0; i < size.length - 1; ++i) {
                dividerPositions.add(start + size[i] - 1);
                dividerPositions.add(start + size[i] - 2);
                start += size[i];
            }
            adapter = new ColorAdapter(dividerPositions);
        } else {
            int colorSetId = t.getResourceId(R.styleable.ColorGroup_colorSetId, -1);
            if (colorSetId != -1) {
                t.recycle();
                t = getResources().obtainTypedArray(colorSetId);
                colors = new int[t.length()];
                for (int i = 0; i < colors.length; i++) {
                    colors[i] = (t.getColor(i, 0));
                }

                adapter = new ColorAdapter();
                IxtafenLog.info("length:" + colors.length);
            }
        }
        setAdapter(adapter);

        t.recycle();
    }

    public void clearSelection() {
        adapter.reset();
    }

    /**
     * Holds per-position selected and checked flags, where -1 in the position fields means nothing
     * chosen. dividerPositions is null for a single color set.
     */
    class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
        final ColorGroup group = ColorGroup.this;
        boolean[] selected;
        boolean[] checked;
        int selectedPosition = -1;
        int checkedPosition = -1;
        Set<Integer> dividerPositions;

        public ColorAdapter(Set<Integer> dividerPositions) {
            super();
            this.dividerPositions = dividerPositions;

            // Both flag arrays are sized from colors, so colors must be filled before this
            // constructor runs.
            selected = new boolean[colors.length];
            checked = new boolean[colors.length];
        }

        public ColorAdapter() {
            selected = new boolean[colors.length];
            checked = new boolean[colors.length];
        }

        /**
         * Clears both flags and positions, then rebinds every item so no button stays selected or
         * checked.
         */
        public void reset() {
            checkedPosition = -1;
            selectedPosition = -1;
            Arrays.fill(selected, false);
            Arrays.fill(checked, false);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return colors.length;
        }

        @Override
        public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color_button, parent, false);
            return new ColorViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ColorViewHolder holder, final int position) {
            // Views are recycled, so every bind resets selection, check visibility and color from
            // the arrays rather than keeping a reused view's old state.
            holder.colorButton.setSelected(selected[position]);
            holder.check.setVisibility(checked[position] ? View.VISIBLE : View.GONE);
            holder.colorButton.setColor(colors[position]);
            // A new listener per bind carries this adapter and the position, so clicks act on the
            // current item.
            holder.colorButton.setOnClickListener(new ColorClickListener(this, position));

            // For a single color set the divider view keeps whatever visibility its layout gives
            // it.
            if (dividerPositions != null) {
                holder.divider.setVisibility(dividerPositions.contains(position) ? View.VISIBLE : View.GONE);
            }
        }

        class ColorViewHolder extends RecyclerView.ViewHolder {
            ColorButton colorButton;
            View divider;
            View check;

            public ColorViewHolder(View itemView) {
                super(itemView);
                colorButton = itemView.findViewById(R.id.colorButton);
                divider = itemView.findViewById(R.id.divider);
                check = itemView.findViewById(R.id.check);
            }
        }

    }
}
