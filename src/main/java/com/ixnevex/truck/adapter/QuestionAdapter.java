/*
 * Adapts a fixed string array to a list and tracks one selected index. setCurrent stores the index
 * and asks the list to redraw; getView then shows the check mark only on the row at that index.
 * getSelectPositionString returns the text at the selected index.
 */
package com.ixnevex.truck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.truck.R;

/**
 * Single-choice list of reasons (complaints, not-concluded reasons). The first reason is chosen
 * until setCurrent picks another; the chosen row shows a mark.
 */
public class QuestionAdapter extends BaseAdapter {

    private Context context;
    private String[] questions;
    /**
     * Not range-checked, so a position outside the array makes getSelectPositionString throw
     * ArrayIndexOutOfBoundsException; with an empty array it throws even at 0.
     */
    private int selectPosition = 0;

    public QuestionAdapter(Context context, String[] questions) {
        this.context = context;
        this.questions = questions;
    }

    public void setCurrent(int position) {
        selectPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public String getSelectPositionString() {
        return questions[selectPosition];
    }

    @Override
    public int getCount() {
        return questions.length;
    }

    @Override
    public String getItem(int position) {
        return questions[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are recycled, so the mark's visibility is set on every call and not only for
            // new rows; otherwise a reused row could keep a stale mark.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_question, parent, false);
        }
        TextView tvQuestion = (TextView) convertView.findViewById(R.id.tvQuestion);
        ImageView ivCheck = (ImageView) convertView.findViewById(R.id.ivQuestionCheck);
        tvQuestion.setText(questions[position]);
        // INVISIBLE keeps the mark's space, so the text stays aligned in marked and unmarked rows.
        ivCheck.setVisibility(position == selectPosition ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
