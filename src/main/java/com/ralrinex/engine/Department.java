/*
 * Holds one department as a mutable bean: its id and name, two view flags (selected and collapse),
 * and the list of its members. The members are held in a list that the class creates up front and
 * that setMembers replaces.
 */
package com.ralrinex.engine;

import java.util.ArrayList;
import java.util.List;

/**
 * 部门: parsed from getDepInfo; the members come from getDepUserInfo.
 */
public class Department {
    private String id;
    private String name;
    private boolean selected;
    /**
     * New departments start collapsed.
     */
    private boolean collapse = true;
    private List<Member> members = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isCollapse() {
        return collapse;
    }

    public void setCollapse(boolean collapse) {
        this.collapse = collapse;
    }

    public List<Member> getMembers() {
        return members;
    }

    public void setMembers(List<Member> members) {
        // A null list is replaced by an empty one, so getMembers never returns null.
        this.members = members == null ? new ArrayList<Member>() : members;
    }
}
