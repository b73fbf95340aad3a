package com.ixnevex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rings spreading out from the middle, like ripples, while the view shows (around the main
 * screen's start/stop button).
 */
public class WaveRipView extends View {

    private static final int RINGS = 3;
    private static final long FRAME_MS = 50;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float phase;

    public WaveRipView(Context context) {
        this(context, null);
    }

    public WaveRipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.rgb(0x3f, 0xa0, 0x5c));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < RINGS; i++) {
            // each ring grows from the middle to the edge and fades as it grows
            float part = (phase + (float) i / RINGS) % 1f;
            paint.setAlpha((int) (255 * (1 - part)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * part, paint);
        }
        if (getVisibility() == VISIBLE) {
            phase = (phase + 0.02f) % 1f;
            postInvalidateDelayed(FRAME_MS);
        }
    }
}
