/*
 * Builds one text row per local chat conversation, appending the unread count. Where the contacts
 * table has a nickname for the conversation id, the nickname replaces the id. The list reloads on
 * every onResume and can be rebuilt again through refresh, with the same attached check as the
 * contact list.
 */
package com.hyphenate.chatuidemo.ui;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 会话列表: one row per conversation, the other party's nickname and the unread count.
 */
public class ConversationListFragment extends ListFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setEmptyText("暂无消息");
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /** Reloads the list; does nothing before the fragment is added. */
    public void refresh() {
        if (!isAdded()) {
            return;
        }
        Map<String, EaseUser> contacts = DemoHelper.getInstance().getContactList();
        List<String> rows = new ArrayList<>();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            // The conversation id is used as the contact key. An id with no saved contact, or a
            // contact with no nickname, is shown unchanged.
            String name = conversation.conversationId();
            EaseUser user = contacts.get(name);
            if (user != null && user.getNick() != null) {
                name = user.getNick();
            }
            int unread = conversation.getUnreadMsgCount();
            // For example, nickname "nick" with 3 unread gives "nick  (3条未读)", and 0 unread gives
            // just "nick".
            rows.add(unread > 0 ? name + "  (" + unread + "条未读)" : name);
        }
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }
}
