package cn.ixnevex.ping.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.welrevan.ixnevex.R;

/**
 * ImageView drawn with rounded corners. The corner radii come from the layout attributes
 * roundWidth (horizontal) and roundHeight (vertical), both dimensions defaulting to 5 px.
 */
public class RoundAngleImageView extends ImageView {

    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    private float mRoundWidth = 5;
    private float mRoundHeight = 5;

    public RoundAngleImageView(Context context) {
        this(context, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleImageView, defStyle, 0);
        mRoundWidth = a.getDimension(R.styleable.RoundAngleImageView_roundWidth, mRoundWidth);
        mRoundHeight = a.getDimension(R.styleable.RoundAngleImageView_roundHeight, mRoundHeight);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRect.set(0, 0, getWidth(), getHeight());
        mClipPath.reset();
        mClipPath.addRoundRect(mRect, mRoundWidth, mRoundHeight, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
