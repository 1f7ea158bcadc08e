package com.donkingliang.consecutivescroller;

// Stand-in for ConsecutiveScroller 4.x's ConsecutiveScrollerLayout (not served): a
// NestedScrollView whose children, from XML or addView, stand one under another in an inner
// vertical LinearLayout and scroll as one.

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

public class ConsecutiveScrollerLayout extends NestedScrollView {

    // 滑动状态不跟踪, 回调中总是这个值
    public static final int SCROLL_STATE_IDLE = 0;

    private final LinearLayout content;
    private OnScrollChangeListener onVerticalScrollChangeListener;

    public ConsecutiveScrollerLayout(Context context) {
        this(context, null);
    }

    public ConsecutiveScrollerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        super.addView(content, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void addView(View child) {
        content.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        content.addView(child, index);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        content.addView(child, params);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        content.addView(child, index, params);
    }

    public void setOnVerticalScrollChangeListener(OnScrollChangeListener listener) {
        onVerticalScrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onVerticalScrollChangeListener != null && t != oldt) {
            onVerticalScrollChangeListener.onScrollChange(this, t, oldt, SCROLL_STATE_IDLE);
        }
    }

    // 第一个露出在顶部的子view
    public View findFirstVisibleView() {
        int scrollY = getScrollY();
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child.getVisibility() != GONE && child.getBottom() > scrollY) {
                return child;
            }
        }
        return null;
    }

    // 滑动到子view的顶部
    public void scrollToChild(View child) {
        // This always animates, whereas the library's scrollToChild jumps at once and leaves
        // animation to smoothScrollToChild.
        smoothScrollTo(0, child.getTop());
    }

    public interface OnScrollChangeListener {
        void onScrollChange(View v, int scrollY, int oldScrollY, int scrollState);
    }
}
