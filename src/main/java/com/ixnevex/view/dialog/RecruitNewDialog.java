/*
 * A bottom-anchored dialog with one ListView of BottomMenuItem rows, used in three modes: a single
 * phone-number row that dials when tapped, a single-choice age picker, and a multi-choice
 * goods-type picker. Each show method first calls initSelectListViewAndEdit, which sets up the one
 * shared ListView and ListAdapter, swaps in new items and picks single or multi mode; the show
 * method then sets the title, buttons and listeners and calls super.show(). Selection state lives
 * in each item's selected flag inside the adapter and is read back on submit. Goods-type choices
 * travel as indexes joined by "、", which showListSelect and getTruckTypeListString parse back.
 */
package com.ixnevex.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixnevex.common.tools.LogsPrinter;

import com.ixnevex.truck.R;
import com.ixnevex.util.CommonUtil;
import com.ixnevex.util.GenericUtil;
import com.ixnevex.view.dialog.bottommenu.BottomMenuItem;

import java.util.ArrayList;
import java.util.List;

public class RecruitNewDialog extends BasicDialog{

	/**
	 * Stays null until the first initSelectListViewAndEdit call, which looks it up and binds the
	 * adapter once.
	 */
	private ListView list;
	private TextView tvTtile;
	private ImageView ivOk;
	private ImageView ivExit;
	private Button btnSubmit;
	private Button btnCancle;
	/**
	 * Created once, on the first initSelectListViewAndEdit call; later calls only replace its
	 * items through setList.
	 */
	private ListAdapter listAdapter;
	private Context context;
	
	/**
	 * showSingleListSelect sets a title and items only for DrivingAge and TruckAge; other values
	 * keep whatever the list showed before.
	 */
	public enum AboutTruckType{
		DrivingAge, TruckAge, PickGoodsType, EXCEPTION
	}

	public interface OnSingleListResultListener{
		/**
		 * Receives the selected items and the index of the first selected one, or -1 when nothing
		 * is selected.
		 */
		public void result(List<BottomMenuItem> selectList, int position);
	}
	
	public interface OnResultListener{
		/**
		 * Receives the selected contents joined by "、" and their indexes joined by "、", the second
		 * keeping a trailing separator.
		 */
		public  void result(String strValue, String intValue);
	}
	/**
	 * Create a new RecruitNewDialog
	 * @param context  the activity context
	 */
	public RecruitNewDialog(Context context, int layoutRes, int theme, int gravity) {
		super(context, layoutRes, theme, gravity);
		this.context = context;
		// Only the header and buttons are looked up here; the list view is looked up later, when
		// items are first supplied.
		initView();
	}
	
	public static RecruitNewDialog recruitNewDialog(Context context){
		RecruitNewDialog dialog = new RecruitNewDialog(context, R.layout.dialog_recruit, R.style.dialog, Gravity.BOTTOM);
		return dialog;
	}
	
	private void initView(){
		tvTtile = (TextView)findViewById(R.id.tv_title);
		ivOk = (ImageView)findViewById(R.id.iv_ok);
		ivExit = (ImageView)findViewById(R.id.iv_exit);
		btnSubmit = (Button)findViewById(R.id.btn_submit);
		btnCancle = (Button)findViewById(R.id.btn_cancle);
	}
	
	/**
	 * isMore true makes the list single-choice. Every call replaces the list's click listener with
	 * a plain toggle, so callers that need another listener must set it afterwards.
	 */
	public void initSelectListViewAndEdit(List<BottomMenuItem> itemList, boolean isMore){
		if (listAdapter == null){
			listAdapter = new ListAdapter(context, itemList, false);
		}
		if (list == null){
			list = (ListView)findViewById(R.id.dialog_bottom_list);
			list.setAdapter(listAdapter);
		}
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				listAdapter.setCurrentPosition(position);
				LogsPrinter.debugError("____TAG", "__"+position);
			}
		});
		listAdapter.showShape();
		listAdapter.isMore = isMore;
		listAdapter.setList(itemList);
		// This resets the right icon to visible, so any call that hides it must come after this
		// method.
		hideOtherView();
	}
	
	public void showMessage(String title, final String phoneNum){
		tvTtile.setText(title); 
		// The phone list is a single centred row, so any tap on the list dials the given number.
		initSelectListViewAndEdit(getExceptionMessage(phoneNum), true);
		AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				CommonUtil.callPhoneNumber(context, phoneNum);
			}
		};
		// Set after initSelectListViewAndEdit, because that call installs its own toggle listener,
		// which this one must replace.
		list.setOnItemClickListener(itemClick);
		btnCancle.setVisibility(View.VISIBLE);
		btnSubmit.setVisibility(View.GONE);
		btnCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		});
		// Must follow initSelectListViewAndEdit, which turns the icon back on; with the icon
		// hidden, getView uses the centred green text style for this row.
		listAdapter.setShowRightIcon(false);
		super.show();
	}
	
	public void showSingleListSelect (AboutTruckType type, int position, final OnSingleListResultListener listener){
		if (type == AboutTruckType.DrivingAge){
			tvTtile.setText("选驾驶年龄");
			initSelectListViewAndEdit(getAge(), true);
			// getAge builds fresh, unselected items, so this toggle selects the row; a position
			// outside 0..3 is ignored and a submit then reports -1.
			listAdapter.setCurrentPosition(position);
		}else if (type == AboutTruckType.TruckAge){
			tvTtile.setText("选货车年龄");
			initSelectListViewAndEdit(getAge(), true);
			listAdapter.setCurrentPosition(position);
		}
		btnCancle.setVisibility(View.VISIBLE);
		btnSubmit.setVisibility(View.VISIBLE);
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Single-choice mode leaves at most one item selected, so getSelectList has at
				// most one entry and getPosition is its index.
				listener.result(listAdapter.getSelectList(), listAdapter.getPosition());
				hide();
			}
		});
		btnCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		});
		super.show();
	}
		
	public void showListSelect(final OnResultListener listener, String list){
		tvTtile.setText("选择常接货物");
		// isMore false makes this a multi-choice list where each tap toggles one row without
		// touching the others.
		initSelectListViewAndEdit(getGoodsType(), false);
		btnCancle.setVisibility(View.VISIBLE);
		btnSubmit.setVisibility(View.VISIBLE);
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Must run before the getters, since it builds the two buffers they read.
				listAdapter.getSelect();
				listener.result(listAdapter.getStrValue(), listAdapter.getIntValue());
				hide();
			}
		});
		btnCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		});
		if (!TextUtils.isEmpty(list)){
			String[] indexes= list.split("、");
			// Clears earlier choices so the string fully defines the selection. Each index toggles
			// its row, so "0、2" selects rows 0 and 2, while "1、1" selects row 1 and then clears it
			// again.
			listAdapter.noOneSelected();
			for (int i = 0; i < indexes.length; i++) {
				if (!TextUtils.isEmpty(indexes[i])){
					int position;
					try {
						position = Integer.parseInt(indexes[i]);
						listAdapter.setCurrentPosition(position);
					} catch (NumberFormatException e) {
						
					}
				}
			}
			listAdapter.getSelect();
			// With a non-empty preset, the listener is called once here, before the dialog is
			// shown, with the parsed selection.
			listener.result(listAdapter.getStrValue(), listAdapter.getIntValue());;
			
		}
		super.show();
	}
	
	/**
	 * Turns an index string into display text in input order. For "2、0" it yields item 2's
	 * content, then "、", then item 0's content. Indexes that are not numbers or lie outside the
	 * goods list are skipped, and it returns "" when nothing matches.
	 */
	public String getTruckTypeListString(String strList){
		if (!TextUtils.isEmpty(strList)){
			StringBuffer stringBuffer = new StringBuffer();	
			String[] indexes= strList.split("、");
			List<BottomMenuItem> list = getGoodsType();
			if (!GenericUtil.isEmpty(list)) {
				for (int i = 0; i < indexes.length; i++) {		
					if (!TextUtils.isEmpty(indexes[i])){
						int position;
						try {
							position = Integer.parseInt(indexes[i]);
							if (position < list.size() && position > -1){
								stringBuffer.append(list.get(position).getContent()).append("、");
							}
						} catch (NumberFormatException e) {
							continue;
						}
					}
				}
			}
			// Drops the trailing "、" appended after the last item.
			if (stringBuffer.length() > 1){
				return stringBuffer.substring(0, stringBuffer.length() - 1);
			}
		}
		return "";
	}
	/**
	 *  this method set the left icon click listener and right icon click listener  
	 * @param l – the listener that will run when you click the left icon
	 * @param r – the listener that will run when you click the right icon
	 */
	private  void setLeftRightIconClickListener(View.OnClickListener l, View.OnClickListener r){
		ivExit.setOnClickListener(l);
		ivOk.setOnClickListener(r);
		
	}
	
	/**
	 * set the dialog position in the window to the bottom
	 */
	protected void setGravity() {
		setGravity(Gravity.BOTTOM);
	}
	
	/**
	 * One row per entry of the produce_list array resource, in array order, so a row's index
	 * matches the indexes used in the "、" strings.
	 */
	public List<BottomMenuItem> getGoodsType() {
		String[] bank_list = getContext().getResources().getStringArray(
				R.array.produce_list);
		List<BottomMenuItem> listDate = new ArrayList<BottomMenuItem>();
		for (int i = 0; i < bank_list.length; i++) {
			BottomMenuItem item = new BottomMenuItem(R.drawable.right_icon, bank_list[i], BottomMenuItem.Gravity.right);
			listDate.add(item);
		}
		return listDate;
	}
	
	public List<BottomMenuItem> getExceptionMessage(String phoneNum){
		List<BottomMenuItem> listDate = new ArrayList<BottomMenuItem>();
		BottomMenuItem item = new BottomMenuItem(phoneNum, BottomMenuItem.Gravity.center);
		listDate.add(item);
		return listDate;
	}
	
	/**
	 * The four fixed ranges here define the positions used by showSingleListSelect and
	 * getAgeString.
	 */
	public List<BottomMenuItem> getAge() {
		List<BottomMenuItem> listDate = new ArrayList<BottomMenuItem>();
		BottomMenuItem item = new BottomMenuItem(R.drawable.right_icon, "0-1年", BottomMenuItem.Gravity.right);
		listDate.add(item);
		
		BottomMenuItem item1 = new BottomMenuItem(R.drawable.right_icon, "1-3年", BottomMenuItem.Gravity.right);
		listDate.add(item1);
		
		BottomMenuItem item2 = new BottomMenuItem(R.drawable.right_icon, "3-5年", BottomMenuItem.Gravity.right);
		listDate.add(item2);
		
		BottomMenuItem item3 = new BottomMenuItem(R.drawable.right_icon, "5年以上", BottomMenuItem.Gravity.right);
		listDate.add(item3);
		return listDate;
	}
	
	/**
	 * Maps a stored age index back to its label, for example 2 gives "3-5年"; a negative index or
	 * one of 4 or more gives "".
	 */
	public String getAgeString(int position){
		if (position < 0){
			return "";
		}else {
			List<BottomMenuItem> listDate = getAge();
			if (GenericUtil.isEmpty(listDate) || position >= listDate.size()){
				return "";
			}
			return getAge().get(position).getContent();
		}
	}
	
	
	public class ListAdapter extends BaseAdapter {
		/**
		 * strValue and intValue are null until getSelect runs, so getStrValue and getIntValue need
		 * getSelect to be called first.
		 */
		private StringBuffer strValue;
		private StringBuffer intValue;
		
		public String getIntValue() {
			return intValue.toString();
		}
		public String getStrValue() {
			// Strips the trailing "、": with rows 0 and 2 selected it gives "A、C" while getIntValue
			// gives "0、2、".
			return strValue.length() > 0 ? strValue.substring(0, strValue.length() -1) : "";
		}
		private List<BottomMenuItem> list = new ArrayList<BottomMenuItem>();  
		private boolean showTopShape = false;
		private boolean showBottomShape = false;
		private boolean isShowRightIcon = true;
		/**
		 * Last position that became selected, written by setCurrentPosition and getView and reset
		 * to -1 by noOneSelected. Only getSeletedValue reads it.
		 */
		protected int currentPosition = -1;
		private Context context;
		/** when `true`, selecting an item clears all other selections */
		private boolean isMore = false;

		public ListAdapter(Context context, List<BottomMenuItem> list,
				boolean flag) {
			this.context = context;
			this.list = list;
			showTopShape = flag;
		}
		public ListAdapter(Context context, List<BottomMenuItem> list) {
			this(context, list, false);
		}

		public void setList(List<BottomMenuItem> list) {
			this.list = list;
			notifyDataSetChanged();
		}
		
		/**
		 * Scans from the top, so it returns the first selected index or -1.
		 */
		public int getPosition() {
			int marks = -1;	
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).selected){
					marks = i;
					break;
				}
			}
			return marks;
		}
		public void getSelect() {
			strValue = new StringBuffer();
			intValue = new StringBuffer();			
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).selected){
					strValue.append(list.get(i).getContent()).append("、");
					intValue.append(i).append("、");
				}
			}
		}
		
		public List<BottomMenuItem> getSelectList() {
			List<BottomMenuItem> selectList = new ArrayList<BottomMenuItem>();
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).selected) {
					selectList.add(list.get(i));
				}
			}
			return selectList;
		}
		
		public void noOneSelected(){
			for (int i = 0; i < list.size(); i++) {
				list.get(i).selected = false;
			}
			currentPosition = -1;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return GenericUtil.isEmpty(list) ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list == null ? null : list.get(position);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}
		/**
		 * pass `true` to allow only one selected item at a time
		 * @param isMore 
		 *
		 */
		public void isMore(boolean isMore){
			this.isMore = isMore;
		}

		/** toggles the item; clears the others when isMore is set */
		public void setCurrentPosition(int position) {
			if (position >= 0 && position < list.size()) {
				// A tap flips the flag, so tapping a selected row deselects it, in single-choice
				// mode as well.
				list.get(position).selected = !list.get(position).selected;			
				if (isMore){
					setOtherUnSelected(position);
				}
				// A deselecting tap leaves currentPosition unchanged.
				if (list.get(position).selected) {
					currentPosition = position;
				}
				notifyDataSetChanged();
			}
		}

		/**
		 * only one can be selected
		 * @param position
		 * the selected position
		 */
		private void setOtherUnSelected(int position) {
			for (int i = 0; i < list.size(); i++) {
				if (i != position){
					list.get(i).selected = false;
				}
			}
		}
		
		public String getSeletedValue() {
			return currentPosition >= 0 && currentPosition < list.size() ? list
					.get(currentPosition).getContent() : "";
		}

		/** show right icon  */
		public void setShowRightIcon(boolean isShowRightIcon) {
			this.isShowRightIcon = isShowRightIcon;
		}
		/** show bottom shape */
		public void showShape() {
			showBottomShape = true;
		}
		

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.listitem_dialog_bottom_menu, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			BottomMenuItem bean = list.get(position);

			if (bean != null)
				holder.tvName.setText(bean.getContent());
			if (showBottomShape) {
				// Only the last row gets the rounded bottom background; the other rows are set to
				// plain white, so a reused view does not keep the rounded shape.
				if (position == getCount() - 1) {
					holder.llytItem.setBackgroundResource(R.drawable.left_right_bottom_white_shape);
				}else {
					holder.llytItem.setBackgroundResource(R.color.white);
				}
			}
			if (showTopShape && position == 0) {
				holder.llytItem
						.setBackgroundResource(R.drawable.left_right_top_white_shape);
			}
			if (isShowRightIcon){
				holder.ivRightIc.setVisibility(View.VISIBLE);
				// Rows not enabled for selection show an arrow instead of a check mark.
				if (!bean.isSelectedEnable()) {
					holder.ivRightIc.setImageResource(R.drawable.ic_arrow_right);
				} else if (bean.selected) {
					// Drawing also updates currentPosition, so after a full pass it points at the
					// lowest visible selected row.
					currentPosition = position;
					holder.ivRightIc.setImageResource(R.drawable.ic_item_green_selected);
				}else {
					holder.ivRightIc.setImageResource(R.drawable.ic_item_grey_unselect);
				}
			}else {
				holder.ivRightIc.setVisibility(View.GONE);
				if(bean.getGravity() == BottomMenuItem.Gravity.center){
					holder.tvName.setGravity(Gravity.CENTER);
					holder.tvName.setTextColor(context.getResources().getColor(R.color.dialog_green_text));
					holder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.xsSize));
				}
			}
			// A text drawable turns the text grey and puts the icon on the left or right side,
			// depending on the item's gravity; centred items get no drawable.
			if (bean.getTextDrawable() > 0){
				holder.tvName.setTextColor(context.getResources().getColor(R.color.grey_6));
				if(bean.getGravity() == BottomMenuItem.Gravity.left){
					holder.tvName.setCompoundDrawablesWithIntrinsicBounds(bean.getTextDrawable(), 0, 0, 0);
				}else if(bean.getGravity() == BottomMenuItem.Gravity.right){
					holder.tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, bean.getTextDrawable(), 0);
				}
			}
			return convertView;
		}

		final class ViewHolder {
			TextView tvName;
			ImageView ivRightIc;
			LinearLayout llytItem;
			
			ViewHolder(View convertView) {
				tvName = (TextView) convertView.findViewById(R.id.tv_name);
				llytItem = (LinearLayout) convertView
						.findViewById(R.id.llyt_list_item);
				ivRightIc = (ImageView) convertView.findViewById(R.id.iv_dialog_right_ic);
			}
		}
	}
	
	/** hide the left and right icon  */
	private void hideOtherView(){
		// Pins the dialog to the bottom each time the list is set up.
		setGravity();
		ivExit.setVisibility(View.GONE);
		ivOk.setVisibility(View.GONE);
		if (list != null){
			list.setVisibility(View.VISIBLE);
		}
		listAdapter.setShowRightIcon(true);
	}
}
