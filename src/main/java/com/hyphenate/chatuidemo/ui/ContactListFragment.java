/*
 * Fills a plain text list with one row per contact name from the chat server, showing the nickname
 * UserDao has saved when there is one. refresh runs on each onResume, so the list is rebuilt from
 * the database and server every time the fragment comes back into view.
 */
package com.hyphenate.chatuidemo.ui;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 好友列表: the chat contacts by nickname (the user name while no nickname is known).
 */
public class ContactListFragment extends ListFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setEmptyText("暂无好友");
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /** Reloads the list; does nothing before the fragment is added. */
    public void refresh() {
        // This guards calls made while detached, when getActivity would return null for the
        // adapter.
        if (!isAdded()) {
            return;
        }
        Map<String, EaseUser> contacts = DemoHelper.getInstance().getContactList();
        List<String> rows = new ArrayList<>();
        // Row order and membership come from the server list. A saved contact that is no longer on
        // the server is not shown, and a server name with no saved row shows the bare name.
        for (String name : EMClient.getInstance().contactManager().getAllContactsFromServer()) {
            EaseUser user = contacts.get(name);
            rows.add(user != null && user.getNick() != null ? user.getNick() : name);
        }
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }
}
