/*
 * Base for RecyclerView decorations where a subclass returns, per adapter position, a Decoration
 * holding four pixel offsets and a way to draw into them. The framework's getItemOffsets reserves
 * those offsets around each view. onDraw asks for the same position again and paints the strips
 * around every attached child, so a subclass has to return the same values for a position both
 * times.
 */
package com.scwang.smartrefresh.layout.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Item decoration where each position gets its own offsets (getItemOffsets(position)), drawn by
 * the returned Decoration in the space around the item.
 */
public abstract class UniversalItemDecoration extends RecyclerView.ItemDecoration {

    // 该位置的间距，null时没有
    public abstract Decoration getItemOffsets(int position);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view being removed or not yet bound has NO_POSITION and gets no offsets.
        int position = parent.getChildAdapterPosition(view);
        Decoration decoration = position == RecyclerView.NO_POSITION ? null : getItemOffsets(position);
        if (decoration == null) {
            outRect.set(0, 0, 0, 0);
        } else {
            // Rect order is left, top, right, bottom, matching the Decoration fields.
            outRect.set(decoration.left, decoration.top, decoration.right, decoration.bottom);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only attached children are drawn, and each one's decoration is fetched anew.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            Decoration decoration = position == RecyclerView.NO_POSITION ? null : getItemOffsets(position);
            if (decoration == null) {
                continue;
            }
            int left = child.getLeft();
            int top = child.getTop();
            int right = child.getRight();
            int bottom = child.getBottom();
            // The side strips run from the top offset to the bottom offset, so the corners are
            // covered; the top and bottom strips span only the item's width. With left 4, top 0,
            // bottom 8 and an item at x 100..300, y 50..150, the left strip is x 96..100, y
            // 50..158.
            decoration.drawItemOffsets(c, left - decoration.left, top - decoration.top, left, bottom + decoration.bottom);
            decoration.drawItemOffsets(c, right, top - decoration.top, right + decoration.right, bottom + decoration.bottom);
            decoration.drawItemOffsets(c, left, top - decoration.top, right, top);
            decoration.drawItemOffsets(c, left, bottom, right, bottom + decoration.bottom);
        }
    }

    public int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 1dp at density 1.5 gives 2px,
        // and 4dp at density 2 gives 8px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    // 四边的间距(px)，并在间距里绘制
    public static abstract class Decoration {
        public int left;
        public int top;
        public int right;
        public int bottom;

        public abstract void drawItemOffsets(Canvas c, int left, int top, int right, int bottom);
    }

    // 用纯色填充间距
    public static class ColorDecoration extends Decoration {
        public int decorationColor;
        private final Paint paint = new Paint();

        @Override
        public void drawItemOffsets(Canvas c, int left, int top, int right, int bottom) {
            // A side with zero offset gives an empty rect and is skipped without drawing.
            if (left >= right || top >= bottom) {
                return;
            }
            paint.setColor(decorationColor);
            c.drawRect(left, top, right, bottom, paint);
        }
    }
}
