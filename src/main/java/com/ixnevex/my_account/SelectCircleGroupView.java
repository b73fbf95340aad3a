/*
 * A three-slot selector that shows three items (积分, 余额 and 代金券) in a ring, with one in the centre
 * and its neighbours on each side. The items form a circular, doubly linked list of ItemInfo
 * nodes, and mCurrent points at the centred one. Tapping the left or right panel moves mCurrent
 * one step back or forward, plays a short slide on the side panels and redraws all six text views.
 * Callers can centre an item or change its shown value by position, and they receive the new
 * position and label through OnSelectedChangeListener. The constructor must find the views before
 * init runs, because init reads their text.
 */
package com.ixnevex.my_account;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevex.common.sharedpreferences.DataManager;
import com.ixnevex.model.common.util.StringUtils;
import com.ixnevex.truck.R;

public class SelectCircleGroupView extends LinearLayout {

	/**
	 * These translations are built only on the first tap, from the tapped panel's width. After
	 * that they are reused, so later size changes don't rebuild them.
	 */
	TranslateAnimation am_left_center;// 左边跑到中间
	TranslateAnimation am_center_left;// 中间跑到左边
	TranslateAnimation am_center_right;// 中间跑到右边
	TranslateAnimation am_right_center;// 右边跑到中间
	TranslateAnimation am_right_right;
	TranslateAnimation am_left_left;
	TranslateAnimation am_ll_left;
	TranslateAnimation am_ll_right;
	/**
	 * Set to true once the animations have been built.
	 */
	boolean flag = false;

	DataManager dataManager;

	private TextView tv_left_label, tv_left;
	private TextView tv_center_label, tv_center;
	private TextView tv_right_label, tv_right;
	private ItemInfo mCurrent;

	private OnSelectedChangeListener mOnSelectedChangeListener;

	ImageView img_score, img_balance, img_coupon;
	RelativeLayout rl_left, rl_center, rl_right;
	/**
	 * Static, so every instance shares the last tap direction; it is null until the first tap.
	 */
	public static String left_right = null;

	public SelectCircleGroupView(Context context) {
		this(context, null);
	}

	public SelectCircleGroupView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(getContext(), R.layout.view_circle_group_select, this);
		dataManager = new DataManager(context);
		img_score = (ImageView) findViewById(R.id.img_score);
		img_balance = (ImageView) findViewById(R.id.img_balance);
		img_coupon = (ImageView) findViewById(R.id.img_coupon);
		rl_left = (RelativeLayout) findViewById(R.id.rl_left);
		rl_center = (RelativeLayout) findViewById(R.id.rl_center);
		rl_right = (RelativeLayout) findViewById(R.id.rl_right);

		tv_left_label = (TextView) findViewById(R.id.tv_left_label);
		tv_left = (TextView) findViewById(R.id.tv_left);

		tv_center_label = (TextView) findViewById(R.id.tv_center_label);
		tv_center = (TextView) findViewById(R.id.tv_center);

		tv_right_label = (TextView) findViewById(R.id.tv_right_label);
		tv_right = (TextView) findViewById(R.id.tv_right);

		findViewById(R.id.rl_left).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Moving to the previous node turns the ring backwards. From the start
						// state (余额 centred), a tap here centres 积分, puts 代金券 on the left and 余额
						// on the right.
						mCurrent = mCurrent.getPrev();
						left_right = "left";
						// The animation offsets are multiples of this width w; e.g. with w = 200,
						// am_ll_right slides from x=600 to x=400.
						int binformtion_activity_moneyX = rl_left.getWidth();

						if (flag == false) {

							am_left_center = new TranslateAnimation(0,
									binformtion_activity_moneyX, 0, 0);
							am_left_center.setDuration(2000);
							am_center_left = new TranslateAnimation(
									binformtion_activity_moneyX, 0, 0, 0);
							am_center_left.setDuration(2000);

							am_center_right = new TranslateAnimation(
									binformtion_activity_moneyX,
									binformtion_activity_moneyX * 2, 0, 0);
							am_center_right.setDuration(2000);
							am_right_center = new TranslateAnimation(
									binformtion_activity_moneyX * 2,
									binformtion_activity_moneyX, 0, 0);
							am_right_center.setDuration(2000);

							am_right_right = new TranslateAnimation(
									binformtion_activity_moneyX * 2,
									binformtion_activity_moneyX * 3, 0, 0);
							am_right_right.setDuration(2000);
							am_left_left = new TranslateAnimation(0,
									-binformtion_activity_moneyX, 0, 0);
							am_left_left.setDuration(2000);

							// Only the two 200 ms slides are started: the left panel comes in from
							// -w to 0, and the right panel goes from 3w to 2w.
							am_ll_left = new TranslateAnimation(
									-binformtion_activity_moneyX, 0, 0, 0);
							am_ll_left.setDuration(200);
							am_ll_right = new TranslateAnimation(
									binformtion_activity_moneyX * 3,
									binformtion_activity_moneyX * 2, 0, 0);
							am_ll_right.setDuration(200);

							flag = true;
						}
						rl_left.startAnimation(am_ll_left);
						rl_right.startAnimation(am_ll_right);

						// Runs after mCurrent has changed, so the labels and the listener see the
						// new centre.
						notifyDataSetChanged();
					}
				});

		findViewById(R.id.rl_right).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Moving to the next node turns the ring forwards; from the start state,
						// 代金券 becomes the centred item.
						mCurrent = mCurrent.getNext();
						left_right = "right";
						int binformtion_activity_moneyX = rl_right.getWidth();

						if (flag == false) {
							am_left_center = new TranslateAnimation(0,
									binformtion_activity_moneyX, 0, 0);
							am_left_center.setDuration(2000);
							am_center_left = new TranslateAnimation(
									binformtion_activity_moneyX, 0, 0, 0);
							am_center_left.setDuration(2000);

							am_center_right = new TranslateAnimation(
									binformtion_activity_moneyX,
									binformtion_activity_moneyX * 2, 0, 0);
							am_center_right.setDuration(2000);
							am_right_center = new TranslateAnimation(
									binformtion_activity_moneyX * 2,
									binformtion_activity_moneyX, 0, 0);
							am_right_center.setDuration(2000);

							am_right_right = new TranslateAnimation(
									binformtion_activity_moneyX * 2,
									binformtion_activity_moneyX * 3, 0, 0);
							am_right_right.setDuration(2000);
							am_left_left = new TranslateAnimation(0,
									-binformtion_activity_moneyX, 0, 0);
							am_left_left.setDuration(2000);

							am_ll_left = new TranslateAnimation(
									-binformtion_activity_moneyX, 0, 0, 0);
							am_ll_left.setDuration(200);
							am_ll_right = new TranslateAnimation(
									binformtion_activity_moneyX * 3,
									binformtion_activity_moneyX * 2, 0, 0);
							am_ll_right.setDuration(200);

							flag = true;
						}

						rl_right.startAnimation(am_ll_right);
						rl_left.startAnimation(am_ll_left);
						notifyDataSetChanged();
					}
				});

		// Must run after the text views are found, since each node takes its first value from
		// their text.
		init();
	}

	/**
	 * Builds the ring center → right → left → center with positions 0, 1 and 2, each linked both
	 * ways. The nodes' values come from tv_left, tv_center and tv_right in that order. No redraw
	 * happens here, so the layout's own text stays until the first tap or setter call.
	 */
	private void init() {
		ItemInfo center = new ItemInfo();
		ItemInfo right = new ItemInfo();
		ItemInfo left = new ItemInfo();

		center.setPosition(0);
		center.setLabel("积分");
		center.setValue(tv_left.getText().toString());
		center.setPrev(left);
		center.setNext(right);

		right.setPosition(1);
		right.setValue(tv_center.getText().toString());
		right.setLabel("余额");
		right.setPrev(center);
		right.setNext(left);

		left.setPosition(2);
		left.setLabel("代金券");
		left.setValue(tv_right.getText().toString());
		left.setPrev(right);
		left.setNext(center);

		// Starts on position 1 (余额).
		mCurrent = right;
	}

	/**
	 * Puts the previous node in the left slot, the current node in the centre and the next node in
	 * the right slot. It then reports the centred position and label, if a listener is set.
	 */
	private void notifyDataSetChanged() {
		tv_left_label.setText(mCurrent.getPrev().getLabel());
		tv_left.setText(mCurrent.getPrev().getValue());

		tv_center_label.setText(mCurrent.getLabel());
		tv_center.setText(mCurrent.getValue());

		tv_right_label.setText(mCurrent.getNext().getLabel());
		tv_right.setText(mCurrent.getNext().getValue());

		if (mOnSelectedChangeListener != null) {
			mOnSelectedChangeListener.onSelectedChange(mCurrent.getPosition(),
					mCurrent.getLabel());
		}
	}

	/**
	 * Walks the next links from mCurrent until it gets back to the start, visiting each of the
	 * three nodes once.
	 */
	private ItemInfo getItemInfoByPosition(int position) {
		ItemInfo originInfo = mCurrent;
		ItemInfo type = mCurrent;
		do {
			if (type.getPosition() == position) {
				return type;
			}
			type = type.getNext();
		} while (type != originInfo);
		// An unknown position throws rather than returning null.
		throw new IllegalStateException("Not found info with position: "
				+ position);
	}

	/**
	 * Centres the item with the given position and redraws, which also notifies the listener.
	 */
	public void setCurrent(int position) {
		ItemInfo info = getItemInfoByPosition(position);
		if (info != null) {
			mCurrent = info;
			notifyDataSetChanged();
		}
	}

	/**
	 * Changes one item's shown value wherever it sits in the ring, then redraws.
	 */
	public void displayValue(int position, String value) {
		ItemInfo info = getItemInfoByPosition(position);
		if (info != null) {
			info.setValue(value);
			notifyDataSetChanged();
		}
	}

	public void setOnSelectedChangeListener(OnSelectedChangeListener l) {
		mOnSelectedChangeListener = l;
	}

	/**
	 * Returns the last tap direction, "left" or "right", or null before any tap.
	 */
	public String getLeft_right() {
		if (StringUtils.isEmpty(left_right) == false) {
			return left_right;
		} else {
			return null;
		}
	}

	public static interface OnSelectedChangeListener {
		void onSelectedChange(int position, String label);
	}

	/**
	 * A node of the ring holding an item's position, label, value and links to its neighbours.
	 */
	private static class ItemInfo {
		private int position;
		private String value;
		private String label;
		private ItemInfo prev;
		private ItemInfo next;

		public ItemInfo() {
		}

		public ItemInfo(int position, String value, String label) {
			this.position = position;
			this.value = value;
			this.label = label;
		}

		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		public String getLabel() {
			return label;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public ItemInfo getPrev() {
			return prev;
		}

		public void setPrev(ItemInfo prev) {
			this.prev = prev;
		}

		public ItemInfo getNext() {
			return next;
		}

		public void setNext(ItemInfo next) {
			this.next = next;
		}
	}
}
