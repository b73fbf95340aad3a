/*
 * Lets the user claim phone credit. It reads the available amount from the launching intent, shows
 * that amount and the account phone number, checks the typed amount and sends a top-up request
 * through a CommonNetHelper. The helper is built in process around httpDataHandler, which acts
 * only on the reply with connection id 2006. Error code 0 opens a one-button dialog whose confirm
 * posts a RefreshEvent with the withdraw flag set and closes the page; any other code shows the
 * server message as a toast. Leaving by the back icon or the back key sets result code 3 before
 * finishing.
 */
package com.ixnevex.truck.biz.setting.account;

import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.ixnevex.common.tools.JsonUtil;

import com.ixnevex.base.BaseTitleBarActivity;
import com.ixnevex.model.base.CommonNetHelper;
import com.ixnevex.model.base.HttpDataHandler;
import com.ixnevex.model.common.util.StringUtils;
import com.ixnevex.model.event.RefreshEvent;
import com.ixnevex.truck.R;
import com.ixnevex.truck.biz.setting.account.model.CashResponse;

import de.greenrobot.event.EventBus;

/**
 * 话费充值页面
 */

public class TelPhoneActivity extends BaseTitleBarActivity {
    EditText editText;
    TextView total_ava;
    Button submit_fare;
    TextView warn;
    /**
     * Available credit. It stays 0 when the intent has no total_fee extra, and then every amount
     * is rejected, since none is both at least 10 and at most 0.
     */
    Double total_ava_fare=0d;
    /**
     * Created in process; the submit listener sends its request through it.
     */
    CommonNetHelper netHelper ;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_phone_cash;
    }

    @Override
    protected void initPageView() {
        getSupportActionBar().setTitle("领取话费");
        getSupportActionBar().showBackIcon();
        getSupportActionBar().setBackButtonClickListener(new View.OnClickListener() {
            @Override
           public void onClick(View v) {
                setResult(3);
                finish();
            }
        });
                if (getIntent().hasExtra("total_fee")){
                    total_ava_fare= getIntent().getDoubleExtra("total_fee", 0);
                }
        editText = (EditText) findViewById(R.id.editText);
        total_ava = (TextView) findViewById(R.id.total_ava);
        submit_fare = (Button) findViewById(R.id.submit_fare);
        warn = (TextView) findViewById(R.id.warn);
    }


    @Override
    protected void initPageViewListener() {
        // The double is joined through its string form, so 25 shows as "25.0" inside the red font
        // tag that Html.fromHtml renders.
        String html1 = "<big>可领取话费为<font color='#ff0000'>" + total_ava_fare + "</font>元</big>";
        total_ava.setText(Html.fromHtml(html1));
        // userBean comes from the base class; the phone number is shown in red on its own line
        // after the br tag.
        String html2 = "领取的话费将自动充值至您当前账号的手机<br>" +
                "<font color='#ff0000'>"+userBean.PhoneNumber+"</font>";
        warn.setText(Html.fromHtml(html2));

        submit_fare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fare = editText.getText().toString().trim();
                // Empty or non-numeric input is rejected. Amounts below 10, or above the
                // available fare, are also rejected.
                double amount;
                try {
                    // "12.5" parses to 12.5, while an empty or non-numeric entry becomes 0 and
                    // then fails the range check below.
                    amount = StringUtils.isEmpty(fare) ? 0 : Double.parseDouble(fare);
                } catch (NumberFormatException e) {
                    amount = 0;
                }
                // Accepts 10 <= amount <= total_ava_fare. With a total of 30, the values 9.99 and
                // 30.01 are rejected and 10 and 30 pass; a parsed "NaN" fails both comparisons and
                // is rejected too.
                if (!(amount >= 10.0 && amount <= total_ava_fare)){
                    dialogTools.showToast("亲，请输入大于等于10元且不大于可用话费的值~");
                }else {
                    // The reply to this request arrives in httpDataHandler.onResponse.
                    netHelper.requestNetData(AccountBuilder.TEL_PHONE(amount, userBean.UserID, userBean.PhoneNumber));
                }
            }
        });
    }

    @Override
    protected void process(Bundle savedInstanceState) {
          netHelper =new CommonNetHelper(httpDataHandler);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of the back key is consumed, with the same result code 3 as the back
        // icon, so the caller sees one result for both exits.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            setResult(3);
            this.finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Finishes without setting result 3; instead it posts a RefreshEvent with the withdraw flag so
     * EventBus subscribers can refresh.
     */
    private void showDoneDialog(String message) {
        dialogTools.showOneButtonAlertDialog(message, TelPhoneActivity.this, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RefreshEvent event=new RefreshEvent();
                event.setIsWithDraw(true);
                EventBus.getDefault().post(event);
                TelPhoneActivity.this.finish();
            }
        });
    }
    /**
     * Replies for any connection id other than 2006 are ignored.
     */
    HttpDataHandler httpDataHandler = new HttpDataHandler() {
        @Override
        public void onResponse(String jsonString, int connectionId) {
            if (connectionId == 2006){
                dialogTools.dismissLoadingdialog();
                CashResponse ys= JsonUtil.fromJson(jsonString, CashResponse.class);
                if (ys.d.ErrCode == 0) {
                    showDoneDialog(ys.d.ErrMsg);
                } else {
                    dialogTools.showToast(ys.d.ErrMsg);
                }
            }
        }

        @Override
        public void onFail(int connectionId, boolean exception) {
            // On failure only the loading dialog is dismissed; no message is shown.
            dialogTools.dismissLoadingdialog();
        }
    };
}
