/*
 * Replaces the parent's height limit with a very large AT_MOST bound, so the list measures tall
 * enough for its content and leaves scrolling to an enclosing view.
 */
package cn.melvirio.aframework.widget.noscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView measured at the full height of its items, for use inside a scroll view.
 */
public class NoScrollRecyclerView extends RecyclerView {

    public NoScrollRecyclerView(Context context) {
        super(context);
    }

    public NoScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Shifting right by 2 keeps the size within the 30 bits that MeasureSpec allows for it,
        // since the top two bits hold the mode.
        super.onMeasure(widthSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }
}
