package com.ixnevex.model.order;

/**
 * One row of an order screen's pop-up list: its text and icon.
 */
public class OrderPPWEntity {

    private String text;
    private int drawableId;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }
}
