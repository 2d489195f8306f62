/*
 * Groups related Android runtime permissions with the rationale text shown when asking for them,
 * and hands checking and requesting to EasyPermissions. Each constant passes all its permissions
 * together, so a group counts as granted only when every permission in it is granted.
 */
package ru.garralia.lib.util2;

import android.Manifest;
import android.content.Context;
import android.support.v4.app.Fragment;

import pub.devrel.easypermissions.EasyPermissions;
import ru.garralia.lib.R;

public enum PermissionGroup {

    GPS(R.string.gps_rationale, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
    EXTERNAL_STORAGE(R.string.external_rationale, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
    SMS(R.string.read_sms_rationale, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);

    private String[] permissions;
    private int rationaleResId;

    PermissionGroup(int rationaleResId, String... permissions) {
        this.permissions = permissions;
        this.rationaleResId = rationaleResId;
    }


    /**
     * The rationale is resolved through the fragment, so it must be attached to a context; the
     * user's answer comes back to the fragment under requestCode.
     */
    public void requestPermissions(Fragment fragment, int requestCode) {
        EasyPermissions.requestPermissions(fragment, fragment.getString(rationaleResId), requestCode, permissions);
    }


    /**
     * True only when every permission of this group is granted.
     */
    public boolean hasPermissions(Context context) {
        return EasyPermissions.hasPermissions(context, permissions);
    }
}
