/*
 * Converts dp to whole pixels by screen density, adding 0.5 before truncating: 10dp at density 1.5
 * gives (int)(15.5) = 15.
 */
package cn.melvirio.aframework.widget.gridpassword;

import android.content.Context;

public class Util {

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
