/*
 * Computes spacing for a two-column grid whose items come from a BaseQuickAdapter. Header, footer,
 * empty and loading rows get no offsets. Real items get gaps painted in mColor and are placed in a
 * column by their position after the headers. The constructor sets a default gray and a height of
 * 4 passed through dip2px, and the setters can override both before layout.
 */
package cn.melvirio.medicine.salesman.decoration;

import android.content.Context;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.divider.UniversalItemDecoration;

/**
 * 网格分割线装饰器
 */
public class GridItemDecoration3 extends UniversalItemDecoration {

    /**
     * Used to resolve colour and dimension resources and to convert the dp height.
     */
    private Context mContext;
    private int mColor;
    private int mHeight;
    /**
     * When true, the outer grid edges and the first row's top also get an mHeight gap.
     */
    private boolean mMargin; // 是否有边距
    private BaseQuickAdapter mAdapter;

    public GridItemDecoration3(Context context, BaseQuickAdapter adapter) {
        // The two-argument constructor leaves the outer margins off.
        this(context, adapter, false);
    }

    public GridItemDecoration3(Context context, BaseQuickAdapter adapter, boolean margin) {
        this.mContext = context;
        this.mAdapter = adapter;
        setDecorationMargin(margin);
        setDecorationColor(0xfff5f5f5);
        setDecorationHeight(4);
    }

    public void setDecorationMargin(boolean margin) {
        this.mMargin = margin;
    }

    public void setDecorationColorRes(int colorRes) {
        setDecorationColor(ContextCompat.getColor(mContext, colorRes));
    }

    public void setDecorationColor(int color) {
        this.mColor = color;
    }

    public void setDecorationHeightRes(int heightRes) {
        // getDimension already returns pixels, so this value is not passed through dip2px, unlike
        // setDecorationHeight.
        this.mHeight = (int) mContext.getResources().getDimension(heightRes);
    }

    public void setDecorationHeight(float height) {
        // The value is treated as dp. The default of 4 becomes 4 × screen density pixels.
        this.mHeight = dip2px(mContext, height);
    }

    @Override
    public Decoration getItemOffsets(int itemPosition) {
        ColorDecoration decoration = new ColorDecoration();
        decoration.decorationColor = mColor;
        if (isFixedViewType(mAdapter.getItemViewType(itemPosition))) {// 头布局（head+foot）
            decoration.top = 0;
            decoration.bottom = 0;
            decoration.left = 0;
            decoration.right = 0;
        } else {
            // Header rows are subtracted so the first real item is pos 0, whatever number of
            // headers is added.
            int pos = itemPosition - mAdapter.getHeaderLayoutCount(); // 正常的item位置
            // Even positions are the left column and odd positions the right. Each side of the
            // middle gets half the height, so with mHeight 8 the left item gets right 4 and the
            // right item gets left 4, making an 8-pixel gutter.
            if (pos % 2 == 0) {
                // Only the first row, pos 0 and pos 1, gets a top gap, and only when margins are
                // on.
                decoration.top = pos == 0 && mMargin ? mHeight : 0;
                decoration.bottom = mHeight;
                decoration.left = mMargin ? mHeight : 0;
                decoration.right = mHeight / 2;
            } else {
                decoration.top = pos == 1 && mMargin ? mHeight : 0;
                decoration.bottom = mHeight;
                decoration.left = mHeight / 2;
                decoration.right = mMargin ? mHeight : 0;
            }
            // Items at positions 2 and 3, the second row, get no bottom gap, whatever the margin
            // setting.
            if (pos == 2 || pos == 3) {
                decoration.bottom = 0;
            }
        }
        return decoration;
    }

    private boolean isFixedViewType(int type) {
        return type == BaseQuickAdapter.EMPTY_VIEW ||
                type == BaseQuickAdapter.HEADER_VIEW ||
                type == BaseQuickAdapter.FOOTER_VIEW ||
                type == BaseQuickAdapter.LOADING_VIEW;
    }
}
