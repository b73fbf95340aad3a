/*
 * BottomMenuItem holds the data for one bottom menu row: its text, an optional drawable with the
 * side it sits on, whether the row can be selected, and its current selected flag.
 * BottomMenuAdapter reads these fields and writes selected directly.
 */
package com.ixnevex.view.dialog.bottommenu;

public class BottomMenuItem {
    private int iconId = -1;
    private String content;

    /**
     * Written directly by BottomMenuAdapter when rows are toggled or cleared.
     */
    public boolean selected = false ;

    /**
     * -1 means no drawable; the adapter draws it only when the value is positive.
     */
    private int textDrawable = -1;
    /**
     * When false, the adapter shows an arrow instead of a check icon and ignores selected when
     * drawing.
     */
    private boolean isSelectedEnable = true ;

    public void setGravity(Gravity gravity) {
        this.gravity = gravity;
    }

    public Gravity getGravity() {
        return gravity;
    }

    /**
     * Only left and right place a drawable in the adapter. The constructors without a gravity
     * argument leave it null.
     */
    private Gravity gravity ;
    
    public BottomMenuItem() {

    }
    

    public BottomMenuItem(String content) {
        this.iconId = -1 ;
        this.content = content;
    }
    public BottomMenuItem(int iconId,String content,Gravity gravity) {
        this.iconId = iconId;
        this.content = content;
        this.gravity = gravity ;
    }
    public BottomMenuItem(boolean isSelectedEnable,int iconId,String content,Gravity gravity,int textDrawable) {
        this.isSelectedEnable= isSelectedEnable;
        this.iconId = iconId;
        this.content = content;
        this.gravity = gravity ;

        this.textDrawable = textDrawable ;
    }
    
    public BottomMenuItem(int iconId,String content) {
        // Defaults the gravity to left.
        this(iconId,content, Gravity.left);
    }
    public BottomMenuItem(String content,Gravity gravity) {
        this.content = content;
        this.gravity = gravity ;
    }

    public int getIconId() {
        return iconId;
    }
    public void setIconId(int iconId) {
        this.iconId = iconId;
    }
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }

    public int getTextDrawable() {
        return textDrawable;
    }

    public void setTextDrawable(int textDrawable) {
        this.textDrawable = textDrawable;
    }

    public boolean isSelectedEnable() {
        return isSelectedEnable;
    }

    public void setSelectedEnable(boolean isSelectedEnable) {
        this.isSelectedEnable = isSelectedEnable;
    }

    @Override
    public String toString() {
        return "BottomMenuItem [iconId=" + iconId + ", content=" + content + "]";
    }
    public enum Gravity{left,right,top,bottom,center};
}
