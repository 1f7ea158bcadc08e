/*
 * Computes per-position gaps for a two-column grid fed by a BaseQuickAdapter and hands them to the
 * base class as a ColorDecoration. The column is chosen from the parity of the item's index
 * counted after the headers.
 */
package com.scwang.smartrefresh.layout.divider;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Gaps of a two-column grid: between the columns and under each row; with margin also round the
 * outside. Header, footer, empty and loading views get none. Default: 4dp, #F5F5F5.
 */
public class GridItemDecoration2 extends UniversalItemDecoration {

    private final Context mContext;
    private final BaseQuickAdapter mAdapter;
    private final boolean mMargin;
    private int mColor = 0xfff5f5f5;
    private int mHeight;

    public GridItemDecoration2(Context context, BaseQuickAdapter adapter, boolean margin) {
        this.mContext = context;
        this.mAdapter = adapter;
        this.mMargin = margin;
        // The starting gap is 4dp converted to pixels at the screen density.
        mHeight = dip2px(context, 4);
    }

    public void setDecorationColorRes(int colorRes) {
        mColor = ContextCompat.getColor(mContext, colorRes);
    }

    // px
    public void setDecorationHeightRes(int heightRes) {
        mHeight = (int) mContext.getResources().getDimension(heightRes);
    }

    @Override
    public Decoration getItemOffsets(int position) {
        ColorDecoration decoration = new ColorDecoration();
        decoration.decorationColor = mColor;
        int type = mAdapter.getItemViewType(position);
        if (type == BaseQuickAdapter.HEADER_VIEW || type == BaseQuickAdapter.FOOTER_VIEW
                || type == BaseQuickAdapter.EMPTY_VIEW || type == BaseQuickAdapter.LOADING_VIEW) {
            return decoration;
        }
        // Subtracting the header count makes the first data item pos 0, in the left column; even
        // pos is left and odd pos is right.
        int pos = position - mAdapter.getHeaderLayoutCount();
        boolean leftColumn = pos % 2 == 0;
        // Only the first row (pos 0 and 1) gets a top gap, and only when margin is on.
        decoration.top = pos < 2 && mMargin ? mHeight : 0;
        decoration.bottom = mHeight;
        // Inner sides get half a gap each, so the space between columns is one full gap. With 8px
        // and margin, the left column has left 8 and right 4, the right column left 4 and right 8,
        // giving 8px between them.
        decoration.left = leftColumn ? (mMargin ? mHeight : 0) : mHeight / 2;
        decoration.right = leftColumn ? mHeight / 2 : (mMargin ? mHeight : 0);
        return decoration;
    }
}
