// Stand-in for the flowlayout library's TagAdapter (the library is not served here): the tags of a TagFlowLayout and the positions to show selected.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {

    private final List<T> tagDatas;
    /** Positions to show selected when the layout (re)builds its tags. */
    final Set<Integer> preCheckedList = new HashSet<Integer>();
    /** The layout showing these tags, told of each change. */
    TagFlowLayout layout;

    public TagAdapter(List<T> datas) {
        tagDatas = datas;
    }

    int getCount() {
        return tagDatas == null ? 0 : tagDatas.size();
    }

    T getItem(int position) {
        return tagDatas.get(position);
    }

    /**
     * Adds positions to the selected ones; the layout shows them at once.
     */
    public void setSelectedList(int... poses) {
        for (int pos : poses) {
            preCheckedList.add(pos);
        }
        if (layout != null) {
            layout.onChanged();
        }
    }

    /**
     * The view of the tag at position, not yet attached to parent.
     */
    public abstract View getView(FlowLayout parent, int position, T t);
}
