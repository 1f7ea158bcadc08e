/*
 * Stateless static helpers for screens. They read trimmed text, show toasts, format numbers, dates
 * and phone numbers, check input against patterns, read package info and start system actions such
 * as dialling, copying and media scans. Only the isDebug flag is shared state, and it gates
 * logging in i().
 */
package cn.melvirio.aframework.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.melvirio.aframework.activity.AfActivity;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers for screens: text, toasts, formats, validators and system actions.
 */
public class AtyUtils {

    // 调试模式下打印日志
    public static boolean isDebug = false;

    /**
     * Trims, so text made only of spaces counts as empty in isTextEmpty.
     */
    public static String getText(TextView textView) {
        return textView.getText().toString().trim();
    }

    public static boolean isTextEmpty(TextView textView) {
        return TextUtils.isEmpty(getText(textView));
    }

    // center为true时在屏幕中间显示
    public static void showShort(Context context, CharSequence msg, boolean center) {
        show(context, msg, Toast.LENGTH_SHORT, center);
    }

    public static void showLong(Context context, CharSequence msg, boolean center) {
        show(context, msg, Toast.LENGTH_LONG, center);
    }

    /**
     * Drops null contexts and empty messages without a toast.
     */
    private static void show(Context context, CharSequence msg, int duration, boolean center) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // Uses the application context, so the toast does not hold on to the calling screen.
        Toast toast = Toast.makeText(context.getApplicationContext(), msg, duration);
        if (center) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            // String.valueOf turns a null msg into the text "null".
            Log.i(tag, String.valueOf(msg));
        }
    }

    // 保留两位小数，不是数字时返回0.00
    public static String get2Point(String number) {
        try {
            // A null or non-numeric input throws here and falls into the "0.00" branch.
            return get2Point(Double.parseDouble(number));
        } catch (Exception e) {
            return "0.00";
        }
    }

    public static String get2Point(double number) {
        // Going through String.valueOf rounds the decimal as printed: 2.675 becomes "2.675" and
        // then "2.68", while new BigDecimal(2.675) would round to 2.67. toPlainString avoids
        // exponent notation.
        return new BigDecimal(String.valueOf(number)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String get1Point(double number) {
        return new BigDecimal(String.valueOf(number)).setScale(1, RoundingMode.HALF_UP).toPlainString();
    }

    // 顶部加上状态栏的高度（沉浸式状态栏），view可为null
    public static void setPaddingTop(Context context, View view) {
        if (view == null) {
            return;
        }
        int height = 0;
        // The system dimension is looked up by name; a result of 0 means it was not found, and the
        // padding is left as it was.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            height = context.getResources().getDimensionPixelSize(resId);
        }
        // Adds to the current top padding, so calling this twice on one view adds the height
        // twice.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }

    public static Date getDateBefore(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar carries across months and years; for example, 1 March minus 1 day is the last
        // day of February. A negative days value moves the date forward.
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return calendar.getTime();
    }

    // 复制到剪贴板
    public static void copyText(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText("text", text));
        showShort(context, "已复制", false);
    }

    public static int dip2px(Context context, float dp) {
        // The +0.5 rounds positive values to the nearest pixel; for example, 10 dp at density 2.75
        // is 27.5 + 0.5, which gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    // 通知媒体库扫描文件
    public static void scanFile(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(path)));
        context.sendBroadcast(intent);
    }

    /**
     * Returns null when the package manager cannot find this app's own package, and both callers
     * fall back to 0 or "".
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    // 是否安装了某个应用
    public static boolean checkApkExist(Context context, String packageName) {
        try {
            // Any package that getPackageInfo finds counts as installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // 11位手机号
    public static boolean isMobile(String text) {
        // For example, "13812345678" matches, but "12812345678" fails because the second digit
        // must be 3 to 9.
        return text != null && text.matches("^1[3-9]\\d{9}$");
    }

    // 6-15位，字母大小写、数字、特殊字符其中两种或以上，不含空格
    public static boolean isPassword(String text) {
        // \S rules out every whitespace character, and the length is counted in chars.
        if (text == null || !text.matches("^\\S{6,15}$")) {
            return false;
        }
        int kinds = 0;
        if (text.matches(".*[a-z].*")) kinds++;
        if (text.matches(".*[A-Z].*")) kinds++;
        if (text.matches(".*\\d.*")) kinds++;
        // Any character that is not an ASCII letter or digit counts as special. For example,
        // "abc123" has 2 kinds and passes, while "abcdef" has 1 and fails.
        if (text.matches(".*[^a-zA-Z\\d].*")) kinds++;
        return kinds >= 2;
    }

    // 用户名：字母开头，4-16位字母、数字或下划线
    public static boolean isUserName(String text) {
        // One leading letter plus 3 to 15 more characters gives the 4 to 16 total.
        return text != null && text.matches("^[a-zA-Z][a-zA-Z0-9_]{3,15}$");
    }

    // 手机号中间四位隐藏：138****1234
    public static String formatMobile(String mobile) {
        // Null and any length other than 11 are returned unchanged.
        if (mobile == null || mobile.length() != 11) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    // 时间（毫秒数或yyyy-MM-dd HH:mm:ss）按pattern格式化，无法识别时原样返回
    public static String getFormatData(String date, String pattern) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        try {
            Date d;
            // All-digit input is read as epoch milliseconds; for example, "0" is the epoch, shown
            // in the device's time zone.
            if (date.matches("\\d+")) {
                d = new Date(Long.parseLong(date));
            } else {
                // A parse failure or an invalid pattern throws, and the catch returns the input
                // unchanged.
                d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(date);
            }
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(d);
        } catch (Exception e) {
            return date;
        }
    }

    // 拨打电话，没有拨号权限时打开拨号界面
    public static void callPhone(AfActivity activity, String phone) {
        // Places the call directly only when CALL_PHONE is granted at runtime; ACTION_DIAL needs
        // no permission and only opens the dialler.
        String action = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED ? Intent.ACTION_CALL : Intent.ACTION_DIAL;
        activity.startActivity(new Intent(action, Uri.parse("tel:" + phone)));
    }

    // 设置TabLayout指示器两边的间距（在setupWithViewPager之后调用）
    public static void setTabLayoutIndicator(TabLayout tabLayout, int leftDp, int rightDp) {
        try {
            // Reads a private TabLayout field by name; if it is missing or the read fails, the
            // catch leaves the tabs unchanged.
            Field field = TabLayout.class.getDeclaredField("slidingTabIndicator");
            field.setAccessible(true);
            ViewGroup strip = (ViewGroup) field.get(tabLayout);
            Context context = tabLayout.getContext();
            for (int i = 0; i < strip.getChildCount(); i++) {
                View child = strip.getChildAt(i);
                // Width 0 with weight 1 makes every tab share the strip equally, and the new
                // params replace the tab's old ones.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                // The margins are given in dp and converted to pixels.
                params.leftMargin = dip2px(context, leftDp);
                params.rightMargin = dip2px(context, rightDp);
                child.setLayoutParams(params);
                child.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 禁用WebView的长按菜单
    public static void cancelLongClick(WebView webView) {
        webView.setLongClickable(false);
        // Returning true consumes the long press, so the WebView's default long-press handling
        // does not run.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }
}
