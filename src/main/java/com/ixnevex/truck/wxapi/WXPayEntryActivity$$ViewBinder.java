/*
 * Binds the recharge screen's views into a WXPayEntryActivity instance, following the ButterKnife
 * pattern. bind looks up each required view in the source by resource id, casts it to the field's
 * type and stores it in the matching activity field. For every clickable control it attaches a
 * debouncing listener that forwards to the activity's single onClick. unbind reverses this by
 * nulling the same fields once the base binder has run.
 */
package com.ixnevex.truck.wxapi;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixnevex.ping.ui.BaseActivity$$ViewBinder;
import com.ixnevex.truck.R;
import com.ixnevex.view.TextViewPlus;

/**
 * The type parameter lets this binder, which sits in the activity's package, write the activity's
 * package-private fields directly without reflection.
 */
public class WXPayEntryActivity$$ViewBinder<T extends WXPayEntryActivity> extends BaseActivity$$ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs first so the views BaseActivity declares are bound before this
        // subclass's own views.
        super.bind(finder, target, source);
        View view;
        // findRequiredView fails with an error when the id is not in the source, and the quoted
        // description is what that error message names.
        view = (View) finder.findRequiredView(source, R.id.cash_50, "field 'cash50' and method 'onClick'");
        target.cash50 = (TextView) finder.castView(view, R.id.cash_50, "field 'cash50'");
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still
        // pending, so a rapid double tap reaches onClick once; every listener here forwards to
        // that one method, which tells the controls apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.cash_100, "field 'cash100' and method 'onClick'");
        target.cash100 = (TextView) finder.castView(view, R.id.cash_100, "field 'cash100'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.cash_200, "field 'cash200' and method 'onClick'");
        target.cash200 = (TextView) finder.castView(view, R.id.cash_200, "field 'cash200'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.cash_300, "field 'cash300' and method 'onClick'");
        target.cash300 = (TextView) finder.castView(view, R.id.cash_300, "field 'cash300'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.cash_500, "field 'cash500' and method 'onClick'");
        target.cash500 = (TextView) finder.castView(view, R.id.cash_500, "field 'cash500'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.cash_800, "field 'cash800' and method 'onClick'");
        target.cash800 = (TextView) finder.castView(view, R.id.cash_800, "field 'cash800'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The amount field also gets the forwarding listener, although onClick has no case for its
        // id, so through this path a tap on it does nothing.
        view = (View) finder.findRequiredView(source, R.id.cash_input, "field 'cashInput' and method 'onClick'");
        target.cashInput = (EditText) finder.castView(view, R.id.cash_input, "field 'cashInput'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.weixin_pay, "field 'weixinPay' and method 'onClick'");
        target.weixinPay = (TextViewPlus) finder.castView(view, R.id.weixin_pay, "field 'weixinPay'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.zhifubao_pay, "field 'zhifubaoPay' and method 'onClick'");
        target.zhifubaoPay = (TextViewPlus) finder.castView(view, R.id.zhifubao_pay, "field 'zhifubaoPay'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.pay, "field 'pay' and method 'onClick'");
        target.pay = (Button) finder.castView(view, R.id.pay, "field 'pay'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // scrollView is bound as a field only; it is not in the @OnClick id list, so it gets no
        // listener.
        view = (View) finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
        target.scrollView = (ScrollView) finder.castView(view, R.id.scrollView, "field 'scrollView'");
    }

    @Override
    public void unbind(T target) {
        // Base fields are cleared first; nulling these drops the activity's references to its
        // views after unbind, and any later use of them fails with a NullPointerException.
        super.unbind(target);
        target.cash50 = null;
        target.cash100 = null;
        target.cash200 = null;
        target.cash300 = null;
        target.cash500 = null;
        target.cash800 = null;
        target.cashInput = null;
        target.weixinPay = null;
        target.zhifubaoPay = null;
        target.pay = null;
        target.scrollView = null;
    }
}
