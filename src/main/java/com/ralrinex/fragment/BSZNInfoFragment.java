package com.ralrinex.fragment;

/**
 * 办事指南: a news list of its own type, with the back button shown.
 */
public class BSZNInfoFragment extends NewsFragment {

    public BSZNInfoFragment() {
        setType("bszn");
        setTitle("办事指南");
        isShowBack(true);
    }
}
