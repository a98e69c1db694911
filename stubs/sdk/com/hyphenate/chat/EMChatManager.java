// Stand-in for the Easemob chat SDK's com.hyphenate.chat.EMChatManager (the SDK is not served); only what the project
// calls. Conversations come straight from ChatServer for the logged-in user (none when logged out).
package com.hyphenate.chat;

import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {

    /** The SDK loads its local store here; the stand-in keeps none, so there is nothing to load. */
    public void loadAllConversations() {
    }

    /** Other party -> conversation. */
    public Map<String, EMConversation> getAllConversations() {
        Map<String, EMConversation> map = new LinkedHashMap<>();
        String user = EMClient.getInstance().getCurrentUser();
        if (user != null) {
            for (Map.Entry<String, Integer> entry : ChatServer.conversations(user).entrySet()) {
                map.put(entry.getKey(), new EMConversation(entry.getKey(), entry.getValue()));
            }
        }
        return map;
    }

    /** Unread messages over all conversations. */
    public int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }
}
