/*
 * Footer row that shows load-more progress in one of four modes. Each mode sets the tip text and
 * which of the arrow icon and progress bar is visible. The owning layout calls setMode as a pull
 * goes on, and calls release when the pull is let go; release switches to LOADING only if the
 * footer is not already there. Text is rewritten only when the mode actually changes.
 */
package com.widget.pulltorefresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralrinex.widgetlibrary.R;

/**
 * 底部加载更多view.
 */
public class LoadMoreFooterView extends LinearLayout {

    public enum LOADMODE {
        LOADING, READY, HIDE, PULLING
    }

    /**
     * 顶层布局.
     */
    ViewGroup viewParent;

    ImageView imgIcon;
    TextView tvContent;
    ProgressBar progressBar;

    LOADMODE mode;

    public LoadMoreFooterView(Context context) {
        super (context);
        init();
    }

    public void init() {

        LayoutInflater.from(getContext()).inflate(R.layout.include_pull_to_load_more_header_view, this);
        // The inflated layout's root, which inflate adds as the first child of this view.
        viewParent = (ViewGroup) getChildAt(0);
        imgIcon = (ImageView) findViewById(R.id.img_footer_arrow);
        tvContent = (TextView) findViewById(R.id.tv_footer_tip);
        progressBar = (ProgressBar) findViewById(R.id.progress_footer);
    }

    public void setMode(LOADMODE mode) {

        // 防止重复修改界面，提高效率
        switch (mode) {
            // This switch only rewrites text on a real mode change; the icon visibility it sets
            // may be overridden by the block after it.
            case LOADING:

                if (this.mode != LOADMODE.LOADING) {

                    imgIcon.setVisibility(View.VISIBLE);
                    tvContent.setText("正在加载中");

                }
                break;
            case READY:

                if (this.mode != LOADMODE.READY) {
                    tvContent.setText("松开加载更多");
                    imgIcon.setVisibility(View.VISIBLE);
                }
                break;

            case HIDE:
                if (this.mode != LOADMODE.HIDE) {
                    imgIcon.setVisibility(View.GONE);
                    tvContent.setText("加载更多");
                }
                break;
            case PULLING:
                if (this.mode != LOADMODE.PULLING) {
                    imgIcon.setVisibility(View.GONE);
                    tvContent.setText("下拉加载更多");
                }
                break;

            default:
                break;
        }

        this.mode = mode;

        // Runs on every call, so icon and progress visibility always match the new mode: only
        // LOADING shows the progress bar, and only READY shows the icon.
        if (mode == LOADMODE.LOADING) {
            imgIcon.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        } else if (mode == LOADMODE.PULLING || mode == LOADMODE.HIDE) {
            imgIcon.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            imgIcon.setVisibility(View.VISIBLE);
        }

    }

    public void updateHeight() {
        // Re-applying the current layout params requests a new layout, so a changed height takes
        // effect.
        setLayoutParams(getLayoutParams());
    }

    public LOADMODE getMode() {
        return mode;
    }

    /**
     * loading状态代表正在加载中 ，把箭头隐藏掉 释放当前底部view.
     */
    public void release() {
        if (mode != LOADMODE.LOADING) setMode(LOADMODE.LOADING);
    }

}
