/*
 * Checks whether every listed permission is already granted.
 */
package cn.melvirio.aframework.permissions;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * Permission checks; requests go through the screens themselves.
 */
public class PermissionUtils {

    // 是否已获得全部权限
    public static boolean hasPermission(Context context, List<String> permissions) {
        for (String permission : permissions) {
            // Stops at the first permission not granted. An empty list returns true.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
