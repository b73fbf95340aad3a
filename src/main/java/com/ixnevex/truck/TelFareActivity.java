/*
 * Lets the user redeem phone credit. It shows the available amount from the Intent and the
 * account's phone number, takes a typed amount and sends it through TruckService.putFare. On a
 * success reply a dialog shows the server's message, and its button closes the screen with
 * RESULT_OK. On an error reply the message appears as a toast and the screen stays open. The back
 * key and the title button also return RESULT_OK.
 */
package com.ixnevex.truck;

import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnevex.util.AlertDialogUtils;
import com.ixnevex.model.common.util.StringUtils;
import com.ixnevex.ping.widget.T;
import com.ixnevex.model.Global;
import com.ixnevex.shared.AppService;
import com.ixnevex.shared.TruckService;

import org.json.JSONException;
import org.json.JSONObject;

public class TelFareActivity extends BaseTruckActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telfare);
        // The amount must be read before initView, which formats it into the label; without the
        // extra it stays 0.0.
        if(getIntent().hasExtra("total_fare")){
            total_ava_fare = getIntent().getDoubleExtra("total_fare",0);
        }
        initView();
    }
    TextView warn;
    TextView total_ava;
    EditText editText;
    Double total_ava_fare = 0.0;
    Button submit_fare;
    private void initView() {
        editText = (EditText) findViewById(R.id.editText);
        total_ava = (TextView) findViewById(R.id.total_ava);
        submit_fare = (Button) findViewById(R.id.submit_fare);
        warn = (TextView) findViewById(R.id.warn);
        // The Double is concatenated as Java prints it, so 12.5 shows as 12.5 and 10 as 10.0, in
        // red within larger text.
        String str ="<big>可领取话费为<font color=\"#ff0000\">"+total_ava_fare+"</font>元</big>";
        total_ava.setText(Html.fromHtml(str));
        // Global.user must already be set when this screen opens, since its phoneNumber is read
        // here.
        warn.setText("领取的话费将自动充值至您当前账号的手机号\n" +
                "("+ Global.user.phoneNumber +")上。");
        submit_fare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed first; empty text and text Double.parseDouble rejects get the
                // same prompt and nothing is sent, while " 5 " becomes 5.0 and is passed on.
                String num = editText.getText().toString().trim();
                if(StringUtils.isEmpty(num)){
                    T.show(TelFareActivity.this,"亲，请输入准确的数值~");
                }else{
                    double value;
                    try {
                        value = Double.parseDouble(num);
                    } catch (NumberFormatException e) {
                        T.show(TelFareActivity.this,"亲，请输入准确的数值~");
                        return;
                    }
                    putFare(value);
                }
            }
        });
    }

    private void putFare(double num) {
        TruckService.putFare(TelFareActivity.this,num).invoke(new AppService.WebServiceCallback() {
            @Override
            public boolean onSuccess(AppService.PostContext postContext) {
                JSONObject obj = (JSONObject) postContext.data;
                try {
                    // On ErrCode 0 the message is read with getString, which throws if ErrMsg is
                    // missing; that exception is only logged, so no dialog appears.
                    if(obj.has("ErrCode")&&obj.getInt("ErrCode")==0){
                        final String str = obj.getString("ErrMsg");
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialogUtils alertDialogUtils = new AlertDialogUtils(TelFareActivity.this);
                                alertDialogUtils.builder();
                                alertDialogUtils.setMsg(str);
                                // Only pressing this button finishes the screen; showing the
                                // dialog alone leaves it open.
                                alertDialogUtils.setPositiveButton("", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        setResult(RESULT_OK);
                                        TelFareActivity.this.finish();
                                    }
                                });
                                alertDialogUtils.show();
                            }
                        });
                        return true;
                    }else{
                        // A missing ErrMsg on an error reply also throws here, and then no toast
                        // is shown.
                        final String str = obj.getString("ErrMsg");
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                T.show(TelFareActivity.this,str);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public boolean onFailure(AppService.PostContext postContext) {
                // A failed request returns true and shows nothing on this screen.
                return true;
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onClick_titleBack(View view) {
        setResult(RESULT_OK);
        finish();
    }
}
