/*
 * Draws a 270-degree arc filled up to the speed (capped at 100) with the speed as text; unlike the
 * library, the tremble flag never shakes the gauge.
 */
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the speedometer gauge (its library is not served): an arc filled up to the speed
 * (0 to 100 km/h over 270 degrees) with the speed written in its middle. Tremble is only kept.
 */
public class SpeedView extends View {
    private static final float MAX_SPEED = 100f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float speed;
    private boolean withTremble;

    public SpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeedAt(float speed) {
        this.speed = speed;
        invalidate();
    }

    public void setWithTremble(boolean withTremble) {
        this.withTremble = withTremble;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = getWidth() / 12f;
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 135, 270, false, paint);
        paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        canvas.drawArc(oval, 135, 270 * Math.min(speed, MAX_SPEED) / MAX_SPEED, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setTextSize(getHeight() / 6f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(String.format("%.0f km/h", speed), getWidth() / 2f, getHeight() / 2f, paint);
    }
}
