/*
 * Holds one department member as a mutable bean: user id, name, avatar address and a selection
 * flag that starts false.
 */
package com.ralrinex.engine;

/**
 * 部门成员: parsed from getDepUserInfo.
 */
public class Member {
    private String userId;
    private String name;
    private String headimgurl;
    /**
     * Defaults to false and changes only through setSelected.
     */
    private boolean selected;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
