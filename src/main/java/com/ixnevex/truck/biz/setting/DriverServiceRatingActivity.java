/*
 * Shows a driver's service rating summary: the average star score, the share of drivers beaten,
 * the order count for each star level and impression tags sorted by count. process binds the
 * views, shows placeholder values (0.0 stars, 0%) and sends one rating request. The network
 * callback parses the reply and, on success, hands it to initData, which overwrites the
 * placeholders. tvStarOrders is built in process and must exist before initData runs, because it
 * maps a star level to its TextView.
 */
package com.ixnevex.truck.biz.setting;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;

import com.ixnevex.common.url.ServerUrl;
import com.ixnevex.model.rate.DriverServiceRatingResponse;
import com.ixnevex.model.rate.RateTag;
import com.ixnevex.ping.ui.BaseFragmentActivity;
import com.ixnevex.truck.R;
import com.ixnevex.util.AndroidUtil;
import com.ixnevex.util.GenericUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DriverServiceRatingActivity extends BaseFragmentActivity {

    @Bind(R.id.tvRateStar)
    TextView mTvRateStar;
    @Bind(R.id.tvBeat)
    TextView mTvBeat;
    @Bind(R.id.tvFiveStar)
    TextView mTvFiveStar;
    @Bind(R.id.tvFourStar)
    TextView mTvFourStar;
    @Bind(R.id.tvThreeStar)
    TextView mTvThreeStar;
    @Bind(R.id.tvTwoStar)
    TextView mTvTwoStar;
    @Bind(R.id.tvOneStar)
    TextView mTvOneStar;
    @Bind(R.id.layoutLabel2)
    View layoutLabel2;
    @Bind(R.id.tvTagLabel)
    TextView tvTagLabel;
    @Bind(R.id.tagFlowLayout)
    TagFlowLayout mTagFlowLayout;

    /**
     * Star-count TextViews ordered by level, so the index is the star level minus one; a reply
     * entry with Key "3" writes into mTvThreeStar.
     */
    private TextView[] tvStarOrders;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_driver_service_rating;
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        // Must run before the array below is built; otherwise the array would capture fields that
        // are still null.
        ButterKnife.bind(this);
        tvStarOrders = new TextView[]{
                mTvOneStar, mTvTwoStar, mTvThreeStar,
                mTvFourStar, mTvFiveStar
        };
        title_bar.setTitle("服务评价");
        title_bar.showLeftNavBack();
        // The two segments are sized 40 and 16, so the number stands out from the star unit; 0f
        // formats as "0.0".
        AndroidUtil.setTextSizeColor(mTvRateStar, new String[]{String.format("%.1f", 0f), "星"}, null, new int[]{40, 16});
        mTvBeat.setText(Html.fromHtml(String.format("击败了<font color='#e60032'>%s</font>的司机", "0%")));
        getNewUserRate();
    }

    /**
     * When Data is absent, only the no-impressions label is set, and the placeholder score and
     * percentage stay on screen.
     */
    private void initData(DriverServiceRatingResponse ratingDetail) {
        if (ratingDetail.Data == null) {
            tvTagLabel.setText("还未收到任何印象");
        } else {
            AndroidUtil.setTextSizeColor(mTvRateStar, new String[]{String.format("%.1f", ratingDetail.Data.AvgRate), "星"},
                    null, new int[]{40, 16});
            mTvBeat.setText(Html.fromHtml(String.format("击败了<font color='#e60032'>%s</font>的司机", ratingDetail.Data.DefeatUser)));
            if (!GenericUtil.isEmpty(ratingDetail.Data.StarOrders)) {
                for (RateTag star : ratingDetail.Data.StarOrders) {
                    // Key must parse to 1 through 5 to land in the array. For example, Key "5"
                    // with Value 12 writes "12单" into mTvFiveStar.
                    tvStarOrders[Integer.parseInt(star.Key) - 1].setText(String.format("%s单", star.Value));
                }
            }
            if (!GenericUtil.isEmpty(ratingDetail.Data.Tags)) {
                // The list is sorted in place before the adapter receives it, so tags appear from
                // the highest count to the lowest.
                sortTagList(ratingDetail.Data.Tags);
                mTagFlowLayout.setAdapter(new TagAdapter<RateTag>(ratingDetail.Data.Tags) {

                    @Override
                    public View getView(FlowLayout parent, int position, RateTag tag) {
                        // Inflated against mTagFlowLayout with attachToRoot false, so the layout
                        // params apply while the flow layout adds the view itself.
                        View view = LayoutInflater.from(DriverServiceRatingActivity.this).inflate(R.layout.layout_tag_item, mTagFlowLayout, false);
                        TextView tvTagName = (TextView) view.findViewById(R.id.tvTagName);
                        TextView tvTagCount = (TextView) view.findViewById(R.id.tvTagCount);
                        tvTagName.setText(tag.Key);
                        tvTagCount.setText(String.valueOf(tag.Value));
                        return view;
                    }
                });
            } else {
                tvTagLabel.setText("还未收到任何印象");
            }
        }

    }

    /**
     * 对印象标签排序
     *
     * @param tags
     */
    private void sortTagList(List<RateTag> tags) {
        Collections.sort(tags, new Comparator<RateTag>() {
            @Override
            public int compare(RateTag lhs, RateTag rhs) {
                // Sorts descending by Value. With lhs 3 and rhs 7 the result is 4, which is
                // positive, so the tag with 7 comes first.
                return rhs.Value - lhs.Value;
            }
        });
    }

    private void getNewUserRate() {
        Map<String, Object> map = new HashMap<>();
        // The request body is a JSON object holding only the current user's id under "userid".
        map.put("userid", mUser.UserID);

        NetRequestHelper.getInstance().sendOAuthHttpPostIngoreD(
                ServerUrl.GetNewUserRate.getUrl(),
                JsonUtil.toJson(map),
                1001,
                new ResponseCallBack<String>() {
                    @Override
                    public void onStart(int requestCode) {
                        showCircleProgressDialog();
                    }

                    @Override
                    public void onSuccess(int requestCode, String result) {
                        dismissCircleProgressDialog();
                        DriverServiceRatingResponse ratingDetail = JsonUtil.fromJson(result, DriverServiceRatingResponse.class);
                        if (ratingDetail == null || !ratingDetail.isSuccess()) {
                            // A null parse result means the body could not be read, so a generic
                            // network warning is shown; otherwise the server's ErrMsg is shown.
                            showShortToast(ratingDetail == null ? getString(R.string.net_warning) : ratingDetail.ErrMsg);
                            return;
                        }
                        initData(ratingDetail);
                    }

                    @Override
                    public void onFailure(int requestCode, int errorCode) {
                        // Closes the progress dialog opened in onStart before passing the error
                        // code to the base activity's handler.
                        dismissCircleProgressDialog();
                        handleResponseFailure(errorCode);
                    }
                });
    }


}
