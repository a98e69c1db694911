/*
 * Lists the names of the groups that the chat SDK returns from getAllGroups. The adapter is
 * rebuilt on every onResume so the list follows changes made while the fragment was hidden.
 */
package com.hyphenate.chatuidemo.ui;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组列表: the user's chat groups by name.
 */
public class GroupsFragment extends ListFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setEmptyText("暂无群组");
    }

    @Override
    public void onResume() {
        super.onResume();
        List<String> rows = new ArrayList<>();
        // No attached check is needed here, because onResume only runs while the fragment is
        // attached.
        for (EMGroup group : EMClient.getInstance().groupManager().getAllGroups()) {
            rows.add(group.getGroupName());
        }
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }
}
