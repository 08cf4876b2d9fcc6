/*
 * Stand-in for PermissionGen (kr.co.namee.permissiongen; the published one only takes android.app Fragments and
 * Activities, the app passes androidx Fragments): with(fragment).addRequestCode(code).permissions(...).request()
 * asks Android for the permissions through the fragment; the answer arrives in the fragment's
 * onRequestPermissionsResult under that request code.
 */
package kr.co.namee.permissiongen;

import androidx.fragment.app.Fragment;

public class PermissionGen {

    private final Fragment fragment;
    private int requestCode;
    private String[] permissions;

    private PermissionGen(Fragment fragment) {
        this.fragment = fragment;
    }

    public static PermissionGen with(Fragment fragment) {
        return new PermissionGen(fragment);
    }

    public PermissionGen addRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PermissionGen permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request() {
        fragment.requestPermissions(permissions, requestCode);
    }
}
