/*
 * Stand-in for the permission helper (not served by a registry): it grants when every asked
 * permission is already held, and otherwise denies with the missing ones. It shows no prompt.
 */
package com.github.dfqin.grantor;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

public class PermissionsUtil {
    public static void requestPermission(Context context, PermissionListener listener, String... permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            listener.permissionGranted(permissions);
        } else {
            listener.permissionDenied(denied.toArray(new String[0]));
        }
    }
}
