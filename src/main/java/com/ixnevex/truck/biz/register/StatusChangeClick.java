/*
 * Four callbacks: a show flag, a success signal, a crash flag and an item index.
 */
package com.ixnevex.truck.biz.register;

public interface StatusChangeClick {

    public void circleDialog(boolean show);

    public void regSuccess();

    public void setCrash(boolean isCrash);

    public void onSwitch(int item);
}
