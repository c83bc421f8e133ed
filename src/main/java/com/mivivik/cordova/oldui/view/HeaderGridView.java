/*
 * GridView that can show full-width header views above its items. Each added header is wrapped in
 * a FullWidthLayout and kept in order in headers. setAdapter wraps the caller's adapter in a
 * HeaderAdapter. That adapter reports header rows as extra positions in front of the items and
 * shifts every other position back to the wrapped adapter. In each header row, the first cell
 * returns the header itself and the other cells return invisible fillers of the same height, so
 * the row keeps the header's height.
 */
package com.mivivik.cordova.oldui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with header rows above the items. Each header fills one whole row, so it takes up
 * getNumColumns() positions: with 2 columns and one header the first item is at position 2.
 */
public class HeaderGridView extends GridView {

    /**
     * Display order of the headers: the header at index i fills row i.
     */
    private final List<FrameLayout> headers = new ArrayList<>();
    private HeaderAdapter headerAdapter;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Headers can be added before or after setAdapter. Once an adapter exists, notifying it makes
     * the grid recount positions with the new row included.
     */
    public void addHeaderView(View v) {
        FullWidthLayout row = new FullWidthLayout(getContext());
        row.addView(v);
        headers.add(row);
        if (headerAdapter != null) {
            headerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter clears the wrapper too, so the grid shows nothing, headers included.
        headerAdapter = adapter == null ? null : new HeaderAdapter(adapter);
        super.setAdapter(headerAdapter);
    }

    private int columns() {
        int columns = getNumColumns();
        // A non-positive count is treated as one column. headerCells and the division and modulo
        // in getView then never work with zero or a negative count.
        return columns > 0 ? columns : 1;
    }

    /**
     * Header row: measured and laid out across the whole width of the grid, not one column.
     */
    private class FullWidthLayout extends FrameLayout {

        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Replaces the one-column width the grid offers with the grid's inner width. For
            // example, a 720 px grid with 16 px padding on each side gives 688.
            int width = HeaderGridView.this.getMeasuredWidth()
                    - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            // Moves the row so it starts at the grid's left padding, whatever left edge the grid
            // gave this cell.
            int realLeft = HeaderGridView.this.getPaddingLeft();
            if (realLeft != left) {
                offsetLeftAndRight(realLeft - left);
            }
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    /**
     * Empty cell beside a header, as tall as that header so the row keeps the header's height.
     */
    private static class HeaderFiller extends View {
        private final View header;

        HeaderFiller(Context context, View header) {
            super(context);
            this.header = header;
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Takes the header's measured height, so no filler makes the row taller or shorter
            // than its header.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
        }
    }

    private class HeaderAdapter extends BaseAdapter {
        private final ListAdapter adapter;

        HeaderAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            // Passes changes in the wrapped adapter on to the grid, so it refreshes with header
            // positions still counted.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private int headerCells() {
            // Headers times columns. For example, 2 headers in 3 columns take positions 0 to 5.
            return headers.size() * columns();
        }

        @Override
        public int getCount() {
            return headerCells() + adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            int headerCells = headerCells();
            // Later positions map back by subtracting headerCells. With 6 header cells, position 6
            // is the wrapped adapter's item 0.
            return position < headerCells ? null : adapter.getItem(position - headerCells);
        }

        @Override
        public long getItemId(int position) {
            int headerCells = headerCells();
            // Header cells have no item, so they report -1.
            return position < headerCells ? -1 : adapter.getItemId(position - headerCells);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Header cells are never enabled, so this can be true only when there are no headers.
            return headers.isEmpty() && adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            int headerCells = headerCells();
            return position >= headerCells && adapter.isEnabled(position - headerCells);
        }

        @Override
        public int getViewTypeCount() {
            // The header type is not counted here: ITEM_VIEW_TYPE_HEADER_OR_FOOTER lies outside
            // the recycled types, so the wrapped adapter's count is enough.
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            int headerCells = headerCells();
            // Header cells are never recycled into item rows.
            return position < headerCells ? ITEM_VIEW_TYPE_HEADER_OR_FOOTER
                    : adapter.getItemViewType(position - headerCells);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int headerCells = headerCells();
            if (position < headerCells) {
                // position / columns picks the header row, and position % columns == 0 marks its
                // first cell, which returns the header itself. With 3 columns, position 4 is
                // header 1's second cell and gets a filler.
                FrameLayout header = headers.get(position / columns());
                if (position % columns() == 0) {
                    return header;
                }
                return new HeaderFiller(parent.getContext(), header);
            }
            // convertView is passed through unchanged, because header cells never enter the
            // recycler and cannot arrive here as a convert view.
            return adapter.getView(position - headerCells, convertView, parent);
        }
    }
}
