/*
 * Event carrying one connected flag, set in the constructor and read through isConnected.
 */
package com.ixmevia.mindray;

public class MindrayConnectStatusEvent extends MindrayBaseEvent {
    boolean connected;

    public MindrayConnectStatusEvent(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }
}
