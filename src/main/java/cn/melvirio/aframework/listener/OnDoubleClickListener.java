/*
 * Detects two ACTION_DOWN touches less than 800 ms apart and calls the subclass's onDoubleClick
 * with the view. That result becomes onTouch's return value; every other touch returns false, so
 * the view's normal handling goes on.
 */
package cn.melvirio.aframework.listener;

import android.view.MotionEvent;
import android.view.View;

public abstract class OnDoubleClickListener implements View.OnTouchListener {

    // 点击的次数
    private int count = 0;
    // 第一次点击的时间毫秒
    private long firstClick = 0;
    // 第二次点击的时间毫秒
    private long secondClick = 0;
    // 规定双击的总时间间隔 (毫秒)
    private final int totalTime = 800;

    public abstract boolean onDoubleClick(View v);

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 如果点击间隔事件大于totalTime，则不是双击事件
        if (event.getAction() == MotionEvent.ACTION_DOWN) { // 按下去的时候
            count++;
            if (1 == count) {
                firstClick = System.currentTimeMillis();
            } else if (2 == count) {
                secondClick = System.currentTimeMillis();
                // Example: downs at 1000 and 1500 ms give 500 < 800, a double click. Downs at 1000
                // and 1900 give 900, so the second down becomes the new first click.
                if (secondClick - firstClick < totalTime) { // 两次点击小于totalTime认为是双击
                    count = 0;
                    firstClick = 0;
                    return onDoubleClick(v);
                } else {
                    count = 1;
                    firstClick = secondClick;
                    secondClick = 0;
                }
            }
        }
        return false;
    }

}
