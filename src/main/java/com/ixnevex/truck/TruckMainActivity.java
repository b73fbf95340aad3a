/*
 * Runs the truck driver's home screen. It restores the saved login, starts the background
 * services, registers push notifications and then drives the screen from a chain of asynchronous
 * AppService/TruckService calls whose callbacks post UI work back through Handlers. The
 * "is_bReceipting" temp flag in DataManager decides whether the driver is taking orders, and
 * updateStartButton turns it into visible buttons and a pulse animation run by msHandler. A
 * one-minute Timer refreshes today's figures while the screen is resumed. Server-supplied URLs are
 * stored in DataManager and fill an embedded WebView whose JavaScript bridge opens pages only for
 * the home page's origin.
 */
package com.ixnevex.truck;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.ixnevex.util.AlertDialogUtils;
import com.ixnevex.view.dialog.DialogWebView;
import com.ixnevex.common.sharedpreferences.DataManager;
import cn.ixnevex.common.tools.LogsPrinter;
import com.ixnevex.model.common.util.StringUtils;
import com.ixnevex.ping.widget.T;
import com.ixnevex.model.common.util.Utils;
import com.ixnevex.adapter.ShowOrderAdapter;
import com.ixnevex.model.Global;
import com.ixnevex.model.LocatingEx;
import com.ixnevex.model.OrderShow;
import com.ixnevex.model.TruckTodayOutline;
import com.ixnevex.model.TruckUserProfile;
import com.ixnevex.model.UpgradeInfo;
import com.ixnevex.model.UrlEntity;
import com.ixnevex.service.GetTradeService;
import com.ixnevex.service.StartPushService;
import com.ixnevex.shared.AppService;
import com.ixnevex.model.common.Define;
import com.ixnevex.truck.biz.home.fragment.service.DownService;
import com.ixnevex.shared.MediaAgent;
import com.ixnevex.shared.TruckNo1App;
import com.ixnevex.shared.TruckService;
import com.ixnevex.ui.NoCachePhoto;
import com.ixnevex.view.WaveRipView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class TruckMainActivity extends BaseTruckActivity {
    WebView web_url;
    private static final String TAG = TruckMainActivity.class.getSimpleName();
    WaveRipView btn_stop_start;
    TextView list_history_count;
    private int currentIndex = 0;
    DisplayImageOptions options;
    Animation animation, animation1, animation2;
    private ImageView img_portrait;
    ImageView btn_start_stop, btn_start_stop1, btn_start_stop2;
    private ListView lvShowOrder;

    private List<OrderShow.OrderShowItem> orderList;
    private ShowOrderAdapter orderAdapter;
    private LinearLayout today_detailed;
    View mTodayView;
    TextView time_tod, dan_tod, mon_tod;
    private Timer mTimer;
    /**
     * Static guard for returnToUser: once set, later returns skip the user/outline refresh until
     * onDestroy clears it, so it spans every instance in the process.
     */
    public static boolean flag = false;
    private DataManager dataManager;

    /**
     * Screen width in pixels, written only when msHandler handles message 1.
     */
    public static int dmWidth = 0;

    /**
     * Rebuilt from scratch on every getADurl success, holding every entry parsed from the
     * response's "Data" array.
     */
    public ArrayList<UrlEntity> URLlist;

    /**
     * Call order matters here: initView must run before anything uses msHandler (updateUser,
     * updateStartButton, getOrderCount's callback), and dataManager is created before updateUser
     * and updateStartButton read "is_bReceipting" from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_truck_main);

        initView();
        startGetOrderService();
        initImageLoader();
        dataManager = new DataManager(this);
        // Marks that no update download has started yet; the update dialog's "update now" button
        // stores false under the same key.
        dataManager.saveBooleanTempData("clickUpdate", true);
        initOrderList();
        initBDCM();
        getADurl(); // 获取ADurl页

        updateGlobalGotMessageMark(); //标记消息为已读

        setTitle(R.string.app_name);
        setTitleBarText(R.string.app_label);

        updateUser();

        checkUpdate();

        // Login state comes from the "data" preferences file; when "isLogined" is true its fields
        // are copied into the Global user objects and the driver is put online at once.
        SharedPreferences user = getSharedPreferences("data", 0);
        if (user.getBoolean("isLogined", false)) {
            Global.user.phoneNumber = user.getString("phoneNumber", "");
            Global.user.ID = user.getString("ID", "");

            Global.truckUser.name = user.getString("name", "");
            Global.truckUser.truckNo = user.getString("truckNo", "");
            Global.truckUser.truckType = user.getString("truckType", "");
            Global.truckUser.verified = user.getBoolean("verified", false);

            Global.truckUser.loginName = user.getString("loginName", "");

            // The active city is always overwritten with a fixed value before the user is saved.
            Global.user.activeCity = "上海";
            Global.user.save(this);
            setOrderStatus(true);
        } else {
            // Started with plain startActivity, so this login does not come back through
            // onActivityResult with request 2001.
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
        loadTodayOutline();

        // Reports device and app details to the server; the callback only reacts when the reply
        // has ErrCode -100, which means the account is disabled.
        AppService.connectNew(getApplicationContext(), TruckApp.IMEI, null, Global.user.phoneNumber, TruckApp.versionName,
                TruckApp.brand, TruckApp.netString, TruckApp.OSVersionName, Global.user, 2, 131074).invoke(new AppService.WebServiceCallback() {

            @Override
            public boolean onSuccess(AppService.PostContext postContext) {
                JSONObject o = (JSONObject) postContext.data;
                try {
                    // Stored in the errmsg field rather than a local so that the delayed Runnable
                    // below can read it.
                    errmsg = o.getString("ErrMsg");
                    if (o.has("ErrCode")) {
                        int code = o.getInt("ErrCode");
                        if (code == -100) {
                            // After a 200 ms delay a dialog that cannot be cancelled shows the
                            // server message; the negative button calls the Application's
                            // onTerminate and the positive button opens the dialer with a fixed
                            // number.
                            msHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    new AlertDialogUtils(TruckMainActivity.this).builder().setCancelable(false).setTitle("温馨提示").setMsg(errmsg, true)
                                            .setNegativeButton("取消", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    getApplication().onTerminate();
                                                }
                                            }).setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent();
                                            intent.setAction(Intent.ACTION_DIAL);
                                            intent.setData(Uri.parse("tel:4000000000"));
                                            startActivity(intent);
                                        }
                                    }).show();
                                    T.show(getApplicationContext(), "您的账号已经被禁用");
                                }
                            }, 200);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            public boolean onFailure(AppService.PostContext postContext) {
                return false;
            }
        });

        getUserData();
        updateStartButton();
    }

    /**
     * Holds the last ErrMsg from the connect reply for the disabled-account dialog.
     */
    String errmsg;

    /**
     * 检查更新
     */
    private void checkUpdate() {
        // The update dialog is shown only when the reply parses into UpgradeInfo, and the dialog
        // is built on msHandler because the callback may run off the main thread.
        AppService.checkUpdates(getApplicationContext(), 131074).invoke(new AppService.WebServiceCallback() {
            UpgradeInfo upgradeInfo = new UpgradeInfo();

            @Override
            public boolean onSuccess(AppService.PostContext postContext) {
                if (postContext.parseJsonable(upgradeInfo)) {
                    msHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog.Builder builder = new AlertDialog.Builder(TruckMainActivity.this);
                            builder.setIcon(R.drawable.check_update);
                            // A null or empty updateOutline gives the bare question; otherwise the
                            // outline is added on a new line.
                            if (upgradeInfo.updateOutline == null || upgradeInfo.updateOutline.length() == 0)
                                builder.setMessage("有新版本,是否立即更新?");
                            else
                                builder.setMessage("有新版本,是否立即更新?\n" + upgradeInfo.updateOutline);
                            builder.setTitle("自动检查更新");
                            builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Hands the download URL to DownService and records in
                                    // "clickUpdate" that the download was chosen.
                                    Intent intent = new Intent(TruckMainActivity.this, DownService.class);
                                    intent.putExtra("url", upgradeInfo.downloadUrl);
                                    startService(intent);
                                    DataManager dataManager = new DataManager(TruckMainActivity.this);
                                    dataManager.saveBooleanTempData("clickUpdate", false);
                                    Toast.makeText(TruckMainActivity.this, "正在下载更新,请稍候...", Toast.LENGTH_LONG).show();
                                }
                            });
                            builder.setNegativeButton("稍后更新", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                }
                            });
                            builder.show();
                        }
                    });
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
     * Looks up the views and configures the WebView, then creates msHandler, which runs the pulse
     * animation loop.
     */
    private void initView() {

        today_detailed = (LinearLayout) findViewById(R.id.today_detailed);
        today_detailed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TruckMainActivity.this, BrowserActivity.class);
                // The reward page URL has the current user ID appended as a query parameter, so an
                // empty ID produces an empty parameter.
                String reward = "http://203.0.113.10/Beta/150416/app/1.0/activity/share/timer.html?userId=" + Global.user.ID;
                intent.putExtra("reward", reward);
                startActivity(intent);
            }
        });

        web_url = (WebView) findViewById(R.id.web_url);

        // Wide viewport plus overview mode make pages zoom out to fit the screen width; JavaScript
        // and script-opened windows are allowed for the home page bridge set up in setWebView.
        web_url.getSettings().setUseWideViewPort(true);
        web_url.getSettings().setLoadWithOverviewMode(true);
        // 获取设置对象
        WebSettings settings = web_url.getSettings();
        // 设置支持JavaScript脚本
        settings.setJavaScriptEnabled(true);
        //给与网页焦点
        web_url.requestFocus();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        btn_stop_start = (WaveRipView) findViewById(R.id.btn_stop_start);

        img_portrait = (ImageView) findViewById(R.id.img_portrait);
        btn_start_stop = (ImageView) findViewById(R.id.btn_start_stop);
        btn_start_stop1 = (ImageView) findViewById(R.id.btn_start_stop1);
        btn_start_stop2 = (ImageView) findViewById(R.id.btn_start_stop2);
        list_history_count = (TextView) findViewById(R.id.list_history_count);
        mTodayView = findViewById((R.id.layout_today));

        // 轮询一次
        getOrderCount();

        //设置按钮动画
        animation = AnimationUtils.loadAnimation(this, R.anim.scale_action);
        animation1 = AnimationUtils.loadAnimation(this, R.anim.scale_action1);
        animation2 = AnimationUtils.loadAnimation(this, R.anim.scale_action2);

        // Message 2 repeats the three-ring pulse while startAnmi is true, and message 1 stops it.
        msHandler = new Handler() {
            public void handleMessage(Message msg) {
                // Each handled message 2 posts another one 1500 ms later, so the loop keeps going
                // until a message 1 sets startAnmi to false; after that the next message 2 falls
                // into the else branch and is dropped.
                if (msg.what == 2 && startAnmi) {
                    btn_start_stop.startAnimation(animation);
                    btn_start_stop1.startAnimation(animation1);
                    btn_start_stop2.startAnimation(animation2);
                    msHandler.sendEmptyMessageDelayed(2, 1500);


                } else {
                    // Besides stopping the animations, message 1 records the display width into
                    // dmWidth.
                    if (msg.what == 1) {
                        DisplayMetrics dm = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(dm);
                        TruckMainActivity.dmWidth = dm.widthPixels;
                        btn_start_stop.clearAnimation();
                        btn_start_stop1.clearAnimation();
                        btn_start_stop2.clearAnimation();
                        startAnmi = false;

                    }
                }

            }

        };
        // Three seconds after start-up the pulse is stopped unless updateStartButton queues
        // another message 2 later.
        msHandler.sendEmptyMessageDelayed(1, 3000);
    }

    private Handler msHandler;
    String pkgName;
    /**
     * Latest order count from getOrderCount; onClick_titleAction also reads it to pass "count" to
     * the order list.
     */
    int i = 0;
    /**
     * Number of getOrderCount calls; onResume refreshes the count only when it is above zero, so
     * the first resume does not repeat the call already made in initView.
     */
    int countorder = 0;


    /**
     * Fetches the order count and updates the badge and title icon on msHandler.
     */
    private void getOrderCount() {
        countorder++;

        TruckService.GetOrderCount(TruckMainActivity.this).invoke(new AppService.WebServiceCallback() {

            @Override
            public boolean onSuccess(AppService.PostContext postContext) {
                // The reply data must be a plain integer string; anything else throws
                // NumberFormatException inside the callback.
                i = Integer.parseInt(postContext.data.toString());
                msHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (i > 0) {
                            list_history_count.setVisibility(View.VISIBLE);
                            // Single digits get a trailing space, so a count of 7 shows as "7 "
                            // and 12 shows as "12".
                            if (i < 10) {
                                list_history_count.setText(i + " ");
                            } else {
                                list_history_count.setText("" + i);
                            }
                            // A positive count switches the title action background to the
                            // highlighted drawable; zero or less hides the badge and restores the
                            // normal order icon.
                            findViewById(R.id.action_title).setBackgroundResource(R.drawable.new_draw);
                        } else {
                            list_history_count.setVisibility(View.GONE);
                            findViewById(R.id.action_title).setBackgroundResource(R.drawable.ic_order_list);
                        }
                    }
                });
                return true;
            }

            @Override
            public boolean onFailure(AppService.PostContext postContext) {
                return false;
            }
        });
    }

    /**
     * Requests the latest order show and only logs the raw reply; nothing on screen changes.
     */
    private void getLatestShow() {
        TruckService.getLatestShow(TruckMainActivity.this).invoke(new AppService.WebServiceCallback() {

            @Override
            public boolean onSuccess(AppService.PostContext postContext) {
                String data = postContext.data.toString();
                LogsPrinter.i("data", data);
                return true;
            }

            @Override
            public boolean onFailure(AppService.PostContext postContext) {
                return false;
            }
        });
    }


    /**
     * Portrait loading options: the default portrait appears while loading, for an empty URI and
     * on failure, images are cached in memory and on disk, and corners are rounded with radius 20.
     */
    public void initImageLoader() {
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_portrait)
                .showImageForEmptyUri(R.drawable.ic_portrait)
                .showImageOnFail(R.drawable.ic_portrait)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(20))
                .build();
    }

    /**
     * Both services are started with the application context, so they are not tied to this
     * activity.
     */
    private void startGetOrderService() {
        Intent service = new Intent(this, StartPushService.class);
        this.getApplicationContext().startService(service);
        Intent service2 = new Intent(this, GetTradeService.class);
        this.getApplicationContext().startService(service2);
    }

    private void initOrderList() {
        lvShowOrder = (ListView) findViewById(R.id.lvShowOrder);
        // Returning true consumes every touch, so the order list neither scrolls nor reacts to
        // taps.
        lvShowOrder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The adapter keeps a reference to orderList, so the list must be changed in place, not
        // replaced.
        orderList = new ArrayList<OrderShow.OrderShowItem>();
        orderAdapter = new ShowOrderAdapter(orderList, TruckMainActivity.this);
        lvShowOrder.setAdapter(orderAdapter);
        time_tod = (TextView) findViewById(R.id.text_today);
        dan_tod = (TextView) findViewById(R.id.text_today1);
        mon_tod = (TextView) findViewById(R.id.text_today2);

        getOrderList();

    }

    private void getOrderList() {
        // Does nothing while no user ID is stored, so the figures stay unchanged until login.
        if (!TextUtils.isEmpty(Global.user.ID)) {

            TruckService.GetTodayStatus(TruckMainActivity.this).invoke(new AppService.WebServiceCallback() {

                @Override
                public boolean onSuccess(AppService.PostContext postContext) {
                    JSONObject o = (JSONObject) postContext.data;
                    try {
                        if (o.has("ErrCode") && o.getInt("ErrCode") == 0) {
                            String errMsg = o.getString("ErrMsg");
                            // ErrMsg must hold at least three comma-separated fields: total
                            // minutes, then the two values shown in dan_tod and mon_tod.
                            final String[] strings = errMsg.split(",");
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    LogsPrinter.i("aaa", strings[0] + strings[1]);
                                    // Minutes are split into hours and the remainder; for example
                                    // "135" shows 2 in time_tod and 15 in the time view.
                                    String hour = String.valueOf(Integer.parseInt(strings[0]) / 60);
                                    String min = String.valueOf(Integer.parseInt(strings[0]) % 60);
                                    time_tod.setText(hour);
                                    ((TextView) findViewById(R.id.time)).setText(min);
                                    dan_tod.setText(strings[1]);
                                    mon_tod.setText(strings[2]);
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
                    return false;
                }
            });
        }
    }

    /**
     * The null check keeps repeated onResume calls from creating a second Timer.
     */
    private void startTimerTask() {
        if (mTimer == null) {
            mTimer = new Timer();
            // The first run comes after one second and then every 60 seconds; the work is posted
            // to mHandler because TimerTask runs on the Timer's own thread.
            mTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            getOrderList();
                        }
                    });
                }
            }, 1000, 60 * 1000);
        }
    }

    /**
     * Stops the periodic refresh while the screen is not in the foreground; onResume starts it
     * again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        closeTimer();
    }

    /**
     * A cancelled Timer cannot be reused, so the field is cleared to let startTimerTask build a
     * new one.
     */
    private void closeTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Each resume restarts the refresh timer and reloads the profile and latest show; the order
     * count is refreshed only after the first fetch made in initView.
     */
    @Override
    protected void onResume() {
        super.onResume();
        startTimerTask();
        flag_ = true;
        getUserData();

        getLatestShow();

        if (countorder > 0)
            getOrderCount();
        TruckNo1App.isCheckUpdate = true;// 激活检查更新
    }

    /**
     * Besides stopping the timer, it resets the static returnToUser guard and clears the stored
     * push "userId" and "channelId".
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        TruckNo1App.isCheckUpdate = false;// 退出检查更新
        closeTimer();
        flag = false;
        // With these values empty, the next successful setOrderStatus sends the MyStartReceiver
        // broadcast again.
        dataManager.saveUnencryptData("userId", "");
        dataManager.saveUnencryptData("channelId", "");

    }

    /**
     * Loads the profile from the server; on a successful parse it updates the global verified flag
     * first and then refreshes the header on the main thread.
     */
    private void getUserData() {
        TruckService.loadProfile(this).invoke(new AppService.WebServiceCallback() {

            @Override
            public boolean onSuccess(AppService.PostContext postContext) {
                final TruckUserProfile mProfile = new TruckUserProfile();
                if (postContext.parseJsonable(mProfile)) {
                    Global.truckUser.verified = mProfile.verified;
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            findViewById(R.id.flag_verified).setVisibility(Global.truckUser.verified ? View.VISIBLE : View.GONE);
                            updateProfile(mProfile);
                        }
                    });
                }
                return true;
            }

            @Override
            public boolean onFailure(AppService.PostContext postContext) {
                return false;
            }
        });
    }

    Resources resource;

    /**
     * Starts push work with the API key read from the manifest metadata "api_key" and installs a
     * custom notification layout for push messages.
     */
    private void initBDCM() {
        PushManager.startWork(getApplicationContext(), 0, Utils.getMetaValue(getApplicationContext(), "api_key"));
        Utils.logStringCache = Utils.getLogText(getApplicationContext());

        resource = this.getResources();
        pkgName = this.getPackageName();
        // Layout, view and drawable ids are looked up by name at runtime, and getIdentifier
        // returns 0 for any name that is not found.
        CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(getApplicationContext(), resource.getIdentifier(
                "notification_custom_builder", "layout", pkgName), resource.getIdentifier("notification_icon", "id", pkgName), resource.getIdentifier("notification_title", "id", pkgName),
                resource.getIdentifier("notification_text", "id", pkgName));
        // Notifications clear themselves when tapped and use the default sound and vibration.
        cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
        cBuilder.setNotificationDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);
        cBuilder.setLayoutDrawable(resource.getIdentifier("simple_notification_icon", "drawable", pkgName));
        // The builder is registered under id 1.
        PushManager.setNotificationBuilder(this, 1, cBuilder);

    }

    /**
     * Fills the header from the Global user objects and syncs the start/stop buttons to the stored
     * receiving state.
     */
    void updateUser() {
        updateStartButton();

        ((TextView) findViewById(R.id.txt_driver)).setText(Global.user.name);
        ((TextView) findViewById(R.id.txt_phone)).setText(Global.user.phoneNumber);
        ((TextView) findViewById(R.id.txt_truck_line)).setText(String.format("%s %s", Global.truckUser.truckType, Global.truckUser.truckNo));
        findViewById(R.id.flag_verified).setVisibility(Global.truckUser.verified ? View.VISIBLE : View.GONE);
        updateTodayOutline();
    }

    /**
     * A null profile falls back to the Global values through updateUser; otherwise the header is
     * filled from the profile itself, and p.photos must be non-null because it is read right away.
     */
    void updateProfile(TruckUserProfile p) {
        if (p == null) {
            updateUser();
        } else {
            // The portrait is loaded only when the "Portrait" entry is non-empty, by joining it to
            // the photo host and passing the result through NoCachePhoto.make.
            String url = p.photos.get("Portrait");

            if (StringUtils.isNotEmpty(url)) {
                LogsPrinter.i("zhanaaaaaaaaaa", url);
                ImageLoader.getInstance().displayImage(NoCachePhoto.make("http://photo2.freight.example/" + url), img_portrait, options);
            }

            ((TextView) findViewById(R.id.txt_driver)).setText(p.name);
            ((TextView) findViewById(R.id.txt_phone)).setText(Global.user.phoneNumber);
            ((TextView) findViewById(R.id.txt_truck_line)).setText(String.format("%s %s", p.truckType, p.truckNo));
            // The verified flag follows p.verified, and each of the four document icons is picked
            // by Define.TruckPhotos.getVerifyIcon from the photo map entry for its key.
            findViewById(R.id.flag_verified).setVisibility(p.verified ? View.VISIBLE : View.GONE);
            ((ImageView) findViewById(R.id.ic_verify_idcard)).setImageResource(Define.TruckPhotos.getVerifyIcon(p.photos, "IDCard"));
            ((ImageView) findViewById(R.id.ic_verify_driver)).setImageResource(Define.TruckPhotos.getVerifyIcon(p.photos, "Driver"));
            ((ImageView) findViewById(R.id.ic_verify_driving)).setImageResource(Define.TruckPhotos.getVerifyIcon(p.photos, "Driving"));
            ((ImageView) findViewById(R.id.ic_verify_transport)).setImageResource(Define.TruckPhotos.getVerifyIcon(p.photos, "Transport"));
        }
    }

    /**
     * The start button is synced before every result is handled, whatever the request code was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        updateStartButton();
        switch (requestCode) {
            // Request 50 reloads the outline; a result other than RESULT_OK breaks out to the
            // reload after the switch, while RESULT_OK returns at once.
            case 50:
                loadTodayOutline();
                if (resultCode != RESULT_OK) {
                    break;
                }
                return;
            // Requests 52 and 53 only break out to the trailing outline reload.
            case 52:
            case 53:
                break;
            // Coming back from the user center with back target -1 closes this screen; otherwise
            // the user view is restored, and if nobody is logged in, login opens with back target
            // 1 under request 2001.
            case 100:
                if (getBackTarget(data) == -1) {
                    finish();
                    return;
                }
                returnToUser(data);
                if (!Global.user.isLogined())
                    startActivityForResult(new LoginActivity.Input(this).put(1), 2001);
                return;
            case 2001:
                returnFromLogin(resultCode, data);
                return;
            // The password and register screens return here; success restores the user view and
            // anything else reopens login.
            case 2002:
            case 2003:
                if (resultCode == RESULT_OK)
                    returnToUser(data);
                else
                    startActivityForResult(new LoginActivity.Input(this).put(1), 2001);
                return;
            // For any other request, back target -1 finishes with RESULT_OK and any other target
            // reloads the outline.
            default:
                if (getBackTarget(data) == -1) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    loadTodayOutline();
                }
                return;
        }
        loadTodayOutline();
    }

    /**
     * Clears the receiving flag, then reopens order choosing with the trade's order under request
     * 52 or 53 when the back target is one of those codes.
     */
    void returnFromTrading(Intent data) {
        dataManager.saveBooleanTempData("is_bReceipting", false);
        TradeActivity.Output output = TradeActivity.parseResult(data);
        switch (getBackTarget(data)) {
            case 52:
                startActivityForResult(new OrderChoosingActivity.Input(this).put(output.getOrder()), 52);
                break;
            case 53:
                startActivityForResult(new OrderChoosingActivity.Input(this).put(output.getOrder()), 53);
                break;
            default:
                break;
        }
    }

    boolean flag_ = false;


    /**
     * Does the refresh only while the static flag is false, then sets it, so repeated returns in
     * the same process do it just once.
     */
    void returnToUser(Intent data) {
        if (!flag) {
            if (!dataManager.readBooleanTempData("is_bReceipting")) {
            }
            flag = true;
            updateUser();
            loadTodayOutline();
        }
    }

    /**
     * Last outline parsed by loadTodayOutline; it stays null until a reply parses.
     */
    TruckTodayOutline mToday = null;

    void updateTodayOutline() {
        if (mToday == null) {

        }
    }

    /**
     * The outline is kept only when the reply parses, and the UI update is then scheduled with
     * runDelayed.
     */
    void loadTodayOutline() {
        TruckService.getTodayOutline(this).invoke(new AppService.WebServiceCallback() {

            @Override
            public boolean onSuccess(AppService.PostContext postContext) {
                TruckTodayOutline d = new TruckTodayOutline();
                if (postContext.parseJsonable(d)) {
                    mToday = d;
                    runDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateTodayOutline();
                        }
                    });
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
     * Only a RESULT_OK login is acted on; the back target chooses whether to close the screen,
     * reinitialise push and reload the user data, or move on to the password (2002) or register
     * (2003) screen.
     */
    void returnFromLogin(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            LoginActivity.Output output = LoginActivity.parseResult(data);
            switch (output.getBackTarget()) {
                case -1:
                    finish();
                    break;
                case 1:
                    initBDCM();
                    getUserData();
                    loadTodayOutline();
                    returnToUser(data);
                    break;
                case 2002:
                    startActivityForResult(new Intent(this, PasswordActivity.class), 2002);
                    break;
                case 2003:
                    startActivityForResult(new Intent(this, RegisterActivity.class), 2003);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Logged-in users open the profile editor under request 120; otherwise login opens with back
     * target 120.
     */
    public void onClick_profile2(View v) {
        if (Global.user.isLogined()) {                                         //判断用户是否登陆
            Intent intent = new Intent();
            intent.setClass(this, NewUserProfileActivity.class);
            startActivityForResult(intent, 120);
        } else {
            startActivityForResult(new LoginActivity.Input(this).put(120), 2001);
        }
    }

    /**
     * When logged in, the user center opens under request 100 and this activity finishes right
     * after starting it.
     */
    public void onClick_profile(View v) {
        if (Global.user.isLogined()) {                                         //判断用户是否登陆
            startActivityForResult(UserCenterActivity.newIntent(this), 100);
            finish();
        } else {
            startActivityForResult(new LoginActivity.Input(this).put(100), 2001);
        }
    }

    @Override
    public void onClick_titleBack(View v) {            //左边（用户中心）返回按钮
        onClick_profile(v);
    }

    /**
     * The order list receives the badge count as "count" only when it is positive; users who are
     * not logged in go to login with back target 110.
     */
    @Override
    public void onClick_titleAction(View v) {        //订单
        if (Global.user.isLogined()) {
            Intent intent = new Intent();
            if (i > 0) {
                intent.putExtra("count", i);
            }
            intent.setClass(this, NewOrderListActivity.class);
            startActivity(intent);
        } else {
            startActivityForResult(new LoginActivity.Input(this).put(110), 2001);
        }
    }

    /**
     * Location sent with every online status update; it is filled from the stored current_* values
     * in onClick_buttonStart.
     */
    LocatingEx mLocating = new LocatingEx();

    /**
     * Needs a network connection; otherwise it only shows a toast and returns without changing
     * state.
     */
    public void onClick_buttonStart(View v) {//开始按钮
        if (!AppService.isNetworkConnected(this)) {
            dataManager.showToast("网络连接失败，请检查网络配置");
            return;
        }
        // The loading sound plays only on the switch from not receiving to receiving, not when the
        // flag is already set.
        if (!dataManager.readBooleanTempData("is_bReceipting")) {
            dataManager.saveBooleanTempData("is_bReceipting", true);
            MediaAgent.play(R.raw.media_load);
        }
        // Each location field is overwritten only when its stored value is non-empty, so earlier
        // values survive missing data; the country is always set.
        if (!StringUtils.isEmpty((dataManager.readUnencryptData("current_address")))) {
            mLocating.address = dataManager.readUnencryptData("current_address");
        }
        if (!StringUtils.isEmpty((dataManager.readUnencryptData("current_area")))) {
            mLocating.area = dataManager.readUnencryptData("current_area");
        }
        if (!StringUtils.isEmpty((dataManager.readUnencryptData("current_city")))) {
            mLocating.city = dataManager.readUnencryptData("current_city");
        }
        mLocating.country = "中国";
        if (!StringUtils.isEmpty((dataManager.readUnencryptData("current_province")))) {
            mLocating.province = dataManager.readUnencryptData("current_province");
        }
        // Latitude and longitude are stored as text and parsed here, so a non-numeric value throws
        // NumberFormatException.
        if (!StringUtils.isEmpty((dataManager.readUnencryptData("current_lat")))) {
            mLocating.latitude = Double.parseDouble(dataManager.readUnencryptData("current_lat"));
        }
        if (!StringUtils.isEmpty((dataManager.readUnencryptData("current_lon")))) {
            mLocating.longitude = Double.parseDouble(dataManager.readUnencryptData("current_lon"));
        }
        // The status is sent as online whatever the earlier state was.
        setOrderStatus(true);


    }

    /**
     * Sends the online status with mLocating; both the success and error replies refresh the
     * buttons and send the MyStartReceiver broadcast when the push userId or channelId is empty.
     */
    private void setOrderStatus(boolean status) {
        TruckService.setOnlineStatus(this, mLocating, status, null).invoke(new AppService.WebServiceCallback() {

            @Override
            public boolean onSuccess(AppService.PostContext postContext) {
                JSONObject o = (JSONObject) postContext.data;
                try {
                    if (o.has("ErrCode") && o.getInt("ErrCode") == 0) {
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                if (StringUtils.isEmpty((dataManager.readUnencryptData("userId"))) || StringUtils.isEmpty((dataManager.readUnencryptData("channelId")))) {
                                    Intent intent = new Intent("com.ixnevex.receiver.MyStartReceiver");
                                    sendBroadcast(intent);
                                }
                                updateStartButton();

                            }
                        });
                    } else {
                        final String errMsg = o.getString("ErrMsg");
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                updateStartButton();
                                if (StringUtils.isEmpty((dataManager.readUnencryptData("userId"))) || StringUtils.isEmpty((dataManager.readUnencryptData("channelId")))) {
                                    Intent intent = new Intent("com.ixnevex.receiver.MyStartReceiver");
                                    sendBroadcast(intent);
                                }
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
                return false;
            }
        });
    }


    /**
     * The confirm dialog appears only while receiving; "continue" leaves everything as it is.
     */
    public void onClick_buttonStop(View v) {//停止按钮
        if (dataManager.readBooleanTempData("is_bReceipting")) {
            new AlertDialogUtils(this).builder().setTitle("确定要停止接活吗？\n\n停止接活时不能收到叫车消息。").setPositiveButton("继续接活", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            }).setNegativeButton("停止接活", new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The local flag and buttons change before the server call, and the offline
                    // status is sent with no callback, so its result is not checked.
                    dataManager.saveBooleanTempData("is_bReceipting", false);
                    updateStartButton();
                    MediaAgent.play(R.raw.media_offline);
                    TruckService.setOnlineStatus(TruckMainActivity.this, mLocating, false, null).invoke(null);
                }
            }).show();
        }
    }


    /**
     * Keeps msHandler's message 2 loop going; set when receiving starts and cleared when message 1
     * is handled.
     */
    boolean startAnmi = false;

    /**
     * Shows the stop button and three pulsing rings while "is_bReceipting" is true, and the start
     * button with the ripple view otherwise.
     */
    void updateStartButton() {
        if (dataManager.readBooleanTempData("is_bReceipting")) {
            findViewById(R.id.btn_start).setVisibility(View.GONE);
            findViewById(R.id.btn_stop).setVisibility(View.VISIBLE);
            btn_stop_start.setVisibility(View.GONE);

            btn_start_stop.setVisibility(View.VISIBLE);
            btn_start_stop2.setVisibility(View.VISIBLE);
            btn_start_stop1.setVisibility(View.VISIBLE);

            // All three rings get the same orange circle background before pulsing.
            btn_start_stop.setBackgroundResource(R.drawable.orange_cir);
            btn_start_stop1.setBackgroundResource(R.drawable.orange_cir);
            btn_start_stop2.setBackgroundResource(R.drawable.orange_cir);
            {
                // The flag must be set before message 2 arrives 15 ms later, or the handler would
                // drop it and the loop would never start.
                startAnmi = true;
                msHandler.sendEmptyMessageDelayed(2, 15);
            }
        } else {
            findViewById(R.id.btn_start).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_stop).setVisibility(View.GONE);
            btn_stop_start.setVisibility(View.VISIBLE);
            btn_start_stop.setVisibility(View.GONE);

            btn_start_stop2.setVisibility(View.GONE);
            btn_start_stop1.setVisibility(View.GONE);
            {
                // Message 1 stops the loop and clears the ring animations.
                msHandler.sendEmptyMessageDelayed(1, 15);
            }
        }
    }

    //监听手机的退出键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home presses move the whole task to the background instead of finishing the
        // activity, and the event is reported as handled.
        boolean flag;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.moveTaskToBack(true);

            flag = true;

        }

        else if (keyCode == KeyEvent.KEYCODE_HOME && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.moveTaskToBack(true);
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Opens a fixed activity page in BrowserActivity with "flag" set to false.
     */
    public void onClick_event1(View view) {
        startActivity(new Intent(this, BrowserActivity.class).putExtra("Uri", "http://www.freight.example/activity1.aspx").putExtra("flag", false));
    }

    public void onClick_event3(View view) {
        startActivity(new Intent(this, BrowserActivity.class).putExtra("Uri", "http://www.freight.example/activity3.aspx").putExtra("flag", false));
    }

    public void onClick_event4(View view) {

    }

    /**
     * 获取ADurl页面
     */
    private void getADurl() {
        // Fetches the server-configured URLs, stores each known type in DataManager and uses two
        // of them to open the daily pop-up and the embedded home page.
        TruckService.GetADUrl(this, Global.user.phoneNumber, 2, "", TruckApp.versionName, dataManager.readUnencryptData("current_city"), 2).invoke(new AppService.WebServiceCallback() {
            @Override
            public boolean onSuccess(AppService.PostContext postContext) {

                JSONObject josnObj = (JSONObject) postContext.data;
                String errMsg = "error";

                // URLlist is reset before parsing, so a failed parse leaves it empty or partly
                // filled.
                URLlist = new ArrayList<UrlEntity>();
                try {
                    errMsg = josnObj.getString("Data");
                    // "Data" holds a JSON array given as a string, parsed with fastjson into
                    // UrlEntity objects; a missing key throws JSONException, which is caught.
                    List<UrlEntity> urentitys = JSON.parseArray(errMsg, UrlEntity.class);
                    URLlist.addAll(urentitys);

                    for (int i = 0; i < URLlist.size(); i++) {
                        if (URLlist.get(i).getUrlType().equals("TruckOnlineUrl")) {
                            dataManager.saveUnencryptData("TruckOnlineUrl", URLlist.get(i).getUrl());
                        }

                        if (URLlist.get(i).getUrlType().equals("TruckHomePageOpenUrl")) {
                            dataManager.saveUnencryptData("TruckHomePageOpenUrl", URLlist.get(i).getUrl());
                            // A URL shorter than 8 characters is stored but never shown; longer
                            // ones get client, phone, user type, version and city query parameters
                            // appended.
                            if (URLlist.get(i).getUrl().length() >= 8) {
                                displayWebUrl(URLlist.get(i).getUrl() + "?clienttype=2&phonenumber=" + Global.truckUser.phoneNumber + "&usertype=2&appversion=" + TruckApp.versionName + "&city=" + dataManager.readUnencryptData("current_city"));
                            }
                        }

                        if (URLlist.get(i).getUrlType().equals("OrderFinishUrl")) {
                            dataManager.saveUnencryptData("OrderFinishUrl", URLlist.get(i).getUrl());
                        }

                        if (URLlist.get(i).getUrlType().equals("TruckHomePageUrl")) {                  //在线从URLlist取主入口url
                            dataManager.saveUnencryptData("TruckHomePageUrl", URLlist.get(i).getUrl());
                            final String str = URLlist.get(i).getUrl();
                            if (!StringUtils.isEmpty(URLlist.get(i).getUrl())) {
                                // The WebView is shown and loaded one second later on the main
                                // thread, and only when the URL is non-empty.
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        web_url.setVisibility(View.VISIBLE);
                                        setWebView(str);
                                    }
                                }, 1000);
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LogsPrinter.i("o", josnObj);
                return true;
            }

            @Override
            public boolean onFailure(AppService.PostContext postContext) {
                return false;
            }
        });
    }

    /**
     * Shows the pop-up page at most once per calendar day, comparing today's yyMMdd number with
     * the date stored under "ago".
     */
    private void displayWebUrl(final String url) {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat df = new SimpleDateFormat("yyMMdd");// 设置日期格式

        final String d = df.format(date);
        String s;
        // With no stored date the comparison value is 1, so the first run always shows the dialog.
        if (StringUtils.isEmpty(dataManager.readUnencryptData("ago"))) {
            s = "1";
        } else {
            s = dataManager.readUnencryptData("ago");
        }
        // The stored date is updated only when the dialog is shown; a second call on the same day
        // gives a difference of 0 and shows nothing, and the next day gives a positive difference.
        if (Integer.parseInt(d) - Integer.parseInt(s.trim()) > 0) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    dataManager.saveUnencryptData("ago", d);
                    DialogWebView ad = new DialogWebView(TruckMainActivity.this);
                    ad.builder();
                    ad.setWebUrl(url);
                    ad.show();
                }
            });
        }
    }

    /**
     * Two URLs match only when scheme and host match ignoring case and the ports are equal; either
     * one being null means no match.
     */
    private static boolean isSameOrigin(String pageUrl, String homeUrl) {
        if (pageUrl == null || homeUrl == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri home = Uri.parse(homeUrl);
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(home.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(home.getHost())
                && page.getPort() == home.getPort();
    }

    /**
     * Exposes a bridge to the page and loads the home page with the user's query parameters
     * appended.
     */
    @SuppressLint("JavascriptInterface")
    private void setWebView(String str) {
        final String homeUrl = str;
        // The bridge object is registered under the name "demo"; its one method runs on a
        // JavaBridge thread, so the work is posted to mHandler.
        web_url.addJavascriptInterface(new Object() {

            @JavascriptInterface
            public void toChouj(final String url) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Opens the requested URL in BrowserActivity only while the WebView is
                        // still showing a page with the same origin as the home URL; otherwise the
                        // call is ignored.
                        if (!isSameOrigin(web_url.getUrl(), homeUrl)) {
                            return;
                        }
                        startActivity(new Intent(TruckMainActivity.this, BrowserActivity.class).putExtra("Uri", url).putExtra("flag", false));
                    }
                });
            }

        }, "demo");

        // getADurl stores "TruckHomePageUrl" before posting this call, so the stored value is
        // normally set; when it is empty the WebView is hidden instead of loaded.
        if (!StringUtils.isEmpty(dataManager.readUnencryptData("TruckHomePageUrl"))) {
            final String url = str + "?phonenumber=" + Global.user.phoneNumber + "&usertype=2&clienttype=2&city=" + dataManager.readUnencryptData("current_city") + "&appversion=" + TruckApp.versionName;
            LogsPrinter.i("url", str);
            web_url.loadUrl(url);

        } else {
            web_url.setVisibility(View.GONE);
        }
    }
}
