/*
 * Runs a top-up screen where the user picks a preset amount or types one, chooses WeChat or
 * Alipay, and pays. The pay button's selected state works as the enable flag, and both the amount
 * watcher and goneCursor recompute it through isPayCan. toPay sends a create-order request with
 * connection id 5400; httpHandler passes the reply to handleResult, which either hands a filled
 * PayReq to WeChat or runs the Alipay PayTask on a worker thread. WeChat reports back through
 * onResp, Alipay through the main-thread handler, and both routes end in success or resultPay
 * dialogs.
 */
package com.ixnevex.truck.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixnevex.common.tools.LogsPrinter;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ixnevex.base.view.DialogTools;
import com.ixnevex.model.base.CommonNetHelper;
import com.ixnevex.model.base.HttpDataHandler;
import com.ixnevex.model.common.util.StringUtils;
import com.ixnevex.model.event.RefreshEvent;
import com.ixnevex.ping.ui.BaseActivity;
import com.ixnevex.truck.R;
import com.ixnevex.truck.biz.setting.account.PayResult;
import com.ixnevex.truck.biz.setting.account.model.PayModel;
import com.ixnevex.truck.biz.setting.account.model.PayResponseValue;
import com.ixnevex.truck.biz.setting.account.model.ResponseForApp;
import com.ixnevex.util.CommonUtil;
import com.ixnevex.view.TextViewPlus;

import de.greenrobot.event.EventBus;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    /**
     * Created in process; handleResult and onNewIntent depend on it being set.
     */
    private IWXAPI msgApi;
    private PayReq req;
    @Bind(R.id.cash_50)
    TextView cash50;
    @Bind(R.id.cash_100)
    TextView cash100;
    @Bind(R.id.cash_200)
    TextView cash200;
    @Bind(R.id.cash_300)
    TextView cash300;
    @Bind(R.id.cash_500)
    TextView cash500;
    @Bind(R.id.cash_800)
    TextView cash800;
    @Bind(R.id.cash_input)
    EditText cashInput;
    @Bind(R.id.weixin_pay)
    TextViewPlus weixinPay;
    @Bind(R.id.zhifubao_pay)
    TextViewPlus zhifubaoPay;
    @Bind(R.id.pay)
    Button pay;
    @Bind(R.id.scrollView)
    ScrollView scrollView;
    /**
     * The preset amount view last tapped; it stays null until a preset is tapped and keeps
     * pointing at a preset even after that preset is toggled off.
     */
    private TextView checked_cash;
    DialogTools dialogTools;
    private CommonNetHelper netHelper;
    HttpDataHandler httpHandler = new HttpDataHandler() {

        @Override
        public void onResponse(String jsonString, int connectionId) {
            // The progress dialog is dismissed before the empty check, so an empty reply still
            // closes it.
            dismissCircleProgressDialog();
            if (!TextUtils.isEmpty(jsonString)){
                switch (connectionId) {
                    // 创建充值订单
                    case 5400:
                        // Only id 5400 is handled; replies for other ids are ignored.
                        PayResponseValue payOrder = (PayResponseValue) netHelper.getResponseValue(jsonString, PayResponseValue.class);
                        if (payOrder != null && payOrder.getData() != null) {
                            handleResult(payOrder.getData());
                        } else {
                            showShortToast("请稍后再试~");
                        }
                        break;
                }
            }
        }

        @Override
        public void onFail(int connectionId, boolean exception) {
            dismissCircleProgressDialog();
            showShortToast("请稍后再试");
        }
    };

    private void handleResult(PayResponseValue.DataEntity data) {
        // 1: 微信支付, 2: 支付宝支付
        if (PAY_SOUCE == 1) {
            ResponseForApp responseForApp = (ResponseForApp) netHelper.getResponseValue(data.getResponseForApp(), ResponseForApp.class);
            // The installed WeChat's supported API level is compared with a fixed minimum; below
            // it, or with an unparseable payload, the user sees an unsupported-device toast.
            if (responseForApp != null && msgApi.getWXAppSupportAPI() >= 570425345) {
                req.appId = responseForApp.getAppid();
                req.partnerId = responseForApp.getPartnerid();
                req.prepayId = responseForApp.getPrepayid();
                req.packageValue = responseForApp.getPackages();
                req.nonceStr = responseForApp.getNoncestr();
                req.timeStamp = responseForApp.getTimestamp();
                req.sign = responseForApp.getSign();
                msgApi.sendReq(req);
            } else {
                showLongToast("该手机不支持微信支付");
            }
        } else if (PAY_SOUCE == 2) {
            // For Alipay, the same response string is passed unchanged as the order info for
            // PayTask.
            handlerPayResult(data.getResponseForApp());
        }
    }

    /**
     * Tags the message the Alipay worker thread posts, so the handler can pick it out.
     */
    final int SDK_PAY_FLAG = 100;
    private String aliPayResult;//支付宝支付结果

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void initPageView() {
        // Runs the generated ViewBinder above, so the @Bind fields are usable from here on.
        ButterKnife.bind(this);
        title_bar.setTitle("充值确认");
        title_bar.showLeftNavBack(this);
        title_bar.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        dialogTools = new DialogTools(this);
        cashInput.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cashInput.setCursorVisible(true);
            }
        });
        // Calling setText inside this watcher fires it again on the new text. For example, typing
        // "." becomes "0"; the nested call then deselects any preset and, since 0 is not above 0,
        // turns pay off.
        cashInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String cash = cashInput.getText().toString();
                if (!StringUtils.isEmpty(cash)) {
                    if (!StringUtils.isEmpty(cash) && cash.equals(".")) {
                        cashInput.setText("0");
                        showShortToast("请输入准确的数额");
                    } else {
                        // A typed amount overrides any preset choice.
                        if (checked_cash != null) {
                            checked_cash.setSelected(false);
                        }
                        if (cash.contains(".")) {
                            // The text is rewritten only when more than two characters follow the
                            // decimal point.
                            if (cash.substring(cash.indexOf(".") + 1, cash.length()).length() > 2) {
                                cashInput.setText(String.valueOf(CommonUtil.strToDouble(cash)));
                            }
                        }
                        if (isPayCan(cash)) {
                            pay.setSelected(true);
                        } else {
                            pay.setSelected(false);
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        netHelper = new CommonNetHelper(httpHandler);
        msgApi = WXAPIFactory.createWXAPI(this, null);
        // If WeChat launched this activity with a result, handleIntent routes it to onResp.
        msgApi.handleIntent(getIntent(), this);
        msgApi.registerApp("YOUR_WX_APP_ID");
        req = new PayReq();
    }
    @OnClick({R.id.cash_50, R.id.cash_100, R.id.cash_200, R.id.cash_300, R.id.cash_500, R.id.cash_800, R.id.cash_input, R.id.weixin_pay, R.id.zhifubao_pay, R.id.pay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cash_50:
                resetcash(cash50);
                break;
            case R.id.cash_100:
                resetcash(cash100);
                break;
            case R.id.cash_200:
                resetcash(cash200);
                break;
            case R.id.cash_300:
                resetcash(cash300);
                break;
            case R.id.cash_500:
                resetcash(cash500);
                break;
            case R.id.cash_800:
                resetcash(cash800);
                break;
            case R.id.weixin_pay:
                // The two payment methods are kept mutually exclusive, and goneCursor then
                // recomputes whether pay may be pressed.
                weixinPay.setSelected(true);
                goneCursor();
                zhifubaoPay.setSelected(false);
                break;
            case R.id.zhifubao_pay:
                zhifubaoPay.setSelected(true);
                goneCursor();
                weixinPay.setSelected(false);
                break;
            case R.id.pay:
                toPay();
                break;
        }
    }

    private boolean isPayCan(String fee) {
        boolean payFlag = false;
        boolean payCheck = false;
        // The amount counts when a preset is selected or the typed value is above 0; the empty
        // check short-circuits before parsing. For example, typed "30" with WeChat selected gives
        // true, while "30" with no method gives false.
        if ((checked_cash != null && checked_cash.isSelected()) || (!TextUtils.isEmpty(fee) && Double.parseDouble(fee) > 0)) {
            payFlag = true;
        }
        if (weixinPay.isSelected() || zhifubaoPay.isSelected()) {
            payCheck = true;
        }
        return payCheck && payFlag;
    }

    private void goneCursor() {
        // The "元" suffix is stripped so that preset-style text still parses as a number.
        String fee = cashInput.getText().toString().replace("元", "")
                .trim();
        if (isPayCan(fee)) {
            pay.setSelected(true);
        } else {
            pay.setSelected(false);
        }
        CommonUtil.hideInputKeyboard(this);
        cashInput.setCursorVisible(false);

    }

    private void toPay() {
        // This relies on the selected state set by isPayCan, so an incomplete form never reaches
        // the request.
        if (!pay.isSelected()) {
            LogsPrinter.debugError("不可点击");
            return;
        }
        showCircleProgressDialog();
        goneCursor();
        String fee = cashInput.getText().toString().replace("元", "")
                .trim();
        // A selected preset takes priority over the typed text; a label such as "100元" yields fee
        // "100".
        if (checked_cash != null && checked_cash.isSelected()) {
            fee = checked_cash.getText().toString().replace("元", "")
                    .trim();
        } else if (TextUtils.isEmpty(fee)) {
            showLongToast("请选择或输入充值金额~");
            dismissCircleProgressDialog();
            return;
        }
        if (weixinPay.isSelected()) {
            PAY_SOUCE = 1;
        } else if (zhifubaoPay.isSelected()) {
            PAY_SOUCE = 2;
        } else {
            showLongToast("请选择支付方式");
            dismissCircleProgressDialog();
            return;
        }
        if (Double.parseDouble(fee) == 0) {
            showShortToast("请输入大于0的金额");
            return;
        }
        try {
            // The amount is parsed again here and sent together with the payment source that
            // handleResult will later read.
            netHelper.requestNetData(
                    new PayModel().CreateRechargeOrder(mUser.UserType, mUser.UserID, Double.parseDouble(fee), PAY_SOUCE, 0, null));
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Switching from another preset deselects the old one. Tapping a preset when no other preset
     * is chosen clears the field and then toggles that preset, so a second tap on the same preset
     * turns it off.
     */
    private void resetcash(TextView cash) {
        if (checked_cash != null && checked_cash != cash) {
            checked_cash.setSelected(false);
            checked_cash = cash;
        } else {
            cashInput.setText("");
            checked_cash = cash;
        }
        cash.setSelected(!cash.isSelected());
        // Empty text makes the watcher do nothing, so this clearing does not undo the preset
        // selection just made.
        cashInput.setText("");
        goneCursor();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // 5: 微信支付结果
        if (baseResp != null && baseResp.getType() == 5) {
            if (baseResp.errCode == 0) {
                success();
            } else if (baseResp.errCode == -2) {
                resultPay("取消充值", true);
            } else {
                resultPay("微信支付失败,请稍后再试", true);
            }
        }
    }

    /**
     * With cancle false, confirming the dialog finishes the activity; with true, the user stays on
     * the recharge page.
     */
    private void resultPay(String string, final boolean cancle) {
        dialogTools.showOneButtonAlertDialog(string, this, "确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!cancle)
                    WXPayEntryActivity.this.finish();
            }
        });
    }

    /**
     * 订单支付成功
     */
    private void success() {
        // The two flags go out with the event to its subscribers.
        RefreshEvent refreshEvent = new RefreshEvent();
        refreshEvent.setIsWithDraw(true);
        refreshEvent.setIsFinish(true);
        EventBus.getDefault().post(refreshEvent);

        resultPay("充值成功", false);
    }

    /**
     * By greenrobot EventBus naming, this runs on the main thread for each RefreshEvent delivered
     * while this activity is subscribed.
     */
    public void onEventMainThread(RefreshEvent refresh) {
        finish();
    }

    private int PAY_SOUCE = 0;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent, and handleIntent delivers a
        // WeChat result to onResp when this instance is reused.
        setIntent(intent);
        msgApi.handleIntent(intent, this);
        msgApi.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * call alipay sdk pay. 调用SDK支付
     */
    private void handlerPayResult(final String info) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the Alipay flow ends, which is why this runs off the
                // main thread; the result goes back through handler so the dialogs run on the UI
                // thread.
                PayTask alipay = new PayTask(WXPayEntryActivity.this);
                String result = alipay.pay(info);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                LogsPrinter.debugError("ALIPAY", "________pay_result info=" + result);
                handler.sendMessage(msg);
            }
        };
        // 在后台线程调用SDK支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    LogsPrinter.debugError("ALIPAY", "Pay Result__" + payResult.toString());
                    aliPayResult = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        success();
                    } else {
                        // "8000"代表等待支付结果确认，其余按取消处理
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // A pending confirmation passes false, so confirming the dialog closes
                            // the screen instead of inviting another payment.
                            resultPay("等待支付结果确认", false);
                        } else {
                            resultPay("取消充值", true);
                        }
                    }
                    break;
                }
            }
        }

    };
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Home key moves the task to the background and is consumed; other keys get the
        // default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_HOME) {
            moveTaskToBack(true);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
