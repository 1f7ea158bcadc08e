/*
 * Derives its height from the measured width whenever both ratio parts are positive, then lets
 * RelativeLayout measure its children within that height. setRatio stores the two parts and asks
 * for a new layout pass.
 */
package cn.melvirio.aframework.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * RelativeLayout whose height follows its width: height = width * heightRatio / widthRatio.
 * Without a ratio it measures as a plain RelativeLayout.
 */
public class RatioRelativeLayout extends RelativeLayout {

    private int widthRatio;
    private int heightRatio;

    public RatioRelativeLayout(Context context) {
        super(context);
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 宽:高 = ratio:1
    public void setRatio(int ratio) {
        setRatio(ratio, 1);
    }

    public void setRatio(int widthRatio, int heightRatio) {
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A zero or negative part turns the rule off, and both parts are 0 until setRatio is
        // called.
        if (widthRatio > 0 && heightRatio > 0) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // Uses integer math, so the result is truncated: width 300 with ratio 4:3 gives
            // 300*3/4 = 225px, applied as an EXACTLY height.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(width * heightRatio / widthRatio, View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
