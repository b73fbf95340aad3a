/*
 * Withdraws the user's balance to either an Alipay account or a bank card, switching between two
 * inflated pages inside a ViewFlipper. The balance comes from the total_money extra, and province
 * and city start from DataManager. They can be replaced by the last saved BankAliEntity in process
 * or by the CityListActivity result. Submit checks the fields of the visible page, fills a
 * BankAliEntity and sends it with the intent's cashtype through netHelper. On a reply with
 * connection id 2005 and error code 0, the entity is saved as JSON under bank_ali to prefill the
 * next visit, and a dialog shows the arrival text before finishing with result 2.
 */
package com.ixnevex.truck.biz.setting.account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.ixnevex.common.tools.AppUtils;
import cn.ixnevex.common.tools.JsonUtil;

import com.ixnevex.base.BaseTitleBarActivity;
import com.ixnevex.base.view.NewButton;
import com.ixnevex.base.view.NewEditText;
import com.ixnevex.base.view.NewTextView;
import com.ixnevex.common.sharedpreferences.DataManager;
import com.ixnevex.model.base.CommonNetHelper;
import com.ixnevex.model.base.HttpDataHandler;
import com.ixnevex.model.common.util.StringUtils;
import com.ixnevex.truck.R;
import com.ixnevex.truck.biz.setting.account.entity.BankAliEntity;
import com.ixnevex.truck.biz.setting.account.model.CashResponse;
import com.ixnevex.view.ActionSheetDialog;

import java.util.ArrayList;
import java.util.regex.Pattern;

@Deprecated
public class WithDrawActivity extends BaseTitleBarActivity {
    CommonNetHelper netHelper;
    ViewFlipper with_draw_flips;
    View draw_left_ali;
    View draw_right_bank;
    NewTextView with_draw_alipay;
    NewTextView with_draw_bank;
    RelativeLayout btn_nav;

    NewButton with_draw_submit;
    NewButton with_draw_cancle;

    TextView textView;
    TranslateAnimation animation;
    DataManager dataManager;
    /**
     * HTML text of the balance. It stays null without a total_money extra, and both balance labels
     * then keep their layout text.
     */
    String ava_str;
    NewTextView flip_bank_name_name;
    NewTextView flip_ali_name;
    NewTextView flip_bank_name_bank;
    NewTextView flip_bank_ava;
    NewTextView flip_ali_ava;
    NewEditText flip_bank_name_cash;
    NewEditText flip_bank_name_account;
    NewTextView flip_bank_name_city;
    /**
     * Region sent in a bank entity, while the city label shows province followed by city. It
     * starts from DataManager and can be overwritten by the saved entity in process and by the
     * city picker result.
     */
    String city;
    String province;
    NewEditText flip_ali_account;
    NewEditText flip_ali_cash;
    // true while the bank card page is shown, false for the Alipay page
    boolean ali_bank = false;
    /**
     * Balance from the intent, 0 when the extra is absent; 0 makes createEntity stop with a
     * no-balance message.
     */
    double total_money;
    private ArrayList<String> provincList = new ArrayList<String>();
    private ArrayList<ArrayList<String>> cityList = new ArrayList<ArrayList<String>>();
    /**
     * Kept in a field so the success handler saves exactly the entity that was sent. Until a
     * submit replaces it, it holds the entity loaded in process.
     */
    BankAliEntity ba;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_with_draw;
    }

    @Override
    protected void initPageView() {
        getSupportActionBar().setTitle("提现");
        getSupportActionBar().showBackIcon();
        getSupportActionBar().setLeftSubTitle("返回");
        dataManager = new DataManager(this);
        province = dataManager.readUnencryptData("province");
        city = dataManager.readUnencryptData("city");
        if (getIntent().hasExtra("total_money")) {
            total_money = getIntent().getDoubleExtra("total_money", 0d);
            ava_str = "可提现余额<font color='#ff0000'>"+total_money+"</font>元";
        }
        with_draw_flips = (ViewFlipper) findViewById(R.id.with_draw_flips);
        // Both pages are inflated once without a parent and kept. Switching removes all views and
        // adds one back, so the Alipay page shows first and text typed on the hidden page is kept.
        draw_left_ali = getLayoutInflater().inflate(R.layout.fliper_ali, null);
        draw_right_bank = getLayoutInflater().inflate(R.layout.fliper_bank, null);
        with_draw_flips.addView(draw_left_ali);
        with_draw_alipay = (NewTextView) findViewById(R.id.with_draw_alipay);
        with_draw_submit = (NewButton) findViewById(R.id.with_draw_submit);
        with_draw_cancle = (NewButton) findViewById(R.id.with_draw_cancle);
        with_draw_bank = (NewTextView) findViewById(R.id.with_draw_bank);
        btn_nav = (RelativeLayout) findViewById(R.id.with_draw_nav);

        // Widgets are looked up on the inflated page views rather than the activity, because the
        // bank page is not attached at this point.
        flip_bank_name_name = (NewTextView) draw_right_bank.findViewById(R.id.flip_bank_name_name);
        flip_ali_name = (NewTextView) draw_left_ali.findViewById(R.id.flip_ali_name);
        if (!StringUtils.isEmpty(userBean.Name)){
            flip_bank_name_name.setText(userBean.Name);
            flip_ali_name.setText(userBean.Name);
        }
        flip_bank_name_bank = (NewTextView) draw_right_bank.findViewById(R.id.flip_bank_name_bank);
        flip_bank_ava = (NewTextView) draw_right_bank.findViewById(R.id.flip_bank_ava);
        if (ava_str != null) {
            flip_bank_ava.setText(Html.fromHtml(ava_str));
        }

        flip_ali_ava = (NewTextView) draw_left_ali.findViewById(R.id.flip_ali_ava);
        if (ava_str != null) {
            flip_ali_ava.setText(Html.fromHtml(ava_str));
        }
        flip_bank_name_cash = (NewEditText) draw_right_bank.findViewById(R.id.flip_bank_name_cash);
        flip_bank_name_account = (NewEditText) draw_right_bank.findViewById(R.id.flip_bank_name_account);
        flip_bank_name_city = (NewTextView) draw_right_bank.findViewById(R.id.flip_bank_name_city);
        flip_ali_cash = (NewEditText) draw_left_ali.findViewById(R.id.flip_ali_cash);
        flip_ali_account = (NewEditText) draw_left_ali.findViewById(R.id.flip_ali_account);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the city picker. Data is read only on RESULT_OK, so cancelling the
        // picker keeps the previous region.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            city = data.getStringExtra("city");
            province = data.getStringExtra("province");
            flip_bank_name_city.setText(province + city);
        }
    }


    @Override
    protected void initPageViewListener() {
        flip_bank_name_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current city and province to the picker; the choice comes back
                // through onActivityResult with request code 1.
                startActivityForResult(new Intent(WithDrawActivity.this, CityListActivity.class).putExtra("city", city).putExtra("province", province), 1);
            }
        });
        with_draw_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createEntity();
            }
        });
        with_draw_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ali_bank flag set here decides which page's fields createEntity reads on the
                // next submit.
                btnAnimal(1);
                with_draw_flips.removeAllViews();
                ali_bank = true;
                with_draw_flips.addView(draw_right_bank);
                with_draw_flips.startAnimation(AnimationUtils.loadAnimation(WithDrawActivity.this, R.anim.right_in));
            }
        });
        with_draw_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnAnimal(2);
                with_draw_flips.removeAllViews();
                ali_bank = false;
                with_draw_flips.addView(draw_left_ali);
                with_draw_flips.startAnimation(AnimationUtils.loadAnimation(WithDrawActivity.this, R.anim.left_in));
            }
        });

        flip_bank_name_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBankName();
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure, showing one message. A zero balance stops
     * everything first. When AppUtils.isFastDoubleClick reports a quick repeat tap, nothing
     * happens.
     */
    private void createEntity() {
        // Exact comparison with 0, so any positive balance, even 0.5, goes on.
        if (total_money==0){
            showInfo("没有余额可提现");
            return;
        }
        if (!AppUtils.isFastDoubleClick()) {
            if (ali_bank) {
                String bankName = flip_bank_name_bank.getText().toString().trim();
                String pCity = flip_bank_name_city.getText().toString().trim();
                String bankCard = flip_bank_name_account.getText().toString().trim();
                String cash = flip_bank_name_cash.getText().toString().trim();
                if (TextUtils.isEmpty(bankName)) {
                    showInfo("请选择开户银行");
                } else if (TextUtils.isEmpty(pCity)) {
                    showInfo("请选择开户银行所在地");
                } else if (TextUtils.isEmpty(bankCard)) {
                    showInfo("请输入银行卡号");
                } else if (TextUtils.isEmpty(cash)) {
                    showInfo("请输入要提现的金额");
                } else {
                    // The entity takes city and province from the fields, not from the label text
                    // pCity; pCity only has to be non-empty.
                    ba = new BankAliEntity();
                    ba.setBankCard(bankCard);
                    ba.setCity(city);
                    ba.setUserType(2);
                    ba.setUserID(userBean.UserID);
                    ba.setProvince(province);
                    ba.setBankName(bankName);
                    ba.setDefaultBank("bank");
                    // The amount is parsed as a whole number, so "200" gives 200.
                    ba.setMoney(Integer.parseInt(cash));
                    ba.setRealName(userBean.Name);
                    dialogTools.showModelessLoadingDialog();
                    // cashtype falls back to 0 when the launching intent lacks it.
                    int cashType = getIntent().getIntExtra("cashtype", 0);
                    netHelper.requestNetData(AccountBuilder.CommitCash(ba,cashType));
                }
            } else {
                String aliPay_name = flip_ali_account.getText().toString().trim();
                String cash = flip_ali_cash.getText().toString().trim();
                if (TextUtils.isEmpty(aliPay_name)) {
                    showInfo("请输入支付宝账号");
                } else if (!aliPay_name.contains("@") && !Pattern.matches("^1[3-8][0-9]{9}$",aliPay_name)) {
                    Toast.makeText(WithDrawActivity.this, "请输入有效的支付宝号码", Toast.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(cash)) {
                    showInfo("请输入要提现的金额");
                } else {
                    // The Alipay entity carries the user's phone number and no bank name, card or
                    // region.
                    ba = new BankAliEntity();
                    ba.setAliPay(aliPay_name);
                    ba.setDefaultBank("alipay");
                    ba.setUserType(2);
                    ba.setPhone(userBean.PhoneNumber);
                    ba.setUserID(userBean.UserID);
                    ba.setMoney(Integer.parseInt(cash));
                    ba.setRealName(userBean.Name);
                    dialogTools.showModelessLoadingDialog();
                    int cashType = getIntent().getIntExtra("cashtype", 0);
                    netHelper.requestNetData(AccountBuilder.CommitCash(ba,cashType));
                }
            }
        }
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        netHelper = new CommonNetHelper(httpDataHandler);
        // Restores the last successful submission saved by the 2005 handler. A saved default of
        // "bank" fills the bank page; any other value fills only the Alipay account.
        String js = dataManager.readUnencryptData("bank_ali");
        if (!StringUtils.isEmpty(js)) {
            ba = JsonUtil.fromJson(js, BankAliEntity.class);
            if (ba.getDefaultBank().equals("bank")) {
                // City and province are replaced only by non-empty saved values; otherwise the
                // DataManager values remain.
                if (!TextUtils.isEmpty(ba.getCity())) {
                    flip_bank_name_city.setText(ba.getProvince() + ba.getCity());
                    city = ba.getCity();
                }
                if (!TextUtils.isEmpty(ba.getProvince())) {
                    province = ba.getProvince();
                }
                flip_bank_name_city.setText(ba.getProvince() + ba.getCity());
                // The saved real name overwrites the userBean name set in initPageView.
                flip_bank_name_name.setText(ba.getRealName());
                flip_bank_name_bank.setText(ba.getBankName());
                flip_bank_name_account.setText(ba.getBankCard());

            } else {
                flip_ali_account.setText(ba.getAliPay());
            }
        }

    }


    private void showDoneDialog(String message) {
        // The server's ErrMsg is appended after the fixed text about the normal arrival date;
        // confirm sets result 2 and finishes.
        dialogTools.showOneButtonAlertDialog("申请提现成功,正常到账日期为" + message, WithDrawActivity.this, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(2);
                WithDrawActivity.this.finish();
            }
        });
    }

    HttpDataHandler httpDataHandler = new HttpDataHandler() {
        @Override
        public void onResponse(String jsonString, int connectionId) {
            // The entity is saved only on error code 0, and before the dialog, so a reopened page
            // can prefill from it.
            if (connectionId == 2005) {
                dialogTools.dismissLoadingdialog();
                CashResponse ys = JsonUtil.fromJson(jsonString, CashResponse.class);
                if (ys.d.ErrCode == 0) {
                    dataManager.saveUnencryptData("bank_ali", JsonUtil.toJson(ba));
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

    private ArrayList<String> bankList;

    /**
     * Appends every entry of the bank_list string array to the given list and returns that same
     * list.
     */
    private ArrayList<String> initBackData(ArrayList<String> listStr) {
        String[] bank_list = getResources().getStringArray(R.array.bank_list);
        for (int i = 0; i < bank_list.length; i++) {
            listStr.add(bank_list[i]);
        }
        return listStr;
    }


    /**
     * Builds a fresh list on each tap and adds one sheet item per bank. The final local bankName
     * is captured per item, so each item writes its own name into flip_bank_name_bank.
     */
    private void showBankName() {
        bankList = new ArrayList<String>();
        bankList = initBackData(bankList);
        ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.builder();
        for (int i = 0; i < bankList.size(); i++) {
            final String bankName = bankList.get(i);
            dialog.addSheetItem(bankName, ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    flip_bank_name_bank.setText(bankName);
                }
            });
        }
        dialog.show();

    }

    /**
     * Slides an overlay label across btn_nav to mark the chosen tab: type 1 marks the bank tab,
     * any other value the Alipay tab. The overlay is created on the first call, sized to half of
     * btn_nav's width and its full height at that moment, and reused afterwards. It carries the
     * chosen tab's text while the label under it is cleared, so the text does not appear twice.
     */
    private void btnAnimal(int type) {
        if (type == 1) {
            with_draw_alipay.setBackgroundResource(R.drawable.bg_null);
            if (textView == null) {
                textView = new TextView(this);
                textView.setWidth(btn_nav.getWidth() / 2);
                textView.setHeight(btn_nav.getHeight());
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(18);
                textView.setBackgroundResource(R.drawable.primary_button_bg_normal);
                textView.setGravity(Gravity.CENTER);
                btn_nav.addView(textView);
            }
            textView.setText("提现到银行卡");
            with_draw_bank.setText("");
            with_draw_alipay.setText("提现到支付宝");
            with_draw_alipay.setTextColor(getResources().getColor(R.color.grey_6));
            // Moves the overlay right by half the width: with btn_nav 600 px wide, from x 0 to
            // 300.
            animation = new TranslateAnimation(0f, btn_nav.getWidth() / 2, 0f, 0f);
        } else {
            with_draw_bank.setBackgroundResource(R.drawable.bg_null);
            if (textView == null) {
                textView = new TextView(this);
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(18);
                textView.setWidth(btn_nav.getWidth() / 2);
                textView.setHeight(btn_nav.getHeight());
                textView.setBackgroundResource(R.drawable.primary_button_bg_normal);
                textView.setGravity(Gravity.CENTER);
                btn_nav.addView(textView);
            }
            textView.setText("提现到支付宝");
            with_draw_alipay.setText("");
            with_draw_bank.setText("提现到银行卡");
            // The reverse move, from half the width back to 0.
            animation = new TranslateAnimation(btn_nav.getWidth() / 2, 0f, 0f, 0f);
        }

        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(80);
        // A view animation does not move the view itself, so fill-after keeps the overlay drawn at
        // its end position once the 80 ms run ends.
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        animation.setZAdjustment(Animation.ZORDER_TOP);
        textView.startAnimation(animation);
    }
}
