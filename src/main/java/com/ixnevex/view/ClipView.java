/*
 * Paints a shaded frame over its own bounds. onDraw fills a band above and a band below a middle
 * region with one filled, anti-aliased paint, and leaves the middle unpainted. drawPath is a
 * separate path-based way to draw the shading, built from arcs of a circle. onDraw does not call
 * it, so it only takes effect if other code invokes it with a canvas, sizes, paint and path.
 */
package com.ixnevex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ClipView extends View {
	public ClipView(Context context) {
		super(context);
	}

	public ClipView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ClipView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 重写视图
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int screenWidth = getWidth(); // 视图的宽度
		int screenHeight = getHeight(); // 视图的高度

		Paint paint = new Paint();
		Path path = new Path();

		paint.setStyle(Paint.Style.FILL); // 充满
		paint.setStrokeWidth(5); // 画笔宽度
		paint.setAntiAlias(true); // 设置是否使用抗锯齿功能
		paint.setColor(0xAA000000);// 设置颜色

		// Despite their names, both values are vertical coordinates that scale with the view's
		// height. For a height of 800, the top band covers 0 to 100 and the bottom band covers 600
		// to 800, so rows 100 to 600 stay unpainted.
		int right = 3 * screenHeight / 4;
		int left = screenHeight / 8;
		// 上矩形
		canvas.drawRect(0, 0, screenWidth, left, paint);
		// 左矩形
		canvas.drawRect(0, left, 0, right, paint);
		// 右矩形
		canvas.drawRect(screenWidth, left, screenWidth, right, paint);
		// 底矩形
		canvas.drawRect(0, right, screenWidth, screenHeight, paint); // 普通画法
	}

	/**
	 * @param canvas
	 * @param screenWidth
	 * @param screenHeight
	 * @param paint
	 * @param path
	 *            通过路径绘制
	 */
	private void drawPath(Canvas canvas, int screenWidth, int screenHeight,
			Paint paint, Path path) {
		// The caller supplies the path, so reset clears any segments left from an earlier use
		// before new ones are added.
		path.reset();
		int left = screenHeight / 8;
		paint.setStyle(Paint.Style.FILL); // 充满
		paint.setStrokeWidth(5); // 画笔宽度
		paint.setAntiAlias(true); // 设置是否使用抗锯齿功能
		paint.setColor(0xAA000000);// 设置颜色
		path.moveTo(0, 0);
		path.lineTo(0, left);
		// The oval starts at y = left, and its width and height both equal screenWidth, so it is a
		// circle whose diameter is the view width.
		RectF rectF = new RectF(); // 椭圆,也可以是圆
		rectF.left = 0;
		rectF.top = left;
		rectF.right = screenWidth;
		rectF.bottom = screenWidth + left;
		// A start angle of 180 with a sweep of 180 traces the upper half of that circle, from its
		// left edge across to its right edge.
		path.arcTo(rectF, 180, 180); // 月牙效果
		path.lineTo(screenWidth, left);
		path.lineTo(screenWidth, 0);
		path.moveTo(0, left);
		path.arcTo(rectF, -180, -180); // 月牙效果
		path.lineTo(screenWidth, left);
		path.lineTo(screenWidth, screenHeight);
		path.lineTo(0, screenHeight);
		path.close();
		canvas.drawPath(path, paint);
	}
}
