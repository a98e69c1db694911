/*
 * Draws an image view, then paints a play mark over it: a half-transparent dark circle with a
 * white triangle pointing right, both centred in the view.
 */
package com.ralrinex.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.ImageView;

/**
 * Video thumbnail: the image with a play mark drawn over its centre.
 */
public class VedioImageView extends ImageView {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VedioImageView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The mark is drawn after the image, so it sits on top.
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is a quarter of the smaller side. For a 200x100 view: cx 100, cy 50, r 25.
        float r = Math.min(cx, cy) / 2;
        paint.setColor(Color.argb(128, 0, 0, 0));
        canvas.drawCircle(cx, cy, r, paint);
        Path play = new Path();
        // The triangle's left edge is at cx - r/3 and its tip at cx + r/2, so the shape sits
        // inside the circle.
        play.moveTo(cx - r / 3, cy - r / 2);
        play.lineTo(cx - r / 3, cy + r / 2);
        play.lineTo(cx + r / 2, cy);
        play.close();
        paint.setColor(Color.WHITE);
        canvas.drawPath(play, paint);
    }
}
