/*
 * Shows one incoming order, passed in the "order" intent extra, so the driver can grab it or turn
 * it down, with the screen woken and shown over the lock screen. When the order exists,
 * showSelected fills the form and sets a 60-second expiry; a Timer ticks through mHandler and
 * returns to TruckMainActivity when time runs out. A separate msHandler countdown keeps the grab
 * button hidden for about five seconds. Grabbing goes through doRush and TruckService, then opens
 * or notifies OrderDealActivity; declining or backing out goes through doDelete, which records the
 * ID in a daily reject list. The DataManager key "is_in_order_activity" is true while this screen
 * is in use and is cleared on every exit path through backMain or a successful grab.
 */
package com.ixnevex.truck;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.mobstat.StatService;
import com.ixnevex.util.AlertDialogUtils;
import com.ixnevex.util.AndroidUtil;
import com.ixnevex.common.sharedpreferences.DataManager;
import com.ixnevex.model.common.util.StringUtils;
import com.ixnevex.model.GeneralResult;
import com.ixnevex.model.Global;
import com.ixnevex.model.OrderDynamic;
import com.ixnevex.model.OrderInvariant;
import com.ixnevex.model.common.order.OrderRanges;
import com.ixnevex.model.TruckOrderDealOutline;
import com.ixnevex.shared.AppService;
import com.ixnevex.model.common.Define;
import com.ixnevex.shared.TruckService;
import com.ixnevex.ui.DTFormatter;
import com.ixnevex.ui.OrderDetailForm;
import com.ixnevex.xunfei.Control;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

//抢单
public class OrderActivity extends BaseTruckActivity
{
    /**
     * Container for the order screen layout, looked up in onCreate.
     */
    LinearLayout ll_order;
    /**
     * button_submit_rushing_new shows the countdown digits and is swapped for
     * button_submit_rushing when msHandler reaches zero.
     */
    Button button_submit_rushing, button_submit_rushing_new, button_delete_rushing;
    /**
     * Updated every second by the timer in startTimerTask with the seconds left before expires.
     */
    public TextView textCountdown;
    private DataManager dataManager;
    /**
     * The order being offered, read from the intent; doRush, doDelete and the delete handler all
     * use its ID.
     */
    OrderDynamic mOrder;
    /**
     * Full-screen guide dialog built by setDialog; its content view is kept in view so showGuide
     * can add images to it.
     */
    Dialog selectorDialog;
    View view;
    /**
     * Set in showSelected to 60 seconds after the form is shown and read on each timer tick.
     */
    Date expires;
    /**
     * Kept so onDestroy can re-enable the keyguard that initManager disabled.
     */
    private KeyguardManager.KeyguardLock keyguardLock;

    /**
     * Number of msHandler ticks before the grab button appears; starting at 6, the digits shown
     * are 5, 4, 3, 2, 1, 0.
     */
    int rushIndex = 6;
    boolean flag = true;
    /*********************抢单引导****************************/
    private void setDialog()
    {
        // The inflated view must contain an AbsoluteLayout with id dialog_group, because showGuide
        // casts it to that type before adding images.
        view = LayoutInflater.from(this).inflate(R.layout.activity_order_dialog, null);
        selectorDialog = new Dialog(this, R.style.selectorDialog);
        selectorDialog.setContentView(view);
        selectorDialog.setCanceledOnTouchOutside(true);
        // Touching anywhere on the guide group closes the dialog, as does touching outside it.
        view.findViewById(R.id.dialog_group).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectorDialog.dismiss();
            }
        });
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = selectorDialog.getWindow().getAttributes();
        // The factor 1.0 makes the dialog as wide and tall as the display, and alpha 0.8 lets the
        // order screen show through.
        lp.width = (int)(display.getWidth() * 1.0);
        lp.height = (int)(display.getHeight() * 1.0);
        lp.alpha = 0.8f;
        selectorDialog.getWindow().setAttributes(lp);
    }

    /**
     * Returns 0 if the button has not been laid out yet, as with getCostHeight.
     */
    public int getCostWidth(Button button)
    {
        return button.getWidth();
    }
    public int getCostHeight(Button button)
    {
        return button.getHeight();
    }
    /**
     * Fills a two-element array with the button's top-left x and y in screen coordinates.
     */
    public int[] getLocationOnScreen(Button button)
    {
        int[] location = new int[2];
        button.getLocationOnScreen(location);
        return location;
    }

    /**
     * Requires setDialog to have run first, since it adds images to the view that setDialog
     * inflated.
     */
    private void showGuide()
    {
        // Runs 10 ms later on mHandler, so the button positions and sizes are read at that time
        // rather than at the call.
        mHandler.postDelayed(new Runnable()
        {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void run()
            {

                int[] location_n = getLocationOnScreen(button_delete_rushing);
                int[] location_y = getLocationOnScreen(button_submit_rushing);

                int Ywidth  = getCostWidth(button_submit_rushing);
                int Yheight = getCostHeight(button_submit_rushing);
                int Nwidth  = getCostWidth(button_delete_rushing);
                int Nheight = getCostHeight(button_delete_rushing);
                AndroidUtil.dip2px(OrderActivity.this, 45);
                int Theight = AndroidUtil.dip2px(OrderActivity.this, 50);
                int paddingH = AndroidUtil.dip2px(OrderActivity.this, 20);
                int paddingW = AndroidUtil.dip2px(OrderActivity.this, 5);
                ImageView btn_no = new ImageView(OrderActivity.this);
                btn_no.setImageResource(R.drawable.show_reject);
                ImageView btn_yes = new ImageView(OrderActivity.this);
                btn_yes.setImageResource(R.drawable.show_rush);
                ImageView show_tip = new ImageView(OrderActivity.this);
                show_tip.setImageResource(R.drawable.show_tip);
                // Each highlight image is shifted left by paddingW and up by Theight minus
                // paddingH from the real button, so it sits over the button drawn below.
                btn_no.setX(location_n[0]-paddingW);btn_no.setY(location_n[1]-Theight+paddingH);
                btn_yes.setX(location_y[0]-paddingW); btn_yes.setY(location_y[1]-Theight +paddingH);
                // The tip image is aligned with the reject button horizontally and placed 150 px
                // plus Theight plus paddingH above the grab button.
                show_tip.setX(location_n[0]);show_tip.setY(location_y[1]-150-Theight-paddingH);
                // Tip size in pixels by screen width: a dmWidth of 720 gives 300 and 1080 gives
                // 500; any other width of 768 or more leaves it 0.
                int wid = 0;
                ((AbsoluteLayout) view.findViewById(R.id.dialog_group)).addView(btn_no,
                        AndroidUtil.dip2px(OrderActivity.this, 70), AndroidUtil.dip2px(OrderActivity.this, 70));
                ((AbsoluteLayout) view.findViewById(R.id.dialog_group)).addView(btn_yes,
                        AndroidUtil.dip2px(OrderActivity.this, 120), AndroidUtil.dip2px(OrderActivity.this, 120));
                if(TruckMainActivity.dmWidth < 768)
                {
                    wid = 300;
                }
                else if(TruckMainActivity.dmWidth == 1080)
                {
                    wid = 500;
                }
                ((AbsoluteLayout) view.findViewById(R.id.dialog_group)).addView(show_tip,
                        wid, wid);
            }
        }, 10);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // setContentView must run before the findViewById calls that follow, or they return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        ll_order = (LinearLayout) findViewById(R.id.ll_order);
        button_submit_rushing = (Button) findViewById(R.id.button_submit_rushing);
        button_submit_rushing_new = (Button) findViewById(R.id.button_submit_rushing_new);
        button_delete_rushing = (Button) findViewById(R.id.button_delete_rushing);
        dataManager = new DataManager(this);
        // Set before anything else runs so other code reading this key sees the screen as active;
        // backMain and a successful grab set it back to false.
        dataManager.saveBooleanTempData("is_in_order_activity", true);
        // Wakes the screen and shows the window over the lock screen before the order is
        // displayed.
        initManager();
        textCountdown = (TextView) findViewById(R.id.text_countdown);
        // The order arrives as a Serializable extra; with no extra the form is left untouched and
        // only the button countdown runs.
        mOrder = (OrderDynamic)getIntent().getSerializableExtra("order");

        // The countdown message is sent after this check either way, so msHandler starts 1 ms
        // later even when there is no order.
        if (mOrder != null)
            showSelected();
        //抢单按钮倒计时
        msHandler.sendEmptyMessageDelayed(0, 1);
    }

    private void initManager()
    {
        // The wake lock flags brighten the screen and, through ACQUIRE_CAUSES_WAKEUP, turn it on
        // at the moment of acquire.
        PowerManager m_powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        PowerManager.WakeLock m_wakeObj = m_powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.ON_AFTER_RELEASE, "");
        m_wakeObj.acquire(1000 * 125);
        m_wakeObj.release();
        // Disabling the keyguard here is paired with reenableKeyguard in onDestroy, so the lock
        // returns once this screen closes.
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        keyguardLock = keyguardManager.newKeyguardLock("");
        keyguardLock.disableKeyguard();
        // FLAG_SHOW_WHEN_LOCKED lets this window be drawn on top of the lock screen.
        int flag = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        getWindow().addFlags(flag);
    }

    void showSelected()
    {
        // An order without its invariant part hides the whole form instead of filling it.
        if(mOrder != null && mOrder.invar != null)
        {
            findViewById(R.id.layout_form).setVisibility(View.VISIBLE);

            OrderInvariant invar = mOrder.invar;
            // Each call resets the expiry to 60 seconds from now; startTimerTask only creates a
            // timer if none exists, so a repeat call reuses the running one.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.SECOND, 60);
            expires = calendar.getTime();
            startTimerTask();

            // OrderDetailForm fills the shared path, value-added, time, truck-type and flag views
            // from the same invariant data.
            OrderDetailForm form = new OrderDetailForm(OrderActivity.this, invar);
            form.previewPath(R.id.path);
            // Start distance is the library distance between the order start and the stored
            // current position, divided by 1000 and shown with two decimals, so a raw 12345.6
            // displays as 12.35.
            DecimalFormat df1 = new DecimalFormat("#0.00");
            LatLng pt1= null;
            // Only current_lat is checked; when it is empty pt1 stays null.
            if(!StringUtils.isEmpty(dataManager.readUnencryptData("current_lat")))
                pt1=new LatLng(Double.parseDouble(dataManager.readUnencryptData("current_lat").toString()),Double.parseDouble(dataManager.readUnencryptData("current_lon").toString()));
            String distance=df1.format(DistanceUtil.getDistance(mOrder.invar.getStart().getLatLng(), pt1)/1000);
            ((TextView)findViewById(R.id.text_start_distance)).setText(distance+"");
            ((TextView)findViewById(R.id.text_total_distance)).setText(String.format("%d", mOrder.invar.distance));
            form.previewValueAdd();
            form.previewTime();
            form.previewTruckType();
            form.previewFlags();

            ((TextView) findViewById(R.id.text_notes)).setText(invar.notes);
            ((TextView) findViewById(R.id.text_remain)).setText(DTFormatter.countdown(mOrder.countdown));

            // Owner-priced orders show the set-cost label and hide the estimated-cost label, and
            // other types do the reverse.
            boolean setCost= Define.OrderType.isOwnerPricing(invar.orderType);
            findViewById(R.id.label_estimated_cost).setVisibility(setCost?View.GONE:View.VISIBLE);
            findViewById(R.id.label_set_cost).setVisibility(setCost?View.VISIBLE:View.GONE);
            // Composite and Biding orders show the bidding layout; OwnerPricing and Default orders
            // show the rushing layout together with the cost value.
            switch (invar.orderType)
            {
                case Composite:    // 批数抢
                case Biding:   // 报价;
                    findViewById(R.id.layout_biding).setVisibility(View.VISIBLE);
                    findViewById(R.id.layout_rushing).setVisibility(View.GONE);
                    break;

                case OwnerPricing:    // 用户抢
                case Default:
                    findViewById(R.id.layout_biding).setVisibility(View.GONE);
                    findViewById(R.id.layout_rushing).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.text_estimated_cost)).setText(String.format("%d", invar.cost));
                    break;
            }
            // The bottom-right flag depends on who may take the order: for all trucks the icon of
            // the order type, otherwise the specified or frequently-used flag.
            ImageView ivFlag = (ImageView)findViewById(R.id.flag_bottomRight);
            if(invar.orderRange == OrderRanges.AllTrucks)
                ivFlag.setImageResource(Define.OrderType.get(invar.orderType).iconOn);
            else if(invar.orderRange == OrderRanges.Specified)
                ivFlag.setImageResource(R.drawable.flag_point);
            else if(invar.orderRange == OrderRanges.FrequentlyUsed)
                ivFlag.setImageResource(R.drawable.flag_common);
        }
        else
        {
            findViewById(R.id.layout_form).setVisibility(View.GONE);
        }
    }

    /**
     * Sends a statistics event labelled with phone number, a yyyyMMddHHmmss time and order ID,
     * then either grabs at once or asks first when truck types differ.
     */
    @SuppressLint("SimpleDateFormat")
    public void onClick_submitRushing(View v)
    {
        // The statistics call sits in its own try block, so an exception there is printed and the
        // grab still goes ahead.
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            String time = simpleDateFormat.format(new Date(System.currentTimeMillis()));
            StatService.onEvent(this, "dorush",
                    Global.user.phoneNumber + "+" + time + "+" + mOrder.ID, 1);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        // Compares the order's required truck type with the registered one; a mismatch speaks a
        // warning and waits for the driver's choice.
        if(!mOrder.invar.truckType.equals(Global.truckUser.truckType))
        {
            Control.xunfeiSpeechUtils.startSpeak("车型不符,请确认是否抢单");
            AlertDialogUtils alertDialogUtils = new AlertDialogUtils(this);
            alertDialogUtils.builder()
                    .setCancelable(false)
                    .setTitle("车型不符")
                    .setMsg("货主需要的车型是：" + mOrder.invar.truckType + "。\n" +
                            "您的登记车型是：" + Global.truckUser.truckType + "。\n" +
                            "抢单可能不被接受，是否继续抢单？", true)
                    .setNegativeButton("取消", new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Cancelling sends message code 6 to Control.myHandler and does not
                            // grab.
                            Message msg = new Message();
                            msg.what = 6;
                            Control.myHandler.sendMessage(msg);
                        }
                    })
                    .setPositiveButton("继续", new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Continuing posts doRush to mHandler; unlike the matching-type path,
                            // no code 5 message is sent here.
                            mHandler.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    doRush();
                                }
                            });

                        }
                    }).show();
        }
        else
        {
            // With matching truck types, the grab starts right away and message code 5 follows to
            // Control.myHandler.
            doRush();
            Message msg = new Message();
            msg.what = 5;
            Control.myHandler.sendMessage(msg);
        }
    }

    /**
     * Sends the grab request for mOrder and, on reply, opens the deal screen, shows the server's
     * error or restores the button for another try.
     */
    private void doRush()
    {
        // Without a network, an error message is both shown and spoken and no request is made.
        if (!AppService.isNetworkConnected(this)) {
            errMsg("网络未连接，无法抢单");
            Control.xunfeiSpeechUtils.startSpeak("网络未连接，无法抢单");
        } else {
            // The button's text and background are saved so onFailure can put them back after the
            // temporary "please wait" state.
            final CharSequence rushText = button_submit_rushing.getText();
            final Drawable rushBackground = button_submit_rushing.getBackground();
            button_submit_rushing.setText("请稍候");
            button_submit_rushing.setBackgroundResource(R.drawable.rush_four);
            button_submit_rushing.setClickable(false);
            // The request is asynchronous; the button stays unclickable until onFailure restores
            // it or the activity finishes.
            TruckService.doRush(this, mOrder.ID)
                    .invoke(new AppService.WebServiceCallback() {
                        @Override
                        public boolean onSuccess(AppService.PostContext context) {
                            // errCode 0 means the grab succeeded; any other code puts errMsg in a
                            // dialog title.
                            GeneralResult<TruckOrderDealOutline> res = TruckService.parseDealResult(context);
                            final String errorMsg = res.errMsg;
                            if (res.errCode == 0) {
                                Control.xunfeiSpeechUtils.startSpeak("恭喜您抢单成功！请立即联系货主");
                                // Cleared here because this path finishes the activity without
                                // going through backMain.
                                dataManager.saveBooleanTempData("is_in_order_activity", false);

                                // The deal screen gets the order ID, the whole order, the
                                // fromTrade marker and the reward string from the reply data.
                                Intent intent = new Intent(OrderActivity.this, OrderDealActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                intent.putExtra("mOrderId", mOrder.ID);
                                intent.putExtra("fromTrade", true);
                                intent.putExtra("order", mOrder);

                                //启动OrderDealActivity时，携带打赏数据
                                intent.putExtra("rewardString", res.data.rewardString);

                                //保存order_deal_id
                                dataManager.saveUnencryptData("ORDERID", mOrder.ID);

                                // These flags are added on top of FLAG_ACTIVITY_CLEAR_TOP, which
                                // setFlags already set, so NEW_TASK is now included as well.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                //判断订单成功后是否还处于OrderDealActivity中
                                if (AndroidUtil.isCurrentActivity(OrderActivity.this,
                                        "com.ixnevex.truck.OrderDealActivity")) {
                                    //处于OrderDealActivity中，就发广播
                                    Intent it = new Intent(OrderDealActivity.PUSHACTION);
                                    // When OrderDealActivity is already in front, it is sent this
                                    // local broadcast with flags 5 and pay true instead of a
                                    // second copy of it being started.
                                    it.putExtra("mOrderId", mOrder.ID);
                                    it.putExtra("fromTrade", true);
                                    it.putExtra("flags", 5);
                                    it.putExtra("pay", true);

                                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    LocalBroadcastManager.getInstance(OrderActivity.this).sendBroadcast(it);
                                } else {
                                    //不处于OrderDealActivity中，则开启OrderDealActivity
                                    startActivity(intent);
                                }
                                // Finishes in both branches, so after a successful grab the user
                                // never comes back to this screen.
                                finish();
                            } else {
                                // The error dialog is built inside mHandler.post, and its only
                                // button finishes the activity, so a rejected grab ends this
                                // screen.
                                mHandler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        AlertDialogUtils alertDialogUtils = new AlertDialogUtils(OrderActivity.this);
                                        alertDialogUtils.builder()
                                                .setCancelable(false)
                                                .setTitle(errorMsg)
                                                .setPositiveButton("确定", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        finish();
                                                    }
                                                })
                                                .show();
                                    }
                                });
                            }

                            return true;
                        }

                        @Override
                        public boolean onFailure(AppService.PostContext context) {
                            // A failed request speaks a retry prompt and gives back the original
                            // button so the driver can press it again.
                            Control.xunfeiSpeechUtils.startSpeak("抢单失败，请重试");
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    button_submit_rushing.setText(rushText);
                                    button_submit_rushing.setBackgroundDrawable(rushBackground);
                                    button_submit_rushing.setClickable(true);
                                }
                            });
                            return true;
                        }
                    });
        }
    }

    /**
     * Sends message code 5 first, then, if an order is present, saves it as the last rejected one
     * before doDelete ignores it.
     */
    public void onClick_delete_rushing(View v)
    {
        Message msg = new Message();
        msg.what = 5;
        Control.myHandler.sendMessage(msg);

        if (mOrder != null)
        {
            dataManager.saveBooleanTempData("reject_last", true);
            dataManager.saveUnencryptData("order_last", mOrder.ID);
            doDelete();
        }
    }

    /**
     * Tells the server to ignore the order, appends its ID to today's reject list and goes back to
     * the main screen.
     */
    void doDelete()
    {
        // Without an order there is nothing to record, so it only returns to the main screen.
        if (mOrder == null)
        {
            backMain();
            return;
        }
        // Passing a null callback means the reply to the ignore request is never handled here.
        TruckService.ignoreOrder(this,mOrder.ID).invoke(null);

        // reject_order holds comma-terminated IDs, e.g. "12,34,". reject_order_time is written
        // when no time is stored yet or the stored time is from a previous day.
        String timeString=dataManager.readUnencryptData("reject_order_time");
        // The first rejection ever, with no stored time, starts a new list containing only this
        // ID.
        if(TextUtils.isEmpty(timeString))
        {
            dataManager.saveUnencryptData("reject_order_time", System.currentTimeMillis() + "");
            dataManager.saveUnencryptData("reject_order", mOrder.ID + ",");
        }
        else
        {
            // When the stored time counts as yesterday, the list restarts with the current ID.
            if(dataManager.isYesterdayDay(timeString))
            {
                dataManager.saveUnencryptData("reject_order_time", System.currentTimeMillis() + "");
                dataManager.saveUnencryptData("reject_order", mOrder.ID + ",");
            }
            else
            {
                // Same-day rejections append, so rejecting 12 and then 34 gives "12,34,".
                String oldStr=dataManager.readUnencryptData("reject_order");
                dataManager.saveUnencryptData("reject_order", oldStr + mOrder.ID + ",");
            }
        }
        backMain();
    }

    /**
     * Runs the default back handling first and then opens the give-up confirmation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        backAlert();
    }

    /**
     * A back key press is consumed and turned into the confirmation dialog; every other key goes
     * to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean ret;
        //用户按了回退键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            // Returning true means the default back handling is skipped for this key press.
            backAlert();
            ret = true;
        }
        else
        {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
    /**
     * The title-bar back button asks for confirmation the same way as the hardware back key.
     */
    @Override
    public void onClick_titleBack(View view) {
        backAlert();
    }
    /**
     * Stops the timer before destruction so no more ticks can call backMain, and gives the lock
     * screen back.
     */
    @Override
    protected void onDestroy() {
        this.closeTimer();
        if (keyguardLock != null)
            keyguardLock.reenableKeyguard();
        super.onDestroy();
        // If Control.orderIDList still holds IDs, message code 2 is sent to Control.myHandler.
        if(Control.orderIDList != null && Control.orderIDList.size()>0)
        {
            Message msg = new Message();
            msg.what = 2;
            Control.myHandler.sendMessage(msg);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Common exit path for timeout, rejection and a missing order: clears the in-use key and
     * returns to TruckMainActivity with is_breceipting true.
     */
    private void backMain()
    {
        dataManager.saveBooleanTempData("is_in_order_activity", false);

        // FLAG_ACTIVITY_CLEAR_TOP brings back an existing TruckMainActivity and removes the
        // activities above it instead of stacking a new one.
        Intent intent = new Intent(OrderActivity.this, TruckMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("is_breceipting", true);
        startActivity(intent);
        finish();
    }

    //退出及删除订单时提示
    private void backAlert() {
        // Not cancelable, so only the two buttons close it; cancelling has an empty handler and
        // leaves the order on screen.
        AlertDialogUtils alertDialogUtils = new AlertDialogUtils(this);
        alertDialogUtils.builder()
                .setCancelable(false)//返回键与物理返回键不响应
                .setTitle("确定放弃抢单吗？")
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming treats the give-up as a rejection through doDelete and stops
                        // any speech still playing.
                        doDelete();
                        Control.xunfeiSpeechUtils.stopSpeak();
                    }
                })
                .show();
    }
    /*******************************************
     *
     *
     * Timer
     *
     *
     *********************************************/
    private Timer mTimer;
    /**
     * Starts a one-second tick after 100 ms; each tick moves to mHandler so the text view is
     * updated there, not on the Timer thread.
     */
    private void startTimerTask()
    {
        // The null check stops a second call from starting a second timer; closeTimer resets the
        // field so a later start is possible.
        if (mTimer == null)
        {
            mTimer = new Timer();
            mTimer.schedule(new TimerTask()
            {
                @Override
                public void run()
                {
                    mHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Remaining whole seconds until expires; with 59.6 s left, integer
                            // division gives 59, and once it reaches 0 or below the screen returns
                            // to the main activity.
                            long _time = (expires.getTime() - new Date().getTime()) / 1000;
                            textCountdown.setText( DTFormatter.countdown(_time) );
                            if (_time <= 0)
                                backMain();
                        }
                    });
                }
            }, 100, 1000);
        }
    }

    /**
     * Drives the roughly five-second delay before the grab button can be pressed; each message
     * shows the next digit and schedules the next one a second later.
     */
    private Handler msHandler = new Handler()
    {
        @SuppressLint("SimpleDateFormat")
        @Override
        public void handleMessage(Message msg)
        {

            // Rescheduling only while rushIndex is above 0 ends the chain: the tick that shows "0"
            // schedules one last message, which finds rushIndex 0 and schedules none.
            if (msg.what == 0 && rushIndex > 0)
            {
                msHandler.sendEmptyMessageDelayed(0, 1000);
                button_submit_rushing_new.setText(rushIndex - 1 + "");
                rushIndex--;
            }
            // At 0 the digit button is replaced by the real grab button; the extra final message
            // repeats this and changes nothing.
            if (rushIndex == 0) {
                button_submit_rushing_new.setVisibility(View.GONE);
                button_submit_rushing.setVisibility(View.VISIBLE);

                if (flag) {

                    flag = false;
                }
            }
        }
    };
    /**
     * Cancelling stops further ticks, and setting the field to null lets startTimerTask create a
     * new timer later.
     */
    private void closeTimer()
    {
        if (mTimer != null)
        {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
