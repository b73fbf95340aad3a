/*
 * Lets the user rate a finished truck deal as good or bad, with optional text. It also shows the
 * deal's payment breakdown and the other party's name and rating. onCreate binds the views;
 * initData then reads the deal from the Intent, fills the texts and only after that wires the
 * listeners, so each handler sees mDeal as set at start. The good and bad toggles set the two
 * flags that the submit button reads. doSubmit posts the rating and, on success, closes the screen
 * with result 126372. The phone button logs a deal event with the stored current location and
 * dials only once the server accepts it.
 */
package com.ixnevex.truck;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnevex.model.common.util.StringUtils;
import com.ixnevex.ping.widget.T;
import com.ixnevex.model.LocationInfo;
import com.ixnevex.model.TruckLocating;
import com.ixnevex.model.TruckOrderDealOutline;
import com.ixnevex.shared.AppService;
import com.ixnevex.shared.TruckService;

import org.json.JSONException;
import org.json.JSONObject;

public class PayToRateActivity extends BaseTruckActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, which writes into the views it finds; in the other
        // order the setText calls would reach null fields.
        setContentView(R.layout.activity_pay_to_rate);
        initView();
        initData();
    }

    private void initData() {
        // The deal is taken only when the extra is present and non-null; otherwise mDeal stays
        // null and the name, rating and amounts keep whatever the layout defines.
        if (getIntent().hasExtra("mDeal") && getIntent().getSerializableExtra("mDeal") != null) {
            mDeal = (TruckOrderDealOutline) getIntent().getSerializableExtra("mDeal");
        }
        if (getIntent().hasExtra("position")) {
            // hasExtra was checked, so the default 5 only applies if the extra is stored under
            // another type; any value but 0 takes the else branch below.
            position = getIntent().getIntExtra("position", 5);
            if (position == 0) {
                int real = getIntent().getIntExtra("real", 0);
                if (mDeal != null) {
                    sum_pay.setText(mDeal.invar.cost + "");
                    real_pay.setText(real + "");
                    // The coupon amount is derived as a difference: a cost of 100 with a real
                    // payment of 80 shows 20 here.
                    coupon_pay.setText((mDeal.invar.cost - real) + "");
                }
            } else {
                // Any position other than 0 hides these three views together, leaving only the
                // rating part of the screen.
                zhifu_ll.setVisibility(View.GONE);
                djq_ll.setVisibility(View.GONE);
                hr_img.setVisibility(View.GONE);
            }
        }
        if (mDeal != null) {
            truck_name.setText(mDeal.ownerUser.name);
            truck_rate.setText(mDeal.ownerUser.newRateing);
        }
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Deal being rated; null when the Intent carries none, which the phone and map handlers check
     * before use.
     */
    TruckOrderDealOutline mDeal;
    ImageView hr_img;
    TextView sum_pay;
    TextView real_pay;
    TextView coupon_pay;
    LinearLayout djq_ll;
    EditText edit_content;
    LinearLayout zhifu_ll;
    /**
     * 0 shows the payment breakdown and any other value hides it; it is read only in initData.
     */
    int position;
    ImageView image_pay_truck;
    ImageView location_truck;
    ImageView phone_call;
    TextView truck_rate;
    TextView truck_name;
    Button submit_rate;
    ImageView good_on_off;
    ImageView bad_on_off;
    LinearLayout return_title;

    private void initView() {
        hr_img = (ImageView) findViewById(R.id.hr_img);
        return_title = (LinearLayout) findViewById(R.id.return_title);
        bad_on_off = (ImageView) findViewById(R.id.bad_on_off);
        good_on_off = (ImageView) findViewById(R.id.good_on_off);
        submit_rate = (Button) findViewById(R.id.submit_rate);
        image_pay_truck = (ImageView) findViewById(R.id.image_pay_truck);
        location_truck = (ImageView) findViewById(R.id.location_truck);
        phone_call = (ImageView) findViewById(R.id.phone_call);
        truck_rate = (TextView) findViewById(R.id.truck_rate);
        truck_name = (TextView) findViewById(R.id.truck_name);
        edit_content = (EditText) findViewById(R.id.edit_content);
        sum_pay = (TextView) findViewById(R.id.sum_pay);
        real_pay = (TextView) findViewById(R.id.real_pay);
        coupon_pay = (TextView) findViewById(R.id.coupon_pay);
        djq_ll = (LinearLayout) findViewById(R.id.djq_ll);
        zhifu_ll = (LinearLayout) findViewById(R.id.zhifu_ll);
    }

    private void initListener() {
        return_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 126372 is the result this screen returns on each of its exits: this title
                // button, the back key and a successful submit.
                setResult(126372);
                finish();
            }
        });
        submit_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at click time and captured, so the posted runnable sends what
                // was typed then; an empty string is allowed and still sent.
                final String content = edit_content.getText().toString();
                // With neither toggle pressed nothing is sent; the toggles keep the flags
                // exclusive, so at most one branch below runs, good giving rate 0 and bad rate 2.
                if (!flag_bad && !flag_good) {
                    T.show(PayToRateActivity.this, "亲，请选择至少一种评价");
                } else if (flag_good) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            doSubmit(0, content);
                        }
                    });
                } else if (flag_bad) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            doSubmit(2, content);
                        }
                    });
                }
            }
        });
        phone_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final TruckLocating mLocating;
                mLocating = new TruckLocating();
                mLocating.mSpeed = 0;
                // The location comes from values saved earlier in dataManager under these keys,
                // not from a live fix.
                mLocating.mLoc.city = dataManager.readUnencryptData("current_city");
                mLocating.mLoc.area = dataManager.readUnencryptData("current_area");
                mLocating.mLoc.address = dataManager.readUnencryptData("current_address");
                mLocating.mLoc.province = dataManager.readUnencryptData("current_province");
                String lat = dataManager.readUnencryptData("current_lat");
                String lon = dataManager.readUnencryptData("current_lon");

                // Unless both stored coordinates are non-empty, the click does nothing at all and
                // shows no message.
                if (!StringUtils.isEmpty(lat) && !StringUtils.isEmpty(lon)) {
                    mLocating.mLoc.set(Double.parseDouble(lat),
                            Double.parseDouble(lon), 14);
                    mLocating.mLoc.country = "中国";
                    // Until the deal's phone number is known, the user gets a retry toast instead
                    // of a server call.
                    if (mDeal != null && mDeal.phoneNumber != null) {
                        // A deal log carrying the caller's location is created first; the dialer
                        // opens only when that request returns ErrCode 0, so a rejected log means
                        // no call.
                        TruckService.CreateTruckDealLog(PayToRateActivity.this, mLocating, mDeal.ID).invoke(
                                new AppService.WebServiceCallback() {
                                    @Override
                                    public boolean onSuccess(AppService.PostContext postContext) {
                                        JSONObject obj = (JSONObject) postContext.data;
                                        try {
                                            if (obj.has("ErrCode") && obj.getInt("ErrCode") == 0) {
                                                // ACTION_DIAL opens the dialer with the number
                                                // filled in; the user still has to place the call.
                                                startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:" + mDeal.phoneNumber)));
                                            } else {
                                                mHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        T.show(PayToRateActivity.this, "网络异常，请稍后重试");
                                                    }
                                                });

                                                return true;
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        return true;

                                    }

                                    @Override
                                    public boolean onFailure(AppService.PostContext postContext) {
                                        // This class shows no message for a failed request; only
                                        // the false return value goes back to AppService.
                                        return false;
                                    }
                                });
                    } else {
                        Toast.makeText(PayToRateActivity.this, "正在获取电话号码。稍后重试", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        location_truck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mDeal!=null) {
                    try {
                        // Start and destination coordinates, distance, order id and two address
                        // strings are passed to the map screen under these keys.
                        Intent intent = new Intent(PayToRateActivity.this, MapAddressActivity.class);
                        intent.putExtra("lat", mDeal.invar.getStart().latitude);
                        intent.putExtra("lon", mDeal.invar.getStart().longitude);
                        intent.putExtra("lat2", mDeal.invar.getDestination().latitude);
                        intent.putExtra("lon2", mDeal.invar.getDestination().longitude);
                        intent.putExtra("distance", mDeal.invar.distance);
                        intent.putExtra("orderid", mDeal.ID);
                        // Each address string is the LocationInfo address followed by addressName;
                        // a cast or null failure anywhere in this block is caught below, and the
                        // map is then not opened.
                        intent.putExtra("lld", ((LocationInfo) mDeal.invar.getDestination()).address + mDeal.invar.getDestination().addressName);
                        intent.putExtra("lls", ((LocationInfo) mDeal.invar.getStart()).address + mDeal.invar.getStart().addressName);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        good_on_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The swap runs later through mHandler; it turns bad off and good on and sets both
                // flags together, which keeps them exclusive.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        bad_on_off.setImageResource(R.drawable.new_bad_off);
                        good_on_off.setImageResource(R.drawable.new_good_on);
                        flag_bad = false;
                        flag_good = true;
                    }
                });
            }
        });
        bad_on_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Mirror of the good toggle: pressing bad clears good, so the last press
                        // wins.
                        bad_on_off.setImageResource(R.drawable.new_bad_on);
                        good_on_off.setImageResource(R.drawable.new_good_off);
                        flag_bad = true;
                        flag_good = false;
                    }
                });
            }
        });
    }

    private void doSubmit(int rate, final String content) {
        // Sends the rating code (0 good, 2 bad) with the text for the deal's ID; it requires mDeal
        // to be set, since mDeal.ID is read directly.
        TruckService.CreateCargoRate(this, rate, content, mDeal.ID).invoke(
                new AppService.WebServiceCallback() {
                    @Override
                    public boolean onSuccess(AppService.PostContext postContext) {
                        JSONObject obj = (JSONObject) postContext.data;
                        try {
                            // A missing or non-zero ErrCode takes the else branch; a non-numeric
                            // one throws JSONException, which is only logged, so the screen stays
                            // open with no message.
                            if (obj.has("ErrCode") && obj.getInt("ErrCode") == 0) {
                                // optString tolerates a missing ErrMsg, so the finish below
                                // still runs.
                                obj.optString("ErrMsg");
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The same result code as the back key and title button,
                                        // set on the handler's run just before finishing.
                                        setResult(126372);
                                        finish();
                                    }
                                });
                            } else {
                                // The server's ErrMsg, or a generic network message when it is
                                // missing, is shown, and the screen stays open for another attempt.
                                final String msg = obj.optString("ErrMsg", "网络异常，请稍后重试");
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        T.show(PayToRateActivity.this, msg);
                                    }
                                });
                                return true;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return true;
                    }

                    @Override
                    public boolean onFailure(AppService.PostContext postContext) {
                        return false;
                    }
                });
    }

    /**
     * Both flags start false, so submit refuses to send until a toggle is pressed; only the toggle
     * runnables change them.
     */
    boolean flag_good = false;
    boolean flag_bad = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of the back key is handled here, returning 126372 like the title
        // button; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            setResult(126372);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }
}
