package com.ralrinex.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.FrameLayout;

/**
 * Frame around one item of the compose screen. In delete mode a red badge with a cross is drawn
 * over its top right corner.
 */
public class DeleteLayout extends FrameLayout {
    private boolean showDelete;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DeleteLayout(Context context) {
        super(context);
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (showDelete) {
            float r = 10 * getResources().getDisplayMetrics().density;
            float cx = getWidth() - r;
            float cy = r;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.RED);
            canvas.drawCircle(cx, cy, r, paint);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(r / 4);
            float d = r / 2;
            canvas.drawLine(cx - d, cy - d, cx + d, cy + d, paint);
            canvas.drawLine(cx - d, cy + d, cx + d, cy - d, paint);
        }
    }
}
