// Stand-in for the EaseMob chat SDK's EMContact: someone (or a group) one chats with.
package com.easemob.chat;

public class EMContact {

    protected String username;
    protected String nick;

    public EMContact(String username) {
        this.username = username;
        this.nick = username;
    }

    public String getUsername() {
        return username;
    }

    public String getNick() {
        return nick;
    }
}
