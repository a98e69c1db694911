package com.ralrinex.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrinex.gaoqin_zw.R;

/**
 * Menu entry: an icon above a text, with a badge for the unread count. In layouts the icon and
 * text come from android:src and android:text.
 */
public class MenuView extends FrameLayout {
    private ImageView imgIcon;
    private TextView tvText;
    private TextView tvTip;

    public MenuView(Context context) {
        this(context, null);
    }

    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_menu, this, true);
        imgIcon = (ImageView) findViewById(R.id.img_menu_icon);
        tvText = (TextView) findViewById(R.id.tv_menu_text);
        tvTip = (TextView) findViewById(R.id.tv_menu_tip);
        if (attrs != null) {
            // obtainStyledAttributes needs the ids in ascending order: src comes before text.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src, android.R.attr.text});
            Drawable icon = a.getDrawable(0);
            if (icon != null) {
                imgIcon.setImageDrawable(icon);
            }
            tvText.setText(a.getText(1));
            a.recycle();
        }
    }

    public void setText(String text) {
        tvText.setText(text);
    }

    public TextView getTextView() {
        return tvText;
    }

    public void setImage(Drawable drawable) {
        imgIcon.setImageDrawable(drawable);
    }

    /**
     * Shows the unread count on the badge; 0 hides it.
     */
    public void setTip(int count) {
        tvTip.setText(String.valueOf(count));
        tvTip.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
