/*
 * Displays one order, fetched by the OrderID intent extra, and lets the driver decline it or send
 * a rush request for it. onCreate starts loadOrder, whose success path posts showSelected to fill
 * the form, while msHandler runs a six-step countdown on a placeholder button, then swaps in the
 * real rush button and opens a translucent full-screen dialog once, whose showGuide overlays sit
 * over the two buttons. A rush tap checks the truck type, asks for confirmation on a mismatch, and
 * doRush sends the request, opening OrderDealActivity on acceptance or restoring the button
 * otherwise. mOrder is shared state: set by loadOrder, read by showSelected, onClick_submitRushing
 * and doRush.
 */
package com.ixnevex.truck;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.util.AlertDialogUtils;
import com.ixnevex.util.AndroidUtil;
import com.ixnevex.model.common.util.StringUtils;
import com.ixnevex.model.GeneralResult;
import com.ixnevex.model.Global;
import com.ixnevex.model.OrderDynamic;
import com.ixnevex.model.OrderInvariant;
import com.ixnevex.model.common.order.OrderRanges;
import com.ixnevex.model.common.order.OrderStatus;
import com.ixnevex.model.TruckOrderDealOutline;
import com.ixnevex.shared.AppService;
import com.ixnevex.model.common.Define;
import com.ixnevex.shared.Diagnostic;
import com.ixnevex.shared.MediaAgent;
import com.ixnevex.shared.TruckService;
import com.ixnevex.ui.DTFormatter;
import com.ixnevex.ui.OrderDetailForm;
import com.ixnevex.xunfei.Control;

public class OrderChoosenActivity extends BaseTruckActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_order_new);

            button_delete_rushing = (Button) findViewById(R.id.button_delete_rushing);
            button_submit_rushing = (Button) findViewById(R.id.button_submit_rushing);
            button_submit_rushing_new = (Button) findViewById(R.id.button_submit_rushing_new);

            //确认意图
            mOrderId = getIntent().getStringExtra("OrderID");
            // With an empty extra nothing is fetched and mOrder stays null, so a later rush tap
            // only reports that the order is still loading.
            if (StringUtils.isNotEmpty(mOrderId))
                loadOrder();

        } catch (Exception e) {
            // Failures here are only logged; the countdown below sits outside the try and starts
            // either way.
            Diagnostic.onException(e, "OrderNewActivity");
        }
        // The first tick comes after 1 ms, so the placeholder button shows 5 almost at once.
        msHandler.sendEmptyMessageDelayed(0, 1);
    }

    /**
     * Countdown steps left; starting at 6 the placeholder shows 5, 4, 3, 2, 1, 0, one per second.
     */
    int rushIndex = 6;
    /**
     * Keeps the guide dialog to a single showing, since the handler sees rushIndex at 0 on two
     * messages in a row.
     */
    boolean flag =true;

    // Counts down on the button once per second, then reveals the rush button and the guide dialog
    private Handler msHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Trace: the message at about 1 ms sets text 5 and index 5; the one at about 5001 ms
            // sets 0, drops the index to 0 and still schedules one more, which fails this test, so
            // the chain ends there.
            if (msg.what == 0 && rushIndex > 0) {
                msHandler.sendEmptyMessageDelayed(0, 1000);
                button_submit_rushing_new.setText(rushIndex - 1+"");
                rushIndex--;
            }
            // True on the tick that reaches zero and again on the trailing message; the second
            // pass only sets the same visibilities again.
            if (rushIndex == 0) {
                button_submit_rushing_new.setVisibility(View.GONE);
                button_submit_rushing.setVisibility(View.VISIBLE);
                if (flag){
                    setDialog();
                    flag = false;
                }
            }
        }
    };

    /**
     * Kept as a field because showGuide's delayed runnable adds its overlays to this view's
     * dialog_group, so setDialog must assign it before calling showGuide.
     */
    View view;
    Dialog selectorDialog;

    private void setDialog() {
        view = LayoutInflater.from(OrderChoosenActivity.this).inflate(R.layout.activity_order_dialog, null);

        selectorDialog = new Dialog(OrderChoosenActivity.this, R.style.selectorDialog);
        selectorDialog.setContentView(view);

        selectorDialog.setCanceledOnTouchOutside(true);
        // A tap anywhere on the group, overlays included, dismisses the dialog, as does a touch
        // outside it.
        view.findViewById(R.id.dialog_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectorDialog.dismiss();
            }
        });
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp =selectorDialog.getWindow().getAttributes();
        // The 1.0 multipliers size the dialog to the whole display; alpha 0.8 lets the order
        // screen show through.
        lp.width = (int) (display.getWidth() * 1.0);
        lp.height = (int) (display.getHeight() * 1.0);
        lp.alpha = 0.8f;
        selectorDialog.getWindow().setAttributes(lp);
        selectorDialog.show();

        showGuide();

    }
    public int getCostWidth(Button Button) {
        int width = Button.getWidth();
        return width;
    }

    public int getCostHeight(Button Button) {
        int height = Button.getHeight();
        return height;
    }
    /**
     * Returns x then y in screen pixels, as filled by View.getLocationOnScreen.
     */
    public int[] getLocationOnScreen(Button Button) {
        int[] loc = new int[2];
        Button.getLocationOnScreen(loc);
        return loc;
    }

    private void showGuide() {
        // Runs 10 ms later on mHandler, after the dialog is shown, and reads the buttons'
        // positions at that moment.
        mHandler.postDelayed(new Runnable() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void run() {
                final int no[] = getLocationOnScreen(button_delete_rushing);
                final int yes[] = getLocationOnScreen(button_submit_rushing);
                final int yesW = getCostWidth(button_submit_rushing);
                final int yesH = getCostHeight(button_submit_rushing);
                final int noW = getCostWidth(button_delete_rushing);
                final int noH = getCostHeight(button_delete_rushing);
                int title = AndroidUtil.dip2px(OrderChoosenActivity.this, 45);
                int w1 = AndroidUtil.dip2px(OrderChoosenActivity.this, 50);
                int w2 = AndroidUtil.dip2px(OrderChoosenActivity.this, 20);
                int w3 = AndroidUtil.dip2px(OrderChoosenActivity.this, 5);
                final ImageView btn_no = new ImageView(OrderChoosenActivity.this);
                btn_no.setImageResource(R.drawable.show_reject);
                final ImageView btn_yes = new ImageView(OrderChoosenActivity.this);
                btn_yes.setImageResource(R.drawable.show_rush);
                final ImageView show_tip = new ImageView(OrderChoosenActivity.this);
                show_tip.setImageResource(R.drawable.show_tip);
                // Each overlay sits 5 dp left of and 30 dp (50 minus 20) above its button; if
                // dip2px gives 10, 100 and 40 and the button is at (200, 1500), the image goes to
                // (190, 1440).
                btn_no.setX(no[0]-w3);
                btn_no.setY(no[1]-w1+w2);
                btn_yes.setX(yes[0]-w3);
                btn_yes.setY(yes[1]-w1+w2);
                show_tip.setX(no[0]);
                // The tip lines up with the decline button's left edge and sits 150 pixels plus 70
                // dp above the rush button's top.
                show_tip.setY(yes[1]-150-w1-w2);
                ((AbsoluteLayout) view.findViewById(R.id.dialog_group)).addView(btn_no, AndroidUtil.dip2px(OrderChoosenActivity.this, 70), AndroidUtil.dip2px(OrderChoosenActivity.this, 70));
                ((AbsoluteLayout) view.findViewById(R.id.dialog_group)).addView(btn_yes, AndroidUtil.dip2px(OrderChoosenActivity.this, 120), AndroidUtil.dip2px(OrderChoosenActivity.this, 120));
                // Tip size in pixels: 300 below a width of 768, 500 at exactly 1080; any other
                // width leaves 0, so the tip is added with zero width and height.
                int wid = 0;
                if(TruckMainActivity.dmWidth< 768){
                    wid = 300;
                } else if(TruckMainActivity.dmWidth == 1080){
                    wid = 500;
                }
                ((AbsoluteLayout) view.findViewById(R.id.dialog_group)).addView(show_tip, wid, wid);
            }
        }, 10);
    }


    String mOrderId;
    Button button_delete_rushing;
    Button button_submit_rushing;
    Button button_submit_rushing_new;
    void loadOrder(){
        TruckService.getNewOrder(this,mOrderId).invoke(new AppService.WebServiceCallback() {
            @Override
            public boolean onSuccess(AppService.PostContext postContext) {

                // mOrder is replaced before parsing, so after a failed parse it holds an unfilled
                // OrderDynamic and showSelected is never posted.
                mOrder = new OrderDynamic();
                if (postContext.parseJsonable(mOrder)){
                    // showSelected runs through mHandler 10 ms later, and anything it throws is
                    // logged instead of propagating.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                showSelected();
                            }catch (Exception e){
                                Diagnostic.onException(e,"OrderNewActivity.showSelected()");
                            }

                        }
                    }, 10);
                }

                return true;
            }

            @Override
            public boolean onFailure(AppService.PostContext postContext) {
                // A failed fetch shows an order-expired notice and closes the screen.
                showIknownAndFinishFromThread("订单已失效");
                return true;
            }
        });
    }

    void showSelected(){
        // Without an order or its invariant part the whole form is hidden.
        if (mOrder==null || mOrder.invar==null){
            findViewById(R.id.layout_form).setVisibility(View.GONE);
            return;
        }
        findViewById(R.id.layout_form).setVisibility(View.VISIBLE);

        OrderInvariant invar = mOrder.invar;
        // Only Created or Choosing orders are shown; any other status gives a taken-or-expired
        // notice and closes the screen.
        if (mOrder.status==OrderStatus.Created || mOrder.status==OrderStatus.Choosing){

        }else{
            showIknownAndFinish("该订单已经被抢或者失效");
            return;
        }
        OrderDetailForm form = new OrderDetailForm(this,invar);
        form.previewPath(R.id.path);
        ((TextView)findViewById(R.id.text_start_distance)).setText(String.format("%d",mOrder.distanceToStart));
        ((TextView)findViewById(R.id.text_total_distance)).setText(String.format("%d",mOrder.invar.distance));
        form.previewValueAdd();
        form.previewTime();
        form.previewTruckType();
        form.previewFlags();

        ((TextView)findViewById(R.id.text_notes)).setText(invar.notes);
        ((TextView)findViewById(R.id.text_remain)).setText(DTFormatter.countdown(mOrder.countdown));

        // Owner-priced order types show the set-cost label in place of the estimated-cost label.
        final boolean setCost = Define.OrderType.isOwnerPricing(invar.orderType);
        findViewById(R.id.label_estimated_cost).setVisibility(setCost ? View.GONE : View.VISIBLE);
        findViewById(R.id.label_set_cost).setVisibility(setCost ? View.VISIBLE : View.GONE);
        // Composite and Biding show the bidding layout; OwnerPricing and Default show the rushing
        // layout with the cost; any other type leaves both layouts as inflated.
        switch (invar.orderType){
            case Composite:
            case Biding:
                findViewById(R.id.layout_biding).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_rushing).setVisibility(View.GONE);
                break;
            case OwnerPricing:
            case Default:
                findViewById(R.id.layout_biding).setVisibility(View.GONE);
                findViewById(R.id.layout_rushing).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.text_estimated_cost)).setText(String.format("%d",invar.cost));
                break;
        }

        ImageView ivFlag = (ImageView) findViewById(R.id.flag_bottomRight);
        // The corner flag follows the order's range; AllTrucks uses the order type's own icon, and
        // any other range keeps the layout's image.
        if (invar.orderRange == OrderRanges.AllTrucks){
            ivFlag.setImageResource(Define.OrderType.get(invar.orderType).iconOn);
        }else if(invar.orderRange == OrderRanges.Specified){
            ivFlag.setImageResource(R.drawable.flag_point);
        }else if(invar.orderRange == OrderRanges.FrequentlyUsed){
            ivFlag.setImageResource(R.drawable.flag_common);
        }
    }

    OrderDynamic mOrder;
    public void onClick_delete_rushing(View v) {
        // Tells the caller the order was declined before closing.
        setResult(RESULT_CANCELED);
        finish();
    }

    public void onClick_submitRushing(View v){
        // Compares the order's required truck type with the logged-in truck's; with no order
        // loaded this falls through to doRush, which reports the loading state.
        if(mOrder!=null&&mOrder.invar!=null&& !mOrder.invar.truckType.equals(Global.truckUser.truckType)){
            Control.xunfeiSpeechUtils.startSpeak("车型不符,请确认是否抢单");
            new AlertDialogUtils(this).builder()
                    .setCancelable(false)
                    .setTitle("车型不符")
                    .setMsg( "货主需要的车型是："+mOrder.invar.truckType+"。\n"+"您的登记车型是："+Global.truckUser.truckType+"。\n"+"抢单可能不被接受，是否继续抢单？", true)
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Message message = new Message();
                            // Cancelling only sends message 6 to Control.myHandler; no rush is
                            // sent.
                            message.what = 6;
                            Control.myHandler.sendMessage(message);
                        }
                    }).setPositiveButton("继续", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Continuing posts doRush to mHandler instead of calling it inside the click
                    // listener.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            doRush();
                        }
                    });

                }
            }).show();

        } else {
            doRush();
        }
    }

    void doRush(){
        // Both checks come before the button is touched, so these early returns leave it enabled.
        if (!AppService.isNetworkConnected(this)){
            errMsg("网络未连接，无法抢单");
            return;
        }
        if (mOrder==null){
            errMsg("正在加载订单信息，请稍候");
            return;
        }

        // The button is disabled before the request goes out, so repeated taps cannot send a
        // second rush. A refused or failed rush gives it back, so the driver can try again.
        final CharSequence rushText = button_submit_rushing.getText();
        // The original background is kept so rushAgain can put it back with setBackgroundDrawable.
        final Drawable rushBackground = button_submit_rushing.getBackground();
        final Runnable rushAgain = new Runnable() {
            @Override
            public void run() {
                button_submit_rushing.setText(rushText);
                button_submit_rushing.setBackgroundDrawable(rushBackground);
                button_submit_rushing.setClickable(true);
            }
        };
        button_submit_rushing.setText("请稍候");
        button_submit_rushing.setBackgroundResource(R.drawable.rush_four);
        button_submit_rushing.setClickable(false);
        // Local playback stops before the request, as it does again in onDestroy.
        MediaAgent.stopLocal();
        TruckService.doRush(OrderChoosenActivity.this, mOrder.ID).invoke(new AppService.WebServiceCallback() {
            @Override
            public boolean onSuccess(AppService.PostContext postContext) {
                GeneralResult<TruckOrderDealOutline> result = TruckService.parseDealResult(postContext);
                String errorMsg = result.errMsg;
                // errCode 0 means the rush was accepted: the server's message is spoken, the deal
                // screen opens with the order id, the fromTrade flag and the reward string, and
                // this screen finishes.
                if (result.errCode==0){
                    Control.xunfeiSpeechUtils.startSpeak(errorMsg);
                    Intent intent = new Intent(OrderChoosenActivity.this, OrderDealActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("mOrderId", mOrder.ID);
                    intent.putExtra("fromTrade", true);
                    intent.putExtra("rewardString",result.data.rewardString);
                    startActivity(intent);
                    finish();
                    return true;
                }
                // A refusal shows the server's message and re-enables the button for another try.
                errMsgFromThread(errorMsg);
                mHandler.post(rushAgain);
                return true;
            }

            @Override
            public boolean onFailure(AppService.PostContext postContext) {
                // A failed call shows a fixed already-taken message and also re-enables the
                // button.
                errMsgFromThread("抢单失败。该订单已被抢");
                mHandler.post(rushAgain);
                return true;
            }

        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback is stopped whenever the screen closes, rushed or not.
        MediaAgent.stopLocal();
    }
}
