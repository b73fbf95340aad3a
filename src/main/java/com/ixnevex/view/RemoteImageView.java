/*
 * ImageView that can overlay a loading ring on its image. init prepares a circle paint, an arc
 * paint, both radii from dimension resources, and a smoothing draw filter. onDraw draws the image
 * first, then the circle and a clockwise arc whose sweep is progress divided by totalProgress. The
 * ring appears only when all of these hold: showLoadingProgress is on, loading is not canceled, a
 * download is in progress, progress is non-negative, and totalProgress is positive.
 */
package com.ixnevex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixnevex.truck.R;

public class RemoteImageView extends ImageView {
	private int progress = 0;
	private int totalProgress = 0;
	private boolean isDownloading = false;
	private Paint circlePaint;
	private Paint arcPaint;
	private int circleRadius = 0;
	private int arcRadius = 0;
	private RectF arcRect;
	private PaintFlagsDrawFilter filter;
	private boolean showLoadingProgress = true;
	private boolean isCanceled = false;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!showLoadingProgress) {
			return;
		}
		if (isCanceled) {
			return;
		}
		if (!isDownloading) {
			return;
		}

		// A zero or negative total would divide by zero or give a meaningless sweep, so nothing is
		// drawn in that case.
		if (progress < 0 || totalProgress <= 0) {
			return;
		}

		canvas.setDrawFilter(filter);

		int centerX = getWidth() / 2;
		int centerY = getHeight() / 2;

		canvas.drawCircle(centerX, centerY, circleRadius, circlePaint);
		// The same arcRect is reused on every frame instead of being allocated in onDraw, so it is
		// recomputed around the current centre each time.
		arcRect.left = centerX - arcRadius;
		arcRect.top = centerY - arcRadius;
		arcRect.right = centerX + arcRadius;
		arcRect.bottom = centerY + arcRadius;

		// With totalProgress at 360 from init, a progress of 90 gives a 90-degree sweep. The arc
		// starts at -90, the top of the circle, and runs clockwise to the right side.
		float degree = (float) progress / totalProgress * 360;
		canvas.drawArc(arcRect, -90, degree, false, arcPaint);
	}

	public RemoteImageView(Context context) {
		super(context);
		init();
	}

	public RemoteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		circlePaint = new Paint();
		circlePaint.setColor(0xff868695); // 86 86 95
		circlePaint.setAntiAlias(true);
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStrokeWidth(getResources().getDimensionPixelSize(
				R.dimen.remote_image_view_default_circle_stroke_width));
		circleRadius = getResources().getDimensionPixelSize(
				R.dimen.remote_image_view_default_circle_radis);

		arcPaint = new Paint();
		arcPaint.setAntiAlias(true);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(getResources().getDimensionPixelSize(
				R.dimen.remote_image_view_default_arc_stroke_width));
		arcPaint.setColor(0xffb9b9c8); // b9 b9 c8
		arcRadius = getResources().getDimensionPixelSize(
				R.dimen.remote_image_view_default_arc_radis);

		arcRect = new RectF();

		filter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG);

		// Starts idle with a total of 360, so one unit of progress maps to one degree of arc.
		isDownloading = false;
		progress = 0;
		totalProgress = 360;
	}

	public void setShowLoadingProgress(boolean show) {
		showLoadingProgress = show;
	}
}
