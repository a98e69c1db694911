// Stand-in for the Easemob chat SDK's com.hyphenate.chat.EMConversation (the SDK is not served); only what the
// project calls.
package com.hyphenate.chat;

public class EMConversation {

    private final String id;
    private final int unread;

    EMConversation(String id, int unread) {
        this.id = id;
        this.unread = unread;
    }

    /** The other party's user name. */
    public String conversationId() {
        return id;
    }

    public int getUnreadMsgCount() {
        return unread;
    }
}
