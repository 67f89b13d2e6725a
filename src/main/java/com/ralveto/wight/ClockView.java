package com.ralveto.wight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载中的表盘动画：指针绕圈转动
 */
public class ClockView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;
    private int angle;

    public ClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        running = true;
        invalidate();
    }

    public void stop() {
        running = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - 4;
        if (radius <= 0) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.parseColor("#fd730a"));
        canvas.drawCircle(cx, cy, radius, paint);
        double rad = Math.toRadians(angle - 90);
        canvas.drawLine(cx, cy, cx + (float) (Math.cos(rad) * radius * 0.8), cy + (float) (Math.sin(rad) * radius * 0.8), paint);
        if (running) {
            angle = (angle + 6) % 360;
            postInvalidateDelayed(50);
        }
    }
}
