// Stand-in for rebus permission-utils' FullCallback: the outcome of a permission request.
package rebus.permissionutils;

import java.util.ArrayList;

public interface FullCallback {
    /**
     * granted; denied (may be asked again); foreverDenied ("never ask again"); askagain (refused,
     * offered again through AskagainCallback and declined by the user).
     */
    void result(ArrayList<PermissionEnum> granted, ArrayList<PermissionEnum> denied,
                ArrayList<PermissionEnum> foreverDenied, ArrayList<PermissionEnum> askagain);
}
