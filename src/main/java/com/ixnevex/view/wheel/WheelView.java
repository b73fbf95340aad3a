/*
 * Draws up to offset * 2 + 1 rows of text centred on selectedIndex, with the middle row coloured
 * and framed by two lines, and asks for exactly that many rows of height. A drag turns its
 * vertical distance from the down point into whole rows and applies them through setSeletion,
 * which clamps to the list. On release, if the selection differs from the one at the down event,
 * the listener gets selectedIndex + offset and the item's text. setItems copies the list and
 * resets the selection to 0.
 */
package com.ixnevex.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker: the selected item in the middle row, with offset neighbours above and below.
 * Dragging up or down moves the selection one item per row height; when the finger lifts on a new
 * item the listener gets its index counted with the offset (the first item is reported as offset)
 * and its text. setSeletion moves the selection without telling the listener.
 */
public class WheelView extends View {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    private List<String> items = new ArrayList<String>();
    /**
     * Rows shown on each side of the selection; the default of 1 gives three rows.
     */
    private int offset = 1;
    private int selectedIndex;
    private OnWheelViewListener onWheelViewListener;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    /**
     * 2.5 times the text size: 16 sp at density 2 is 32 px, giving 80 px rows.
     */
    private int itemHeight;

    private float downY;
    private int downIndex;

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#83cde6"));
        itemHeight = (int) (textSize * 2.5f);
    }

    public void setOffset(int offset) {
        this.offset = offset;
        requestLayout();
    }

    public void setItems(List<String> list) {
        // The copy keeps later changes to the caller's list out of the wheel; the listener is not
        // told of the reset to 0.
        items = new ArrayList<String>(list);
        selectedIndex = 0;
        invalidate();
    }

    /**
     * Selects the item at position (counted from 0, without the offset).
     */
    public void setSeletion(int position) {
        // Clamped into the list: with 5 items, 9 gives 4 and -2 gives 0; with no items min gives
        // -1 and max lifts it to 0.
        selectedIndex = Math.max(0, Math.min(position, items.size() - 1));
        invalidate();
    }

    public String getSeletedItem() {
        // An empty list gives "" instead of reading index 0.
        return items.isEmpty() ? "" : items.get(selectedIndex);
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        onWheelViewListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: offset 1 and 80 px rows ask for 240 px; resolveSize lets an exact or smaller
        // at-most height from the parent win.
        int height = itemHeight * (offset * 2 + 1);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        // Top of the middle row; the row at distance r is drawn r * itemHeight below it (above for
        // negative r).
        int middleTop = getHeight() / 2 - itemHeight / 2;
        canvas.drawLine(0, middleTop, getWidth(), middleTop, linePaint);
        canvas.drawLine(0, middleTop + itemHeight, getWidth(), middleTop + itemHeight, linePaint);
        for (int row = -offset; row <= offset; row++) {
            int index = selectedIndex + row;
            // Rows past either end stay blank, so near the first or last item fewer than offset *
            // 2 + 1 texts show.
            if (index < 0 || index >= items.size()) {
                continue;
            }
            textPaint.setColor(row == 0 ? Color.parseColor("#0288ce") : Color.parseColor("#bbbbbb"));
            // ascent is negative, so subtracting half of descent + ascent puts the glyphs' middle
            // on the row's middle.
            float baseline = middleTop + row * itemHeight + itemHeight / 2f
                    - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(items.get(index), centerX, baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            // With no items no gesture is taken, so the parent gets the touch.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                // Returning true on DOWN is what brings the following MOVE and UP events here.
                downIndex = selectedIndex;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging up shows later items.
                int steps = (int) ((downY - event.getY()) / itemHeight);
                // Example: 80 px rows, down at y = 300 and now at y = 130 gives 170 / 80 = 2, so
                // two items later; the cast truncates toward zero, so a partial row does not
                // count.
                setSeletion(downIndex + steps);
                return true;
            case MotionEvent.ACTION_UP:
                if (selectedIndex != downIndex && onWheelViewListener != null) {
                    // Reported with the offset added: with offset 1, the first item comes as 1; a
                    // drag that ends where it began reports nothing.
                    onWheelViewListener.onSelected(selectedIndex + offset, items.get(selectedIndex));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
