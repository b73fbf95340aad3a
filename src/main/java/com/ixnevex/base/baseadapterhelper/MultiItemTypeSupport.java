/*
 * Declares how a list item chooses its layout and view type from its position and item.
 */
package com.ixnevex.base.baseadapterhelper;

public interface MultiItemTypeSupport<T> {
    int getLayoutId(int position, T t);
    int getViewTypeCount();
    int getItemViewType(int postion, T t);
}
