// Stand-in for the Easemob chat SDK's com.hyphenate.chat.EMContactManager (the SDK is not served); only what the
// project calls. Contacts live in ChatServer; an added contact is kept in memory at once (no invitation step).
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {

    /** The logged-in user's contact names; none when logged out. */
    public List<String> getAllContactsFromServer() {
        String user = EMClient.getInstance().getCurrentUser();
        return user == null ? new ArrayList<String>() : ChatServer.contacts(user);
    }

    /** Throws IllegalStateException when nobody is logged in, as the SDK fails then. */
    public void addContact(String toAddUsername, String reason) {
        String user = EMClient.getInstance().getCurrentUser();
        if (user == null) {
            throw new IllegalStateException("not logged in");
        }
        ChatServer.addContact(user, toAddUsername);
    }
}
