/*
 * Shows the order's record lines in a vertical RecyclerView built in code rather than from a
 * layout, backed by the fragment's own records list.
 */
package com.ixnevex.truck.biz.order.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.base.view.BaseFragment;
import com.ixnevex.truck.adapter.OrderRecordAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单记录: the order's record lines as a timeline (OrderRecordAdapter). Like the fee page, it is
 * made with no data, so the list stays empty.
 */
public class OrderRecordFrament extends BaseFragment {

    /**
     * Nothing in this class adds to it; it is only handed to the adapter when the view is made.
     */
    private final List<String> records = new ArrayList<String>();

    public static OrderRecordFrament newInstance() {
        Bundle args = new Bundle();
        OrderRecordFrament fragment = new OrderRecordFrament();
        // An empty Bundle is set so that getArguments is not null; no argument is read.
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        // A RecyclerView draws nothing without a layout manager; the linear one stacks the lines
        // top to bottom.
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(new OrderRecordAdapter(inflater.getContext(), records));
        return list;
    }
}
