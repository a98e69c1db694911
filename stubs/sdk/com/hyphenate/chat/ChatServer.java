// Stand-in for the Easemob chat server that the chat SDK talks to: per-user contacts, groups and conversations
// with unread messages, read once from stubs/data/chat.json (system property "chat.data" may point elsewhere)
// and then kept in memory, so added contacts last until the process ends.
package com.hyphenate.chat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ChatServer {

    private static JSONObject data;

    private static JSONObject data() {
        if (data == null) {
            String path = System.getProperty("chat.data", "stubs/data/chat.json");
            try {
                data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(path)), "UTF-8"), Feature.OrderedField);
            } catch (IOException e) {
                e.printStackTrace();
                data = new JSONObject();
            }
            if (!data.containsKey("users")) {
                data.put("users", new JSONObject());
            }
        }
        return data;
    }

    /** The user's entry; a user the file doesn't know starts with no contacts and no conversations. */
    private static JSONObject user(String name) {
        JSONObject users = data().getJSONObject("users");
        JSONObject user = users.getJSONObject(name);
        if (user == null) {
            user = new JSONObject();
            users.put(name, user);
        }
        if (user.getJSONArray("contacts") == null) {
            user.put("contacts", new JSONArray());
        }
        return user;
    }

    static synchronized List<String> contacts(String name) {
        List<String> list = new ArrayList<>();
        for (Object contact : user(name).getJSONArray("contacts")) {
            list.add(contact.toString());
        }
        return list;
    }

    static synchronized void addContact(String name, String contact) {
        JSONArray contacts = user(name).getJSONArray("contacts");
        if (!contacts.contains(contact)) {
            contacts.add(contact);
        }
    }

    /** Other party -> number of unread messages. */
    static synchronized Map<String, Integer> conversations(String name) {
        Map<String, Integer> map = new LinkedHashMap<>();
        JSONObject conversations = user(name).getJSONObject("conversations");
        if (conversations != null) {
            for (String other : conversations.keySet()) {
                map.put(other, conversations.getIntValue(other));
            }
        }
        return map;
    }

    /** The groups that list the user among their members. */
    static synchronized List<EMGroup> groups(String name) {
        List<EMGroup> list = new ArrayList<>();
        JSONArray groups = data().getJSONArray("groups");
        if (groups != null) {
            for (int i = 0; i < groups.size(); i++) {
                JSONObject group = groups.getJSONObject(i);
                if (group.getJSONArray("members").contains(name)) {
                    list.add(new EMGroup(group.getString("id"), group.getString("name")));
                }
            }
        }
        return list;
    }
}
