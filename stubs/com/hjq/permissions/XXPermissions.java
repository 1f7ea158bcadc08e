package com.hjq.permissions;

// Stand-in for XXPermissions 13-18 (com.github.getActivity:XXPermissions, not served), over
// ContextCompat.checkSelfPermission and the runtime permission request of a FragmentActivity.
// Already granted permissions are reported at once; otherwise PermissionFragment asks for them
// and reports what checkSelfPermission says afterwards.

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public final class XXPermissions {

    // 跳转到设置页的请求码
    public static final int REQUEST_CODE = 1024 + 1;

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... permissions) {
        for (String permission : permissions) {
            if (!this.permissions.contains(permission)) {
                this.permissions.add(permission);
            }
        }
        return this;
    }

    public void request(OnPermissionCallback callback) {
        if (isGranted(context, permissions.toArray(new String[0]))) {
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        // Casts the context straight to FragmentActivity, where the library finds the activity
        // behind a context wrapper.
        PermissionFragment.launch((FragmentActivity) context, new ArrayList<>(permissions), callback);
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    // 跳转到应用详情页(权限设置)
    public static void startPermissionActivity(Activity activity, List<String> permissions) {
        // The permission list is ignored: this stub always opens the app details page, where the
        // library picks a settings page suited to the permissions asked for.
        activity.startActivityForResult(settingsIntent(activity), REQUEST_CODE);
    }

    public static void startPermissionActivity(Context context, List<String> permissions) {
        if (context instanceof Activity) {
            startPermissionActivity((Activity) context, permissions);
            return;
        }
        context.startActivity(settingsIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private static Intent settingsIntent(Context context) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
    }
}
