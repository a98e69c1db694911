// Stand-in for the Easemob chat SDK's com.hyphenate.chat.EMGroupManager (the SDK is not served); only what the
// project calls. Groups come straight from ChatServer for the logged-in user (none when logged out).
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroupManager {

    /** The SDK loads its local store here; the stand-in keeps none, so there is nothing to load. */
    public void loadAllGroups() {
    }

    public List<EMGroup> getAllGroups() {
        String user = EMClient.getInstance().getCurrentUser();
        return user == null ? new ArrayList<EMGroup>() : ChatServer.groups(user);
    }
}
