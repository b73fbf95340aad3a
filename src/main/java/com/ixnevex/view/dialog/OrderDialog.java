/*
 * Builds the order-related prompt dialogs on one shared layout. These are yes/no confirmations for
 * cancelling, receiving, delivering and re-creating orders, a reason picker for an unclosed deal,
 * a fallback menu when no driver takes an order, a generic list picker, and an order summary card.
 * Most show methods set the title and message, wire the buttons, then call hideOtherView before
 * BasicDialog's show; hideOtherView picks gravity and button styling for the DialogType and hides
 * every section that type does not use. Core views are bound once in initView, while the single
 * ListView and BottomMenuAdapter are created lazily by whichever list mode runs first and are then
 * reused. getAnswer reads the reason picker's result afterwards.
 */
package com.ixnevex.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixnevex.common.tools.LogsPrinter;

import com.ixnevex.model.order.NewOrderResponse;
import com.ixnevex.model.order.TruckConstant;
import com.ixnevex.truck.R;
import com.ixnevex.util.AndroidUtil;
import com.ixnevex.util.DateUtilsMine;
import com.ixnevex.view.dialog.bottommenu.BottomMenuAdapter;
import com.ixnevex.view.dialog.bottommenu.BottomMenuItem;

import java.util.ArrayList;
import java.util.List;

public class OrderDialog extends BasicDialog {
	
    /**
     * Selects which sections hideOtherView reveals and which gravity setGravity(DialogType)
     * applies; ORDER_INFO and any type not matched there leave all buttons, message, edit field
     * and list hidden.
     */
    public enum DialogType {
        RECEIVING, CANCLE_ORDER, SELECT_PHONE, RECREATE_ORDER, NO_RUSH_ORDER, NOT_TRADED, ORDER_INFO ,CONFIRM
    }
    /**
     * Recorded by the two static factories; rendering is driven by the type passed to each show
     * call instead.
     */
    private DialogType type; 
    private Context context;
    private Button btnCancel, btnConfirm;
    private LinearLayout llytEdit, llytCancle;
    private ListView list;
    private BottomMenuAdapter listAdapter;
    private EditText etAnswer;
    private TextView tvTtile, tvMessage;
    private List<BottomMenuItem> listDate = new ArrayList<BottomMenuItem>();
    /**
     * Order data read only by showOrderInfo and set only through the orderInfo factory, so on
     * other instances showOrderInfo shows nothing.
     */
    private NewOrderResponse.OrderInvariant Invariant;
    
    /**
     * Public marker of the last list mode shown, written only by showNoRushOrder and
     * showListSelect; the other show methods leave it unchanged.
     */
    public DialogType currentType;
    
    /**
     * initView runs after the superclass constructor, which receives the layout id, so the view
     * lookups happen once per instance.
     */
    public OrderDialog(Context context, int layout, int style, int gravity) {
        super(context, layout, style, gravity);
        this.context =context;
        initView();
    }
    
    public OrderDialog(Context context) {
        this(context, R.layout.dialog_bottom_menu, R.style.dialog, Gravity.CENTER);
    }
    
    /**
     * Outside touches are ignored, so closing goes through the wired buttons or listeners. The
     * ListView is not bound here; it is looked up on first list use.
     */
    private void initView() {
        setCanceledOnTouchOutside(false);
        tvMessage = (TextView) findViewById(R.id.tv_message);
        tvTtile = (TextView) findViewById(R.id.tv_title);
        etAnswer = (EditText) findViewById(R.id.et_answer);
        btnCancel = (Button) findViewById(R.id.btnCancle);
        btnConfirm = (Button) findViewById(R.id.btnConfirm);
        llytEdit = (LinearLayout) findViewById(R.id.llyt_et_root);
        llytCancle = (LinearLayout) findViewById(R.id.llyt_cancle);
    }
    
    /**
     * Bottom-anchored instance meant for showNoRushOrder, which re-applies the NO_RUSH_ORDER
     * layout itself.
     */
    public static OrderDialog noRushDialog(Context context){
    	OrderDialog dialog = new OrderDialog(context, R.layout.dialog_bottom_menu, R.style.dialog, Gravity.BOTTOM);
    	dialog.type = DialogType.NO_RUSH_ORDER;
        return dialog;
    }
    /**
     * Top-anchored instance on the order-info layout, carrying the order that showOrderInfo
     * renders.
     */
    public static OrderDialog orderInfo(Context context, NewOrderResponse.OrderInvariant invariant){
   	 OrderDialog dialog = new OrderDialog(context, R.layout.dialog_order_info, R.style.dialog, Gravity.TOP);
   	 dialog.Invariant = invariant;
   	 dialog.type = DialogType.ORDER_INFO;
       return dialog;
   }
 
    /**
     * Generic entry for CANCLE_ORDER, RECEIVING, NOT_TRADED and RECREATE_ORDER, with caller
     * listeners for both buttons; other types get no text, only the layout from hideOtherView.
     * setMessage runs before hideOtherView, which then decides whether the message stays visible,
     * so NOT_TRADED ends with the message hidden and the reason list shown.
     */
    public void show(DialogType type, View.OnClickListener left, View.OnClickListener right){
        if (type == DialogType.CANCLE_ORDER) {
            setTitle("取消订单");
            setMessage("是否确定取消该叫车订单？");
        } else if (type == DialogType.RECEIVING) {
            setTitle("确认送达");
            setMessage("是否确定已送达？");
        } else if (type == DialogType.NOT_TRADED) {
            setTitle("未成交原因");
            initNotTradeListAndEdit();
        } else if (type == DialogType.RECREATE_ORDER) {
            setTitle("确认生成");
            setMessage("是否确定重新生成这个叫车订单？");
        } 
        setLeftRightIconClickListener(left, right);
        hideOtherView(type);
        super.show();
    }
    /**
     * Fills the order summary from Invariant and shows the dialog only when Invariant is non-null.
     * hideOtherView is not called, so the gravity stays as the constructor set it.
     */
    public void showOrderInfo(){
    	TextView mTvStartAddressName = (TextView)findViewById(R.id.tv_start_address_name);
    	TextView mTvEndAddressName = (TextView)findViewById(R.id.tv_end_address_name);
    	
    	ImageView mIvTruckType = (ImageView)findViewById(R.id.ivTruckType);
    	TextView mTvTruckType = (TextView)findViewById(R.id.tvTruckType);
    	TextView mTvOrderTime = (TextView)findViewById(R.id.tvOrderTime);
    	
        if(Invariant != null){
        	NewOrderResponse.PathNodes startNode = Invariant.getStart();
        	NewOrderResponse.PathNodes endNode = Invariant.getDestination();
        	if(startNode != null){
        		// Formats "name(address)", or just the address when the name is empty, then strips
        		// the text "null" that String.format writes for a null field: name "Gate A" with a
        		// null address becomes "Gate A()".
        		mTvStartAddressName.setText(TextUtils.isEmpty(startNode.AddressName) ? String.format("%s", startNode.Address).replace("null", "") : String.format("%s(%s)", startNode.AddressName, startNode.Address).replace("null", ""));
        	}
        	if(endNode != null){
        		mTvEndAddressName.setText(TextUtils.isEmpty(endNode.AddressName) ? String.format("%s", endNode.Address).replace("null", "") : String.format("%s(%s)", endNode.AddressName, endNode.Address).replace("null", ""));
        	}
        	TruckConstant.TruckType type = TruckConstant.getTruckType(Invariant.TruckType);
        	mIvTruckType.setImageResource(type.resId);
        	mTvTruckType.setText(type.name);
        	// A TimeTick that is null or not a number makes parseLong throw; the exception is
        	// swallowed and the time view keeps its previous text.
        	try{
        		mTvOrderTime.setText(DateUtilsMine.getSimpleDate(Long.parseLong(Invariant.TimeTick)));
        	}catch(Exception e){
        	}
        	if(!Invariant.Immediate){
        		findViewById(R.id.tv_book).setVisibility(View.VISIBLE);
        	}else{
        		findViewById(R.id.tv_book).setVisibility(View.GONE);
        	}
        	// tv_zhiding shows when OrderRange equals 2. The big-customer check below can turn it
        	// on again with a different icon even when OrderRange is not 2, so it must stay after
        	// this branch.
        	if(Invariant.OrderRange == 2){
        		findViewById(R.id.tv_zhiding).setVisibility(View.VISIBLE);
        	}else{
        		findViewById(R.id.tv_zhiding).setVisibility(View.GONE);
        	}
        	if(Invariant.BigCustomer!=null && Invariant.BigCustomer.BUCodeParent.equals("2")){
        		TextView tvFlagDriver = (TextView) findViewById(R.id.tv_zhiding);
        		tvFlagDriver.setVisibility(View.VISIBLE);
        		tvFlagDriver.setCompoundDrawablesWithIntrinsicBounds(R.drawable.flag_anneng, 0, 0, 0);
        	}
        	((TextView) findViewById(R.id.tv_order_cost_distance)).setText(Html.fromHtml(String.format("运输里程：<font color='#e60032'>%s</font>公里    预计运费：<font color='#e60032'>%s</font>元", Invariant.Distance, Invariant.Cost)));

           	// Touches on the body reach onTouchListener, which dismisses the dialog.
           	findViewById(R.id.ll_dialog_body).setOnTouchListener(onTouchListener);
           	super.show();
        }
    }
    /**
     * Centered yes/no prompt with caller text; the cancel button only hides the dialog.
     */
    public void confirmMessage(String title, String message, View.OnClickListener right){
        setTitle(title);
        setMessage(message);
        setRightIconClickListener(right);
        hideOtherView(DialogType.CONFIRM);
        super.show();
    }
    
    /**
     * Same layout as show(CANCLE_ORDER, ...), but with a built-in cancel that hides.
     */
    public void showCancleOrder(View.OnClickListener right){
        setTitle("取消订单");
        setMessage("是否确定取消该叫车订单？");
        setRightIconClickListener(right);
        hideOtherView(DialogType.CANCLE_ORDER);
        super.show();
    }
    public void showReceiving(View.OnClickListener right){
        setTitle("确认接货");
        setMessage("是否确定已接货？");
        setRightIconClickListener(right);
        hideOtherView(DialogType.RECEIVING);
        // Must follow hideOtherView, which resets the confirm label to the common string resource.
        btnConfirm.setText("确定");
        super.show();
    }
    /**
     * Same RECEIVING layout as showReceiving, keeping the default confirm label.
     */
    public void showDelivery(View.OnClickListener right){
        setTitle("确认送达");
        setMessage("是否确认送达？");
        setRightIconClickListener(right);
        hideOtherView(DialogType.RECEIVING);
        super.show();
    }
    public void showNotTrade(View.OnClickListener right){
    	
        setTitle("未成交");
        setMessage("如果订单未成交，请联系客服处理");
        setRightIconClickListener(right);
        // Uses the RECEIVING layout, not NOT_TRADED, so no reason list or text field appears. The
        // next prompt's hideOtherView puts back "确定".
        hideOtherView(DialogType.RECEIVING);
        btnConfirm.setText("联系客服");
        super.show();
    }
    /**
     * The cancel row uses the caller's listener, and a row tap passes its position to listener.
     * The items come from getNoRushList only when this call creates the adapter; an adapter left
     * by another mode keeps its items.
     */
    public void showNoRushOrder(OnNoRushClickListener listener, View.OnClickListener cancle){
    	setTitle("暂无司机接单,您还可以");
    	((TextView)findViewById(R.id.tv_dialog_cancle)).setText("取消叫车");
    	initNoRushListViewAndEdit(listener);
        llytCancle.setOnClickListener(cancle);
    	hideOtherView(DialogType.NO_RUSH_ORDER);
    	currentType = DialogType.NO_RUSH_ORDER;
    	super.show();
    	
    }
    /**
     * Fills the shared adapter with the caller's items. The cancel row hides rather than dismisses
     * the dialog, so the instance can be shown again.
     */
    public void showListSelect(List<BottomMenuItem> list, OnNoRushClickListener listener, String title){
    	setTitle(title);
    	((TextView)findViewById(R.id.tv_dialog_cancle)).setText("取消");
    	initSelectListViewAndEdit(list, listener);
        llytCancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hide();
			}
		});
    	// SELECT_PHONE is the layout for every list shown here, whatever the items are.
    	hideOtherView(DialogType.SELECT_PHONE);
    	currentType = DialogType.SELECT_PHONE;
    	super.show();
    	
    }
    

    /**
     * Resets every optional section to GONE and the confirm label to its default, then reveals
     * sections by type. The four confirmation types get both buttons and the message; NOT_TRADED
     * gets the buttons, text field and list; the two list types get the cancel row and list.
     * Resetting first means a reused instance keeps no sections from an earlier prompt.
     */
    private void hideOtherView(DialogType type) {
        setGravity(type);
        btnConfirm.setText(R.string.common_define);
        btnCancel.setVisibility(View.GONE);
        btnConfirm.setVisibility(View.GONE);
        tvMessage.setVisibility(View.GONE);
        llytEdit.setVisibility(View.GONE);
        llytCancle.setVisibility(View.GONE);
        // The list is null until a list mode runs, so its visibility is only changed once it
        // exists.
        if(list != null){ list.setVisibility(View.GONE); }
        if (type == DialogType.RECEIVING || type == DialogType.CANCLE_ORDER || type == DialogType.CONFIRM 
        		|| type == DialogType.RECREATE_ORDER) { 
            btnCancel.setVisibility(View.VISIBLE);
            btnConfirm.setVisibility(View.VISIBLE);
            tvMessage.setVisibility(View.VISIBLE);
        } else if (type == DialogType.NOT_TRADED) {
            btnCancel.setVisibility(View.VISIBLE);
            btnConfirm.setVisibility(View.VISIBLE);
            llytEdit.setVisibility(View.VISIBLE);
            if(list != null){ list.setVisibility(View.VISIBLE); }
        } else if (type == DialogType.SELECT_PHONE || type == DialogType.NO_RUSH_ORDER) {
            btnCancel.setVisibility(View.GONE);
            btnConfirm.setVisibility(View.GONE);
            llytCancle.setVisibility(View.VISIBLE);
            llytEdit.setVisibility(View.GONE);
            if(list != null){ list.setVisibility(View.VISIBLE); }
        } 
    }
    
    /**
     * Overloads BasicDialog's int setGravity. List modes dock to the bottom with standalone-styled
     * buttons, ORDER_INFO docks to the top without restyling, and all other types are centered
     * with divider lines and flat buttons.
     */
    protected void setGravity(DialogType type) {
        if (type == DialogType.NOT_TRADED || type == DialogType.NO_RUSH_ORDER || type == DialogType.SELECT_PHONE) {
            setGravity(Gravity.BOTTOM);
            setNoGravityCenterView();
        } else if(type == DialogType.ORDER_INFO) {
        	setGravity(Gravity.TOP);
		}else{
            setGravity(Gravity.CENTER);
            setGravityCenterView();
        } 
    }
    
    /**
     * Centered look: dividers shown, button backgrounds cleared, confirm text in the title-bar
     * colour, and a white button bar with no side or top margin.
     */
    private void setGravityCenterView() {
        findViewById(R.id.line1).setVisibility(View.VISIBLE);
        findViewById(R.id.line2).setVisibility(View.VISIBLE);
        btnCancel.setBackgroundResource(0);
        btnConfirm.setBackgroundResource(0);
        btnConfirm.setTextColor(context.getResources().getColor(R.color.common_title_bar_bg));
        setLayoutButtonNoMargin();
    }
    /**
     * Bottom look: dividers hidden, selector backgrounds, white confirm text, and a transparent
     * button bar with 8dp top and 12dp bottom margins converted to pixels.
     */
    private void setNoGravityCenterView() {
        findViewById(R.id.line1).setVisibility(View.GONE);
        findViewById(R.id.line2).setVisibility(View.GONE);
        btnCancel.setBackgroundResource(R.drawable.white_btn_selector);
        btnConfirm.setBackgroundResource(R.drawable.truck_green_btn_selector);
        btnConfirm.setTextColor(context.getResources().getColor(R.color.white));
        
        LinearLayout layoutBg = (LinearLayout) findViewById(R.id.layoutButton);
        layoutBg.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        // The cast requires layoutButton to sit inside a LinearLayout parent.
        LinearLayout.LayoutParams  params = (LinearLayout.LayoutParams) layoutBg.getLayoutParams();
        params.leftMargin=0;
        params.rightMargin=0;
        params.topMargin = AndroidUtil.dip2px(context,8);
        params.bottomMargin=AndroidUtil.dip2px(context,12);
        layoutBg.setLayoutParams(params);
    }
    
    private void setLayoutButtonNoMargin(){
        LinearLayout layoutBg = (LinearLayout) findViewById(R.id.layoutButton);
        layoutBg.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams  params = (LinearLayout.LayoutParams) layoutBg.getLayoutParams();
        params.leftMargin=0;
        params.rightMargin=0;
        params.topMargin=0;
        layoutBg.setLayoutParams(params);
    }
    
    /**
     * Builds the not-traded reason picker. The adapter is given a fresh getList on each call, so
     * the items return to the five defaults. A tapped row becomes the adapter's current position,
     * which getAnswer reads back.
     */
    public void initNotTradeListAndEdit() {
        if (listAdapter == null) {
            listAdapter = new BottomMenuAdapter(context, getList(), false);
        }
        if (list == null) {
            list = (ListView) findViewById(R.id.dialog_bottom_list);
        }
        list.setAdapter(listAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listAdapter.setCurrentPosition(position);  
                LogsPrinter.debugError("____TAG", "__"+position);
            }
        });
        
        if(listAdapter!=null){listAdapter.setList(getList());}
        listAdapter.notifyDataSetChanged();
        list.setVisibility(View.VISIBLE);
        
        etAnswer.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void afterTextChanged(Editable s) {
                // typed text replaces any selected reason
                if(s.length()>0){listAdapter.noOneSelected();}
            }
        });
    }
    
    /**
     * Marks the adapter with showShape, then for each tap selects the row and forwards its
     * position to listener.
     */
    public void initNoRushListViewAndEdit(final OnNoRushClickListener listener) {
    	if (listAdapter == null) {
    		listAdapter = new BottomMenuAdapter(context, getNoRushList(), false);
    	}
    	if (list == null) {
    		list = (ListView) findViewById(R.id.dialog_bottom_list);
    	}
    	listAdapter.showShape();
    	list.setAdapter(listAdapter);
    	list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		@Override
    		public void onItemClick(AdapterView<?> parent,
    				View view, int position, long id) {
    			listAdapter.setCurrentPosition(position);  
    			LogsPrinter.debugError("____TAG", "__"+position);
    			listener.onClickListener(position);
    		}
    	});
    	list.setVisibility(View.VISIBLE);
    }
    /**
     * Replaces the adapter's items with phones, creating the adapter on first use. Taps select the
     * row and pass its position to listener, so that position indexes into phones.
     */
    public void initSelectListViewAndEdit(final List<BottomMenuItem> phones, final OnNoRushClickListener listener) {
    	if (listAdapter == null) {
    		listAdapter = new BottomMenuAdapter(context, phones, false);
    	}else{
    		listAdapter.setList(phones);
    	}
    	if (list == null) {
    		list = (ListView) findViewById(R.id.dialog_bottom_list);
    	}
    	list.setAdapter(listAdapter);
    	list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		@Override
    		public void onItemClick(AdapterView<?> parent,
    				View view, int position, long id) {
    			listAdapter.setCurrentPosition(position);  
    			LogsPrinter.debugError("____TAG", "__"+position);
    			listener.onClickListener(position);
    		}
    	});
    	list.setVisibility(View.VISIBLE);
    }
    /**
     * Receives the zero-based position of the tapped row.
     */
    public interface OnNoRushClickListener{
        public void onClickListener(int position);
    }
    
    /**
     * Row order matters: listeners of showNoRushOrder act on position 0 or 1.
     */
    public List<BottomMenuItem> getNoRushList() {
        List<BottomMenuItem> listDate = new ArrayList<BottomMenuItem>();
        BottomMenuItem item = new BottomMenuItem(R.drawable.right_icon, "重新发送该叫车需求",
                BottomMenuItem.Gravity.right);
        listDate.add(item);
        BottomMenuItem item1 = new BottomMenuItem(R.drawable.right_icon, "电话叫车,让客服安排司机",
                BottomMenuItem.Gravity.right);
        listDate.add(item1);
        return listDate;
    }
    /**
     * Five fixed reasons; positions 0 to 4, in this order, are what setCurrentPosition records.
     */
    public List<BottomMenuItem> getList() {
        List<BottomMenuItem> listDate = new ArrayList<BottomMenuItem>();
        BottomMenuItem item = new BottomMenuItem(R.drawable.right_icon, "货主不发货了",
                BottomMenuItem.Gravity.right);
        listDate.add(item);
        BottomMenuItem item1 = new BottomMenuItem(R.drawable.right_icon, "我去不了",
                BottomMenuItem.Gravity.right);
        listDate.add(item1);
        BottomMenuItem item2 = new BottomMenuItem(R.drawable.right_icon, "联系不上货主",
                BottomMenuItem.Gravity.right);
        listDate.add(item2);
        BottomMenuItem item3 = new BottomMenuItem(R.drawable.right_icon, "运费未谈拢",
                BottomMenuItem.Gravity.right);
        listDate.add(item3);
        BottomMenuItem item4 = new BottomMenuItem(R.drawable.right_icon, "假单(违规订单)",
                BottomMenuItem.Gravity.right);
        listDate.add(item4);
        return listDate;
    }
    
    private void setMessage(String message) {
        tvMessage.setText(message);
        tvMessage.setVisibility(View.VISIBLE);
    }
    
    /**
     * Returns an empty string when the text field was not found.
     */
    private String getInputValue() {
        return etAnswer != null ?  etAnswer.getText().toString() : "";
    }
    /**
     * Requires a list mode to have created listAdapter first.
     */
    private String getSelectedValue() {
        return listAdapter.getSeletedValue();
    }
    /**
     * If the adapter reports a selected value, that value wins; otherwise the typed text is
     * returned. The watcher in initNotTradeListAndEdit clears the selection whenever text is
     * typed.
     */
    public String getAnswer() {
        String reason = getSelectedValue();
        if(TextUtils.isEmpty(reason)){reason = getInputValue();}
        return reason;
    }
    
    /**
     * Stores the title text but leaves the title view GONE, so the titles set by the show methods
     * are not displayed.
     */
    private void setTitle(String title) {
        tvTtile.setText(title);
        tvTtile.setVisibility(View.GONE);
    }
    
    /**
     * The left button gets a listener that only hides the dialog; the right button gets the
     * caller's listener.
     */
    private void setRightIconClickListener(final View.OnClickListener right){
      setLeftRightIconClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) { hide(); }
      }, right);
    }
    
    private void setLeftRightIconClickListener(View.OnClickListener left, View.OnClickListener right){
        btnCancel.setOnClickListener(left);
        btnConfirm.setOnClickListener(right);
    }
    
    /**
     * Attached to the order-info body. A touch on any view other than the list or cancel row
     * dismisses the dialog, and returning false lets the event continue to other handlers.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() { 
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v.getId() != R.id.dialog_bottom_list && v.getId() != R.id.llyt_cancle) {
                dismiss();
            }
            return false;
        }
    };

    
    /**
     * Holds one path row's icon, name text and bottom line, found inside the given row view.
     */
    class OrderInfoViewHolder {
        private ImageView ivPic;
        private TextView tvPath;
        private View vLine;

        OrderInfoViewHolder(View view) {
        	ivPic = (ImageView) view.findViewById(R.id.iv_path_pic);
        	tvPath = (TextView) view.findViewById(R.id.tv_path_name);
        	vLine = view.findViewById(R.id.tv_line_bottom);
        }
    }
    
}
