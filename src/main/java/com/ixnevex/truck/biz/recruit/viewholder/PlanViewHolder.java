/*
 * Fills a plan list row or a plan detail screen from a PlanItemResponse.DataEntity.
 * initializeListItemViews picks the button text, its visibility and a price or cancel line from
 * Carplanstatus and Status. initializeDetailViews fills the same address, company and time lines,
 * then marks progress steps through setSignSuccess and setCompleteSuccess, which both go through
 * setStatusComplete. Every two-part freight text built with AndroidUtil.setTextSizeColor uses the
 * colorBlackRed and size arrays.
 */
package com.ixnevex.truck.biz.recruit.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.common.url.CommonServerUrl;
import com.ixnevex.truck.CommonWebViewActivity;
import com.ixnevex.truck.R;
import com.ixnevex.truck.biz.recruit.model.PlanItemResponse;
import com.ixnevex.util.AndroidUtil;

/**
 * Binds one layout's views and fills them from a plan item. Each constructor binds only its own
 * views and leaves the rest null, so which methods work depends on how the holder was built.
 * initializeListItemViews needs the two-argument form; initializeDetailViews, setSignSuccess and
 * setCompleteSuccess need the three-argument form.
 */
public class PlanViewHolder {

    private TextView tvStartPathName;// 取货地点
    private TextView tvEndPathName;// 配送区域
    private TextView tvUseTime;// 用车时间
    private TextView tvStatus;// 状态
    private TextView tvCompanyName;// 公司名称
    private ImageView ivStart;// 图标
    private ImageView ivEnd;// 图标
    private Context context;
    public Button btnDetail;
    private View vLineBottom;// 线
    private TextView tvAdditionalRequire;// 附加需求
    private TextView tvPrice;
    private TextView tvOther;// 其他信息
    private TextView tvStep1;
    private TextView tvStep2;
    private TextView tvStep3;
    private ImageView ivStep1;
    private ImageView ivStep2;
    private ImageView ivStep3;
    private View line1;
    private View line2;
    String[] company;
    private Button btnAction;
    private int colorRed;
    private int colorBlack;
    private int[] colorBlackRed;
    /**
     * Text sizes for the two freight segments, label first and amount second; colorBlackRed lists
     * black for the label and red for the amount in the same index order.
     */
    private int[] size = {14, 15};

    private View viewMarginLeft;
    private View viewMarginRight;
    private View viewMarginLeft2;
    private View viewMarginRight2;

    private TextView tvProtocol;
    private ImageView ivBu;

    public PlanViewHolder(Context context, View view) {
        // With a null view nothing is bound, so every field, context included, stays null.
        if (view != null) {
            this.context = context;
            tvStartPathName = (TextView) view.findViewById(R.id.tv_start_path_name);
            tvEndPathName = (TextView) view.findViewById(R.id.tv_end_path_name);
            tvUseTime = (TextView) view.findViewById(R.id.tv_use_time);
            tvStatus = (TextView) view.findViewById(R.id.tv_status);
            btnDetail = (Button) view.findViewById(R.id.btn_detail);
            tvCompanyName = (TextView) view.findViewById(R.id.tv_company_name);
            tvPrice = ((TextView) view.findViewById(R.id.tvPrice));
            vLineBottom = view.findViewById(R.id.v_line_bottom);
            ivStart = (ImageView) view.findViewById(R.id.iv_start_path_pic);
            ivEnd = (ImageView) view.findViewById(R.id.iv_end_path_pic);
            ivInsurance = ((ImageView) view.findViewById(R.id.ivInsurance));
            tvProtocol = ((TextView) view.findViewById(R.id.tvProtocol));
            ivBu = ((ImageView) view.findViewById(R.id.ivBu));

            colorRed = view.getResources().getColor(R.color.red);
            colorBlack = view.getResources().getColor(R.color.black);
            colorBlackRed = new int[]{colorBlack, colorRed};
        }
    }

    private ImageView ivInsurance;

    public PlanViewHolder(Context context, View view, View.OnClickListener listener) {
        if (view != null) {
            this.context = context;
            tvStartPathName = (TextView) view.findViewById(R.id.tv_start_path_name);
            tvEndPathName = (TextView) view.findViewById(R.id.tv_end_path_name);
            tvUseTime = (TextView) view.findViewById(R.id.tv_use_time);
            tvCompanyName = (TextView) view.findViewById(R.id.tv_company_name);
            tvAdditionalRequire = (TextView) view.findViewById(R.id.tv_additional_require);
            tvOther = (TextView) view.findViewById(R.id.tv_other);
            tvPrice = (TextView) view.findViewById(R.id.tvPrice);
            vLineBottom = view.findViewById(R.id.v_line_bottom);
            ivStart = (ImageView) view.findViewById(R.id.iv_start_path_pic);
            ivEnd = (ImageView) view.findViewById(R.id.iv_end_path_pic);
            colorBlackRed = new int[]{view.getResources().getColor(R.color.black), view.getResources().getColor(R.color.red)};
            ivStep1 = (ImageView) view.findViewById(R.id.ivStep1);
            ivStep2 = (ImageView) view.findViewById(R.id.ivStep2);
            ivStep3 = (ImageView) view.findViewById(R.id.ivStep3);
            tvStep1 = (TextView) view.findViewById(R.id.tvStep1);
            tvStep2 = (TextView) view.findViewById(R.id.tvStep2);
            tvStep3 = (TextView) view.findViewById(R.id.tvStep3);
            line1 = view.findViewById(R.id.line1);
            line2 = view.findViewById(R.id.line2);
            btnAction = (Button) view.findViewById(R.id.btnAction);
            // The action listener is attached only here; setSignSuccess and setCompleteSuccess
            // later change only the button's text and visibility.
            btnAction.setOnClickListener(listener);
            viewMarginLeft = view.findViewById(R.id.viewMarginLeft);
            viewMarginRight = view.findViewById(R.id.viewMarginRight);
            viewMarginLeft2 = view.findViewById(R.id.viewMarginLeft2);
            viewMarginRight2 = view.findViewById(R.id.viewMarginRight2);
        }
    }

    /**
     * 初始化附加需求
     */
    private String getAdditionalRequire(boolean move_y, boolean huicheng_y) {

        // Builds the text from the two flags: (true, true) gives "搬运、回程"; (true, false) first
        // gives "搬运、" and then the else branch strips the separator, leaving "搬运"; (false, true)
        // gives "回程"; (false, false) gives an empty string.
        String tv = "";
        if (move_y) {
            tv = "搬运、";
        }
        if (huicheng_y) {
            tv += "回程";
        } else {
            tv = tv.replace("、", "");
        }

        return tv;
    }

    /**
     * 初始化列表项数据
     */
    public void initializeListItemViews(boolean isLast, final PlanItemResponse.DataEntity object, View.OnClickListener itemClick) {


        // The click listener is set before the status branches, so it is attached even in the
        // branches that hide the button.
        btnDetail.setOnClickListener(itemClick);
        // Carplanstatus 1 and 2 show the button with text chosen by Status, the confirm text for 0
        // and the other text for any other value, and hide the price with INVISIBLE, which keeps
        // its space in the layout.
        if (object.Carplanstatus == 1) {
            btnDetail.setText(object.Status == 0 ? "确  认" : "签 到");
            btnDetail.setVisibility(View.VISIBLE);
            tvPrice.setVisibility(View.INVISIBLE);
        } else if (object.Carplanstatus == 2) {
            btnDetail.setText(object.Status == 0 ? "确  认" : "结束配送");
            btnDetail.setVisibility(View.VISIBLE);
            tvPrice.setVisibility(View.INVISIBLE);
        } else if (object.Carplanstatus == 3) {
            tvPrice.setTextColor(colorBlack);

            // Only a positive cost is formatted: with "%.1f" a cost of 12.34 becomes "12.3元",
            // using the default locale's decimal separator. Zero or a negative cost shows the
            // no-fee text.
            if (object.Trucker_cost > 0) {
                AndroidUtil.setTextSizeColor(tvPrice, new String[]{"运费：", String.format("%.1f元", object.Trucker_cost)}, colorBlackRed, size);
            } else {
                tvPrice.setText("运费：暂无");
            }

            btnDetail.setVisibility(View.GONE);
            tvPrice.setVisibility(View.VISIBLE);
        } else {
            btnDetail.setVisibility(View.GONE);
            if (object.Carplanstatus == 8) {
                tvPrice.setText("取消原因：线路停运");
            } else if (object.Carplanstatus == 9) {
                tvPrice.setText("");
            } else {
                tvPrice.setText("取消原因：客户取消配送");
            }
            tvPrice.setTextColor(colorRed);
            btnDetail.setVisibility(View.GONE);
            tvPrice.setVisibility(View.VISIBLE);
        }

        tvCompanyName.setText("用车公司: " + object.Enterprise_name);
        tvUseTime.setText("到仓时间: " + object.Usecartime1);
        tvStatus.setText(object.getCarPlanStatusString());
        tvStartPathName.setText(object.warehouseAddress);
        tvEndPathName.setText(object.delivery_area);
        ivEnd.setBackgroundResource(R.drawable.order_ic_address_end);
        ivStart.setBackgroundResource(R.drawable.order_ic_address_start);
        ivBu.setVisibility(object.Status == 0 ? View.VISIBLE : View.GONE);

        // The protocol link shows only on the row flagged as last; both branches set its
        // visibility, so the result does not depend on what an earlier call on this holder left.
        if (isLast) {
            tvProtocol.setVisibility(View.VISIBLE);
            tvProtocol.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Starts the web page activity for CommonServerUrl.zsDriverProtocol through
                    // the context stored when the holder was built.
                    context.startActivity(CommonWebViewActivity.getIntent(context, CommonServerUrl.zsDriverProtocol, "返回", "智送司机服务协议"));
                }
            });
        } else {
            tvProtocol.setVisibility(View.GONE);
        }

    }

    public void initializeDetailViews(PlanItemResponse.DataEntity object) {
        tvCompanyName.setText("用车公司: " + object.Enterprise_name);
        tvUseTime.setText("到仓时间: " + object.Usecartime1);
        tvStartPathName.setText(object.warehouseAddress);
        tvEndPathName.setText(object.delivery_area);
        ivEnd.setBackgroundResource(R.drawable.order_ic_address_end);
        ivStart.setBackgroundResource(R.drawable.order_ic_address_start);
        // Unlike the list row, the freight text is built here whatever the cost, so a zero cost
        // shows as "0.0元" rather than the no-fee text.
        AndroidUtil.setTextSizeColor(tvPrice, new String[]{"运费：", String.format("%.1f元", object.Trucker_cost)}, colorBlackRed, size);
        // Status 2 completes step 2, status 3 completes steps 2 and 3, and any other status leaves
        // the step views as they are.
        if (object.Carplanstatus == 2) {
            setSignSuccess();
        } else if (object.Carplanstatus == 3) {
            setSignSuccess();
            setCompleteSuccess();
        }
    }

    private void initStatusData(PlanItemResponse.DataEntity object) {

    }

    private void setStatusComplete(TextView textView, ImageView imageView) {
        // Colors the label from the common_dialog_txt_normal resource, swaps in the complete icon
        // and resizes the image to 45 by 45 dp, converted to pixels for this screen through
        // AndroidUtil.dip2px.
        int greenColor = context.getResources().getColor(R.color.common_dialog_txt_normal);
        textView.setTextColor(greenColor);
        imageView.setImageResource(R.mipmap.bg_status_complete);
        AndroidUtil.resetViewSize(imageView, AndroidUtil.dip2px(context, 45), AndroidUtil.dip2px(context, 45));
    }

    public void setSignSuccess() {

        // Nothing in this class changes step 1; signing completes step 2 and sets the action
        // button's text, leaving the button visible.
        setStatusComplete(tvStep2, ivStep2);
        btnAction.setText("完  成");
    }

    public void setCompleteSuccess() {
        setStatusComplete(tvStep3, ivStep3);
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift once
        // the last step is complete.
        btnAction.setVisibility(View.INVISIBLE);
    }

}
