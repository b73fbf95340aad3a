/*
 * Shows a bottom sheet that shares one piece of content through WeChat chat, WeChat Moments, Weibo
 * or SMS, or cancels. The caller sets the title, text, image URL and web URL through newInstance
 * before showing it. onCreateView sizes the window to full width at the bottom, and onViewCreated
 * binds the five buttons and builds the two share helpers that onClick then uses. WeChat shares
 * download the image to build a thumbnail and fall back to the launcher icon when there is none.
 * SMS first asks the server for a short form of the web URL and opens the messaging app only when
 * one comes back.
 */
package com.ixnevex.truck.biz.home.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.fenriria.xutils.HttpUtils;
import cn.fenriria.xutils.exception.HttpException;
import cn.fenriria.xutils.http.ResponseInfo;
import cn.fenriria.xutils.http.callback.RequestCallBack;
import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.common.tools.LogsPrinter;

import com.ixnevex.base.view.CustomLoadingDialog;
import com.ixnevex.common.TruckApplication;
import com.ixnevex.common.url.ServerUrl;
import com.ixnevex.model.base.CommonNetHelper;
import com.ixnevex.model.base.HttpDataHandler;
import com.ixnevex.model.base.RequestBuilder;
import com.ixnevex.truck.R;
import com.ixnevex.util.FileUtil;
import com.ixnevex.util.WXShare;
import com.ixnevex.util.WeiBoShareUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ShareFragment extends DialogFragment implements View.OnClickListener {
    TextView tvTitle;
    TextView tvShareWeiXin;
    TextView tvSharePengYouQuan;
    TextView tvShareWeiBo;
    TextView tvShareSms;
    TextView tvCancle;
    String shareTitle;
    String shareContent;
    String shareImageUrl;
    /**
     * Empty by default; shareWeiXin treats both empty and null as a request for its fixed home
     * page.
     */
    String shareWebUrl = "";

    /**
     * Only the cancel button forwards its click here; the share buttons never call it.
     */
    View.OnClickListener onClickListener;
    /**
     * Non-null only while a short-URL request is pending: it is created right after the request is
     * sent, and both callbacks dismiss it and clear it.
     */
    CustomLoadingDialog mCircleProgressDialog = null;

    WXShare wxShare;
    WeiBoShareUtil wbShare;



    /**
     * The theme has to be set before super.onCreateDialog, which builds the dialog from the
     * fragment's current theme; setting it afterwards would not restyle a dialog that already
     * exists.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // 修改 dialog 的样式，并且来替换自定义的 theme "ActionSheetDialogStyle"。
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ActionSheetDialogStyle);
        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * Despite its name this is an instance method: it stores the four share values on the fragment
     * it is called on and returns that same object, so the call can be chained before show().
     */
    public ShareFragment newInstance(String shareTitle, String shareContent, String shareImageUrl, String shareWebUrl) {
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.shareImageUrl = shareImageUrl;
        this.shareWebUrl = shareWebUrl;
        return this;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 隐藏 标题栏
        Dialog dialog = getDialog();
        // The no-title feature must be requested before the dialog gets its content view, which
        // DialogFragment sets only after onCreateView returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 全屏宽度，从底部弹出
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Screen width combined with bottom gravity makes the sheet span the whole bottom edge.
        wl.width = TruckApplication.getScreenWidth();
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);

        window.setGravity(Gravity.BOTTOM);
        // A colour of 0 is fully transparent, so only the layout's own background shows around the
        // sheet.
        window.setBackgroundDrawable(new ColorDrawable(0));
        // Inflating without a parent drops the root's layout params, so the minimum width set
        // below is what keeps the content at full screen width.
        View v = inflater.inflate(R.layout.fragment_share, null);
        v.setMinimumWidth(TruckApplication.getScreenWidth());
        return v;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvShareWeiXin = (TextView) view.findViewById(R.id.tvShareWeiXin);
        tvSharePengYouQuan = (TextView) view.findViewById(R.id.tvSharePengYouQuan);
        tvShareWeiBo = (TextView) view.findViewById(R.id.tvShareWeiBo);
        tvShareSms = (TextView) view.findViewById(R.id.tvShareSMS);
        tvCancle = (TextView) view.findViewById(R.id.tvCancle);
        tvCancle.setOnClickListener(this);
        tvShareWeiXin.setOnClickListener(this);
        tvSharePengYouQuan.setOnClickListener(this);
        tvShareWeiBo.setOnClickListener(this);
        tvShareSms.setOnClickListener(this);

        // Weibo and SMS are forced visible here, whatever the layout declares.
        tvShareWeiBo.setVisibility(View.VISIBLE);
        tvShareSms.setVisibility(View.VISIBLE);


        // Both helpers are bound to the hosting activity and rebuilt each time the view is
        // created; onClick relies on them having been set.
        wxShare = new WXShare(getActivity());
        wbShare = new WeiBoShareUtil(getActivity());
    }

    @Override
    public void onClick(View v) {
        // WeChat and Weibo dismiss at once, and cancel also notifies the external listener. SMS
        // stays open until the short URL arrives.
        switch (v.getId()) {
            case R.id.tvShareWeiXin:
                shareWeiXin(false);
                dismiss();
                break;
            case R.id.tvSharePengYouQuan:
                shareWeiXin(true);
                dismiss();
                break;
            case R.id.tvShareWeiBo:
                wbShare.shareWeiBo(shareTitle, shareContent, shareImageUrl, shareWebUrl);
                dismiss();
                break;
            case R.id.tvShareSMS:
                // The channel marker is appended before shortening, so the link that ends up in
                // the SMS carries it.
                getShortUrl(shareWebUrl+"&channel=dx");
                break;
            case R.id.tvCancle:
                dismiss();
                if (null != onClickListener)
                    onClickListener.onClick(v);
                break;
        }
    }

    /**
     * Does nothing once the fragment is detached; the 100 passed to RequestBuilder below is the
     * actionId the callback switches on.
     */
    private void getShortUrl(String shareWebUrl) {

        if (!isDetached()) {
            CommonNetHelper helper = new CommonNetHelper(new HttpDataHandler() {

                @Override
                public void onResponse(String json, int actionId) {
                    // Runs before the actionId switch, so the loading dialog is closed for every
                    // response.
                    mCircleProgressDialog.dismiss();
                    mCircleProgressDialog = null;
                    switch (actionId) {
                        case 100:
                            D smsMessage = JsonUtil.fromJson(json, D.class);
                            if (null != smsMessage) {

                                String shortWebUrl = smsMessage.d;
                                // An empty short URL ends the handling here, without sending
                                // anything or closing the sheet.
                                if (TextUtils.isEmpty(shortWebUrl))
                                    return;

                                // The text is the share content, else the title, else empty; the
                                // short URL is appended with no separator. For example, title
                                // "Offer" with empty content gives "Offer" directly followed by
                                // the link.
                                String content = TextUtils.isEmpty(shareContent)
                                        ?(TextUtils.isEmpty(shareTitle)? "" : shareTitle)
                                        : shareContent ;

                                // SENDTO with an empty smsto: address opens the messaging app and
                                // leaves the recipient for the user to choose.
                                Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:"));
                                intent.putExtra("sms_body", content + shortWebUrl);
                                startActivity(intent);

                                dismiss();
                            }
                            break;

                    }

                }

                @Override
                public void onFail(int actionId, boolean exception) {
                    // On failure the sheet stays open and shows the network warning, so the user
                    // can try again or cancel.
                    mCircleProgressDialog.dismiss();
                    mCircleProgressDialog = null;
                    com.ixnevex.ping.widget.T.showShort(getDialog().getContext(), getString(R.string.net_warning));
                }
            });

            Map<String, Object> params = new HashMap<>();

            params.put("url", shareWebUrl);
            RequestBuilder builder = new RequestBuilder(100, ServerUrl.GetShortUrl.getUrl(), JsonUtil.toJson(params));
            // The loading dialog is shown right after the request is sent; both callbacks dismiss
            // it and clear it.
            helper.requestNetData(builder.getIgnoreRequest());
            mCircleProgressDialog = new CustomLoadingDialog(this.getDialog().getContext());
            mCircleProgressDialog.show();
        }
    }

    /**
     * Target for the short-URL response JSON; field d carries the shortened link.
     */
    class D {
        public String d;
    }

    private void shareWeiXin(final boolean isPenYouQuan) {

        // An empty or null web URL falls back to a fixed home page, and "&time=" plus the current
        // milliseconds is always appended.
        String url = TextUtils.isEmpty(shareWebUrl) ? "http://sharehome.example/" : shareWebUrl;

        url = url + "&time=" + System.currentTimeMillis();
        LogsPrinter.debugError("______________share="+url);

        // A thumbnail is attempted only with both an image URL and ready external storage;
        // otherwise the launcher icon is sent.
        if (!TextUtils.isEmpty(shareImageUrl) && FileUtil.isSDCardReady()) {
            HttpUtils httpUtils = new HttpUtils();

            // One fixed file name is reused, so each download overwrites the previous picture.
            final String filePath = FileUtil.getAppFolderPath() + "RedPacketSharePic.jpg";
            final String url1 = url;

            httpUtils.download(shareImageUrl, filePath, true, true, new RequestCallBack<File>() {
                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {

                    LogsPrinter.debugError("_______________success");
                    /**缩略图*/
                    Bitmap thumbBmp = null;

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true; //不加载bitmap到内存中
                    // First pass with inJustDecodeBounds reads only the dimensions into options.
                    BitmapFactory.decodeFile(filePath, options);
                    // For example, a 1000-pixel-high picture gives 5, while pictures under 400
                    // pixels give 0 or 1, which decode at full size.
                    options.inSampleSize = options.outHeight / 200; //按高度约200像素取样
                    options.inJustDecodeBounds = false; //完整地加载图片

                    thumbBmp = BitmapFactory.decodeFile(filePath, options);
                    // true maps to sendToWX and false to sendToWXF, matching the PengYouQuan and
                    // WeiXin buttons in onClick.
                    if (isPenYouQuan)
                        wxShare.sendToWX(shareTitle, shareContent, url1, thumbBmp);
                    else
                        wxShare.sendToWXF(shareTitle, shareContent, url1, thumbBmp);

                }


                @Override
                public void onFailure(HttpException e, String s) {

                    LogsPrinter.debugError("_______________failure");
                    // A failed download still shares, with the launcher icon as the picture.
                    if (isPenYouQuan)
                        wxShare.sendToWX(shareTitle, shareContent, url1, R.drawable.ic_launcher);
                    else
                        wxShare.sendToWXF(shareTitle, shareContent, url1, R.drawable.ic_launcher);

                }
            });
        } else {
            LogsPrinter.debugError("_______________else");
            if (isPenYouQuan) {
                wxShare.sendToWX(shareTitle, shareContent, url, R.drawable.ic_launcher);
            } else {
                // This call passes the title and the URL but not the share content.
                wxShare.sendToWXF(shareTitle, url, R.drawable.ic_launcher);
            }
        }
    }
}
