package com.hjq.permissions;

// Stand-in for XXPermissions 13-18's OnPermissionCallback (not served).

import java.util.List;

public interface OnPermissionCallback {

    /**
     * @param all 是否全部授予了
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * @param never 是否有某个权限被永久拒绝了
     */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
