// Stand-in for the EaseMob chat SDK's ConnectionListener: told when the link to the chat server
// comes, goes and comes back.
package com.easemob.chat;

public interface ConnectionListener {

    void onConnected();

    void onDisConnected(String errorString);

    void onReConnected();

    void onReConnecting();

    void onConnecting(String progress);
}
