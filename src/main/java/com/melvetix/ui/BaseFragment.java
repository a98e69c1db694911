/*
 * Keeps one inflated root view across view re-creation, so a subclass's initVariables, initViews
 * and loadData run only on first creation or after a reset. setContentView must run inside
 * initViews, because onCreateView returns rootView and only setContentView sets it. Field bindings
 * are released in onDestroyView.
 */
package com.melvetix.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.melvetix.activity.IBaseActionForActivity;

public abstract class BaseFragment extends Fragment {

    public View rootView;
    boolean isResetView;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // A kept view with no reset requested is reused: the hooks are skipped and only the
        // bindings released in onDestroyView are restored.
        if (!isResetView && rootView != null) {
            ButterKnife.bind(this, rootView);
        } else {
            initVariables();
            initViews(savedInstanceState);
            loadData();
        }
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    public View setContentView(int id, boolean isResetView) {
        this.isResetView = isResetView;
        // With isResetView false, an existing view is returned unchanged and id is ignored.
        if (isResetView || rootView == null) {
            rootView = this.getLayoutInflater(getArguments()).inflate(id, null);
            ButterKnife.bind(this, rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    protected abstract void initVariables();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void loadData();

    public boolean onBackPressed() {
        return false;
    }

    public void cancelRequest() {
        ((IBaseActionForActivity) getActivity()).getRequestManager()
                .cancelRequest();
    }
}
