// Stand-in for rebus permission-utils' AskagainCallback: called when permissions were refused but may
// be asked again; the app answers through UserResponse.
package rebus.permissionutils;

public interface AskagainCallback {

    void showRequestPermission(UserResponse response);

    interface UserResponse {
        /** true asks for the refused permissions again; false ends the request with them refused. */
        void result(boolean askagain);
    }
}
