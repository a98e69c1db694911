// Stand-in for the Easemob chat SDK's com.hyphenate.chat.EMGroup (the SDK is not served); only what the project calls.
package com.hyphenate.chat;

public class EMGroup {

    private final String id;
    private final String name;

    EMGroup(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getGroupId() {
        return id;
    }

    public String getGroupName() {
        return name;
    }
}
