/*
 * Header shown above the pulled content, sized between zero and its natural height. Its arrow
 * turns 180 degrees between PULLING and READY, and a progress bar replaces it during REFRESHING.
 * The natural height is captured from the first non-zero measure, which also collapses the header
 * by switching to HIDE. The owning layout calls updateHeaderHeight with the pull distance and
 * setMode as the pull crosses that height, then calls release when the finger lifts.
 */
package com.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralrinex.widgetlibrary.R;

/**
 * 下拉刷新头部view.
 */
public class PullToRefreshHeaderView extends LinearLayout {

    public enum MODE {
        PULLING,
        READY,
        REFRESHING,
        HIDE
    }

    private ImageView imgArrow;
    private TextView tvTip;
    private ProgressBar progressBar;
    private RotateAnimation arrowUpAnimation;
    private RotateAnimation arrowDownAnimation;

    /**
     * True until the first non-zero measurement has been recorded in headerHeight.
     */
    private boolean isInit = true;
    private int headerHeight;
    public MODE mode;

    public PullToRefreshHeaderView(Context context) {
        super(context);
        init();
    }

    public PullToRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        headerHeight = getHeight();
    }

    public void init() {

        LayoutInflater.from(getContext()).inflate(R.layout.include_pull_to_refresh_header_view, this);
        imgArrow = (ImageView) findViewById(R.id.img_header_arrow);
        tvTip = (TextView) findViewById(R.id.tv_header_tip);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar_header);

        // Rotates about the arrow's centre; fill-after keeps the arrow turned once the animation
        // ends, so it stays pointing the new way.
        arrowUpAnimation = new RotateAnimation(0f, 180f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
                0.5f);
        arrowUpAnimation.setFillAfter(true);

        arrowDownAnimation = new RotateAnimation(180f, 0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
                0.5f);
        arrowDownAnimation.setFillAfter(true);
    }

    /**
     * 固定头部的高度.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 初始化高度时获取一次,防止第一次运行出来高度是0
        if (isInit && getMeasuredHeight() != 0) {
            headerHeight = getMeasuredHeight();
            isInit = false;
            // Collapses the header right after its height is known, so it starts hidden.
            setMode(MODE.HIDE);

        }
    }

    public MODE getMode() {
        return mode;
    }

    public void setMode(MODE mode) {

        switch (mode) {
            case HIDE:
                // The height is zeroed here and again through updateHeaderHeight, which also
                // re-applies the params to request a layout.
                getLayoutParams().height = 0;
                updateHeaderHeight(0);
                break;

            case PULLING:
                // The animation starts only on entering the mode, so repeated move events do not
                // restart it.
                if (this.mode != MODE.PULLING)
                    imgArrow.startAnimation(arrowDownAnimation);

                tvTip.setText("下拉刷新");
                break;
            case READY:
                if (this.mode != MODE.READY) imgArrow.startAnimation(arrowUpAnimation);
                tvTip.setText("松开刷新数据");
                break;
            case REFRESHING:
                if (this.mode != MODE.REFRESHING) tvTip.setText("正在刷新");
                break;
            default:
                break;
        }

        if (mode == MODE.REFRESHING) {
            progressBar.setVisibility(View.VISIBLE);
            imgArrow.setVisibility(View.GONE);
            imgArrow.clearAnimation();
        } else {
            imgArrow.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }

        this.mode = mode;
    }

    public void updateHeaderHeight(int height) {

        // Clamps to the range 0 to headerHeight: with headerHeight 120, a pull of 300 gives 120
        // and a value of -20 gives 0.
        if (height < 0) height = 0;
        if (height > headerHeight) height = headerHeight;

        getLayoutParams().height = height;

        setLayoutParams(getLayoutParams());
    }

    /**
     * 释放当前头部.
     */
    public void release() {

        if (mode == MODE.READY) setMode(MODE.REFRESHING);
    }

    public int getHeaderHeight() {
        return headerHeight;
    }
}
