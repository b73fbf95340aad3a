package com.ixnevex.model.home;

/**
 * One entry of the drawer menu: its sort id, title, icon and the screen it opens.
 */
public class MenuItem {

    private int id;
    private int strId;
    private int resId;
    private Class<?> c;

    public MenuItem(int id, int strId, int resId, Class<?> c) {
        this.id = id;
        this.strId = strId;
        this.resId = resId;
        this.c = c;
    }

    public int getId() {
        return id;
    }

    /** string resource of the title */
    public int getStrId() {
        return strId;
    }

    /** drawable resource of the icon */
    public int getResId() {
        return resId;
    }

    /** activity the entry opens */
    public Class<?> getC() {
        return c;
    }
}
