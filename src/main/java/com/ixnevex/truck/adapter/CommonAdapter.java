/*
 * A base list adapter that keeps the item list, context and inflater for subclasses, which supply
 * getView. setList and addList change the list and then call notifyDataSetChanged so the attached
 * list view redraws.
 */
package com.ixnevex.truck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.ixnevex.util.GenericUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> itemList = new ArrayList<>();
    protected LayoutInflater layoutInflater;

    public CommonAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

	public List<T> getItemList() {
		return itemList;
	}

	/**
	 * Stores the caller's list object itself, so later edits to that list show up here.
	 */
	public void setList(List<T> itemArrayList) {
		this.itemList = itemArrayList;
		notifyDataSetChanged();
	}

	/**
	 * When the current list is empty, the given list replaces it instead of being copied in. Later
	 * addList calls then append into that same list object.
	 */
	public void addList(List<T> itemArrayList) {
		if (GenericUtil.isEmpty(itemList)) {
			setList(itemArrayList);
		} else {
			itemList.addAll(itemArrayList);
			notifyDataSetChanged();
		}
	}

    @Override
    public int getCount() {
        return !GenericUtil.isEmpty(itemList) ? itemList.size() : 0;
    }

    @Override
    public T getItem(int position) {
        // Returns null when the list is empty, which callers must handle.
        return !GenericUtil.isEmpty(itemList) ? itemList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
