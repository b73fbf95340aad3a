/*
 * Shows a spinning loading image: one bitmap is drawn each frame at an angle that a background
 * Timer moves forward. The XML constructor reads a fixed pixel size, and measuring reports that
 * size unchanged. init works out from that size the offset that centres the bitmap and the point
 * it turns around. start() schedules a task that raises a counter, sets the angle and asks for a
 * redraw from the timer thread. onDraw builds translate and rotate into the shared matrix, and
 * stop() cancels the timer and resets the angle.
 */
package com.ixnevex.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixnevex.common.TruckApplication;
import com.ixnevex.truck.R;
import com.ixnevex.util.CommonUtil;

import java.util.Timer;
import java.util.TimerTask;

public class CircleLoadingView extends ImageView {

	private Paint paint;
	private int startAngle = 0;
	private Timer timer;
	private static final int ROTATION_ANGLE = 10;
	private static final int EACH_FRAME_TIME = 4;
	private int color;
	private Bitmap circleLoadingImg;
	private Matrix matrix = new Matrix();
	private int DX, DY;
	private float PX, PY;

	int count = 0;

	private int VIEW_WIDTH;

	private int VIEW_HEIGHT;

	public CircleLoadingView(Context context) {
		super(context);
		init(context);
	}

	public CircleLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray tagArray = context.obtainStyledAttributes(attrs,R.styleable.LoadingView);
		try {
			// Style attribute indexes 0 and 1 are read as width and height in pixels, with 0 when
			// the attribute is absent.
			int w = tagArray.getDimensionPixelOffset(0, 0);
			int h = tagArray.getDimensionPixelOffset(1, 0);
			VIEW_WIDTH = w;
			VIEW_HEIGHT = h;
		} finally {
			tagArray.recycle();
		}
		
		init(context);
	}

	public CircleLoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(context.getResources().getColor(
				R.color.common_title_bar_bg));
		paint.setStrokeWidth(14.5f);
		paint.setStyle(Paint.Style.STROKE);
		color = context.getResources().getColor(R.color.transparent);
		circleLoadingImg = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_loading);
		// The offsets centre the bitmap in the declared size: a 100x100 view with a 40x40 bitmap
		// gives DX 30, and DY 30 minus one dip in pixels.
		DX = VIEW_WIDTH / 2 - circleLoadingImg.getWidth() / 2;
		DY = VIEW_HEIGHT / 2 - circleLoadingImg.getHeight() / 2
				- CommonUtil.dip2px(TruckApplication.getDensity(), 1);
		PX = circleLoadingImg.getWidth() / 2.0f;
		PY = circleLoadingImg.getHeight() / 2.0f;
	}

	private boolean isRunning;

	public void stop() {
		isRunning = false;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		startAngle = 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(VIEW_WIDTH,VIEW_HEIGHT);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(color);
		matrix.setTranslate(DX, DY);
		// preRotate turns the bitmap about its own centre before the translation is applied, so it
		// spins in place.
		matrix.preRotate(startAngle, PX, PY);
		canvas.drawBitmap(circleLoadingImg, matrix, paint);
	}

	public void start() {
		isRunning = true;
		// A running timer is cancelled and the counter reset, so repeated start calls begin again
		// from the first frame instead of stacking tasks.
		if (timer != null) {
			timer.cancel();
			count = 0;
			timer = null;
		}
		startAngle = 0;
		if (timer == null) {
			timer = new Timer();
			TimerTask timerTastk = new TimerTask() {

				@Override
				public void run() {
					count++;
					// The angle grows by one degree per tick, starting at 21 on the first run.
					startAngle = count
							+ 20;
					// postInvalidate is used because this task runs on the Timer thread, not the
					// UI thread.
					postInvalidate();

				}
			};
			// Runs at once and then every 4 ms.
			timer.schedule(timerTastk, 0, EACH_FRAME_TIME);
		}
	}

	public boolean isRunning() {
		return isRunning;
	}
}
