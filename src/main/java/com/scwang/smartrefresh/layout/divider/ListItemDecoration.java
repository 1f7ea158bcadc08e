/*
 * Gives every position a bottom offset filled with one color. The height is set in dp, taken as
 * pixels from a dimension resource, or defaults to 1dp.
 */
package com.scwang.smartrefresh.layout.divider;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Divider under each item of a vertical list. Default: 1dp, #F5F5F5.
 */
public class ListItemDecoration extends UniversalItemDecoration {

    private final Context mContext;
    private int mColor = 0xfff5f5f5;
    private int mHeight;

    public ListItemDecoration(Context context) {
        this.mContext = context;
        // 1dp converted through the density, for example 3px at density 3.
        setDecorationHeight(1);
    }

    public void setDecorationColorRes(int colorRes) {
        setDecorationColor(ContextCompat.getColor(mContext, colorRes));
    }

    public void setDecorationColor(int color) {
        this.mColor = color;
    }

    // px
    public void setDecorationHeightRes(int heightRes) {
        // getDimension already returns pixels; the cast drops any fraction, so 1.5px becomes 1.
        this.mHeight = (int) mContext.getResources().getDimension(heightRes);
    }

    // dp
    public void setDecorationHeight(float height) {
        this.mHeight = dip2px(mContext, height);
    }

    @Override
    public Decoration getItemOffsets(int position) {
        ColorDecoration decoration = new ColorDecoration();
        decoration.decorationColor = mColor;
        // Only the bottom side is set; the other three stay 0 and draw nothing.
        decoration.bottom = mHeight;
        return decoration;
    }
}
