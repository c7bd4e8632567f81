// Stand-in for rebus permission-utils' PermissionEnum: the runtime permissions the app asks for;
// toString() gives the Android permission string.
package rebus.permissionutils;

import android.Manifest;

public enum PermissionEnum {
    ACCESS_FINE_LOCATION(Manifest.permission.ACCESS_FINE_LOCATION),
    BODY_SENSORS(Manifest.permission.BODY_SENSORS),
    CAMERA(Manifest.permission.CAMERA),
    READ_CALENDAR(Manifest.permission.READ_CALENDAR),
    READ_EXTERNAL_STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE),
    READ_PHONE_STATE(Manifest.permission.READ_PHONE_STATE),
    WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE);

    private final String permission;

    PermissionEnum(String permission) {
        this.permission = permission;
    }

    @Override
    public String toString() {
        return permission;
    }
}
