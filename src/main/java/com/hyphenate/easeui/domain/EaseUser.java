package com.hyphenate.easeui.domain;

/**
 * A chat user: the user name (the phone number) and the nickname shown for it.
 */
public class EaseUser {

    private String username;
    private String nick;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
}
