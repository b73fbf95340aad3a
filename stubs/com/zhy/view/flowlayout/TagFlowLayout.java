// Stand-in for the flowlayout library's TagFlowLayout (the library is not served here): a FlowLayout of an adapter's tags; a click toggles a tag within the maximum selection.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {

        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter<?> tagAdapter;
    /** At most this many tags selected; -1: no limit. */
    private int selectedMax = -1;
    private final Set<Integer> selectedView = new HashSet<Integer>();
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    public void setAdapter(TagAdapter<?> adapter) {
        tagAdapter = adapter;
        adapter.layout = this;
        selectedView.clear();
        changeAdapter();
    }

    /**
     * Sets the limit; a selection already larger than it is cleared.
     */
    public void setMaxSelectCount(int count) {
        if (count >= 0 && selectedView.size() > count) {
            selectedView.clear();
            showSelection();
        }
        selectedMax = count;
    }

    /**
     * The positions selected now: the layout's own set, so a change to it is a change of the
     * selection (shown after onChanged()).
     */
    public Set<Integer> getSelectedList() {
        return selectedView;
    }

    /**
     * Rebuilds the tags from the adapter; the selection becomes the adapter's selected positions.
     */
    public void onChanged() {
        selectedView.clear();
        changeAdapter();
    }

    private void changeAdapter() {
        removeAllViews();
        if (tagAdapter == null) {
            return;
        }
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            View tagView = getTagView(tagAdapter, i);
            final int position = i;
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    doSelect(position);
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tagView);
        }
        for (Integer pos : tagAdapter.preCheckedList) {
            if (pos >= 0 && pos < tagAdapter.getCount()) {
                selectedView.add(pos);
            }
        }
        showSelection();
    }

    private <T> View getTagView(TagAdapter<T> adapter, int position) {
        return adapter.getView(this, position, adapter.getItem(position));
    }

    /**
     * Toggles the tag at position: a selected one is unselected; another is selected while the
     * limit allows, or, with a limit of one, takes the place of the selected one.
     */
    private void doSelect(int position) {
        if (selectedView.contains(position)) {
            selectedView.remove(position);
        } else if (selectedMax == 1 && selectedView.size() == 1) {
            selectedView.clear();
            selectedView.add(position);
        } else if (selectedMax < 0 || selectedView.size() < selectedMax) {
            selectedView.add(position);
        }
        showSelection();
    }

    /**
     * Marks each tag view selected or not (state_selected).
     */
    private void showSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(selectedView.contains(i));
        }
    }
}
