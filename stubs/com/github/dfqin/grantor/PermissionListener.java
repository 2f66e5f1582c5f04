/*
 * Stand-in for the permission helper's callback (not served by a registry).
 */
package com.github.dfqin.grantor;

public interface PermissionListener {
    void permissionGranted(String[] permissions);

    void permissionDenied(String[] permissions);
}
