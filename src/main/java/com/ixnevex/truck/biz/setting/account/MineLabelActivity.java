/*
 * Lets the user pick up to five tags across three tag groups and save them. process draws the
 * groups from the cached config in Constants.labelsConfig when one exists, then requests the
 * user's saved tags. A successful 5040 reply becomes both labels and the cache, and setValue
 * rebuilds the three TagFlowLayouts and preselects the saved tags through setSelectList. Each tag
 * click runs setMaxValue to keep the per-group caps and the ensure button in step with the
 * combined count. ensure runs getValue to send the selected keys, and a successful 5030 reply
 * records a flag and closes the screen.
 */
package com.ixnevex.truck.biz.setting.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixnevex.base.view.DialogTools;
import com.ixnevex.common.Constants;
import com.ixnevex.common.sharedpreferences.DataManager;
import com.ixnevex.model.base.CommonBean;
import com.ixnevex.model.base.CommonNetHelper;
import com.ixnevex.model.base.HttpDataHandler;
import com.ixnevex.ping.ui.BaseActivity;
import com.ixnevex.truck.R;
import com.ixnevex.truck.biz.setting.account.entity.TruckUserTag;
import com.ixnevex.truck.biz.setting.account.model.LabelModel;
import com.ixnevex.truck.biz.setting.account.model.MineLabelResponse;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MineLabelActivity extends BaseActivity {
    @Bind(R.id.labelscar)
    TagFlowLayout labelscar;
    @Bind(R.id.labelservice)
    TagFlowLayout labelservice;

    @Bind(R.id.minecars)
    TextView minecars;
    @Bind(R.id.mineservice)
    TextView mineservice;
    @Bind(R.id.ensure)
    Button ensure;
    @Bind(R.id.labelhistory)
    TagFlowLayout labelhistory;
    @Bind(R.id.minehistory)
    TextView minehistory;

    /**
     * Created in initPageView around httpDataHandler, so every reply lands in its onResponse or
     * onFail. process and getValue depend on it already being set.
     */
    private CommonNetHelper netHelper;
    /**
     * Snapshots of the three layouts' selected positions, refreshed after every tag click and
     * after preselection.
     */
    Set<Integer> selectPosSetHis;
    Set<Integer> selectPosSetSer;
    Set<Integer> selectPosSetCar;
    /**
     * The tag data on screen: the last successful 5040 reply, or the cached config once setValue
     * has fallen back to it. It stays non-null after the first setValue.
     */
    MineLabelResponse labels;
    DialogTools dialogTools;

    /**
     * Both callbacks dismiss the progress dialog first, so a request that showed one ends with it
     * closed whether it succeeds or fails.
     */
    HttpDataHandler httpDataHandler = new HttpDataHandler() {

        @Override
        public void onResponse(String jsonString, int connectionId) {
            dismissCircleProgressDialog();
            switch (connectionId) {
                case 5040:


                    MineLabelResponse reply = netHelper
                            .getResponseValue(jsonString,
                                    MineLabelResponse.class);
                    // On a null or unsuccessful response, this returns without rebuilding the
                    // tags, and labels and the cached config keep what they held.
                    if (reply == null || !reply.isSuccess()) {
                        return;
                    }
                    // Storing the reply in both places keeps getValue, which reads positions from
                    // Constants.labelsConfig, aligned with the tags that setValue draws from
                    // labels.
                    labels = reply;
                    Constants.labelsConfig = labels;
                    setValue();


                    break;
                case 5030:
                    CommonBean bean = netHelper
                            .getResponseValue(jsonString, CommonBean.class);

                    // A failed save keeps the screen open with the current choices, so ensure can
                    // be pressed again.
                    if (bean == null || !bean.isSuccess()) {
                        return;
                    }
                  showLongToast("保存成功");
                    // The flag key is the user's phone number followed by LABEL_FLAG, so each
                    // account keeps its own record of a successful save.
                    new DataManager(MineLabelActivity.this).saveBooleanTempData(mUser.PhoneNumber+"LABEL_FLAG",true);
                    finish();

                    break;

            }
        }


        @Override
        public void onFail(int connectionId, boolean exception) {
            dismissCircleProgressDialog();
            // Re-renders from whatever is available. If no response ever arrived, setValue falls
            // back to the cached config and preselects nothing; with neither, the screen stays
            // empty.
            if (labels != null || Constants.labelsConfig != null && Constants.labelsConfig.getData() != null) {
                setValue();
            }

        }
    };

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_mine_lable;
    }

    @Override
    protected void initPageView() {
        // Views must be bound before setClicker attaches listeners to them.
        ButterKnife.bind(this);
        dialogTools = new DialogTools(this);
        title_bar.setTitle("我的标签");
        title_bar.showLeftNavBack(this);
        title_bar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The helper has to exist before process runs, because process sends the first request
        // through it.
        netHelper = new CommonNetHelper(httpDataHandler);
        setClicker();
    }

    private void setClicker() {
        labelscar.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                                            @Override
                                            public boolean onTagClick(View view, int position, FlowLayout parent) {
                                                // Any click re-checks all three groups, because the
                                                // caps depend on the combined count and not only on
                                                // the group that was clicked.
                                                setMaxValue();


                                                return false;
                                            }


                                        }

        );
        labelservice.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                                               @Override
                                               public boolean onTagClick(View view, int position, FlowLayout parent) {
                                                   setMaxValue();


                                                   return false;
                                               }


                                           }

        );
        labelhistory.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                                               @Override
                                               public boolean onTagClick(View view, int position, FlowLayout parent) {
                                                   setMaxValue();


                                                   return false;
                                               }


                                           }

        );
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing ensure only sends a request when the total selection is between one and
                // five tags.
                getValue();


            }
        });
    }

    // Caps each group's selection so that no more than five tags are picked in total.
    private void setMaxValue() {
        int numberCar = labelscar.getSelectedList().size();
        int numberSer = labelservice.getSelectedList().size();
        int numberHis=labelhistory.getSelectedList().size();
        int selNum=numberCar+numberSer+numberHis;
                        // Any selection enables saving; case 0 below disables it again.
                        if(selNum>0){
                            ensure.setEnabled(true);
                        }

            switch (selNum) {
                        case 0:
                        ensure.setEnabled(false);
                        break;
                        // At four picked, an empty group is held to a cap of one so the total can
                        // reach at most five. For example, labelscar 0, labelservice 2,
                        // labelhistory 2 caps labelscar at 1. When all three groups hold
                        // something, as in 2,1,1, every cap is set back to 2.
                        case 4:
                            if(numberCar==0){
                                labelscar.setMaxSelectCount(1);
                            }else if(numberHis==0){
                                labelhistory.setMaxSelectCount(1);
                            }else if(numberSer==0){
                                labelservice.setMaxSelectCount(1);
                            }else{
                                labelscar.setMaxSelectCount(2);
                                labelhistory.setMaxSelectCount(2);
                                labelservice.setMaxSelectCount(2);
                            }
                            break;
                        // At five, the group holding exactly one tag is capped at 1 so it cannot
                        // grow. The groups are checked in the order labelscar, labelhistory,
                        // labelservice; with 2,2,1 the group holding one is capped. Totals of 1 to
                        // 3 leave the caps as the last call set them.
                        case 5:
                            if(numberCar==1){
                                labelscar.setMaxSelectCount(1);
                            }else if(numberHis==1){
                                labelhistory.setMaxSelectCount(1);
                            }else if(numberSer==1){
                                labelservice.setMaxSelectCount(1);
                            }
                            break;
            }
        // The snapshots are taken after the caps change, so they hold the selection this click
        // produced.
        selectPosSetCar = labelscar.getSelectedList();
        selectPosSetSer = labelservice.getSelectedList();
        selectPosSetHis = labelhistory.getSelectedList();
    }


    /**
     * Builds one TruckUserTag per group from the current selections and sends all three. When the
     * total is outside 1 to 5, nothing is sent and no dialog appears.
     */
    private void getValue() {
        List<TruckUserTag> tagList=new ArrayList<>();
        Set<Integer> choosencar = labelscar.getSelectedList();
        Set<Integer> choosenser = labelservice.getSelectedList();
        Set<Integer> choosenhis=labelhistory.getSelectedList();
        TruckUserTag cartag=new TruckUserTag();
        TruckUserTag sertag=new TruckUserTag();
        TruckUserTag histag=new TruckUserTag();
        // Group names are read back from the text views, which setValue filled from each group's
        // tag type.
        cartag.setTagType(minecars.getText().toString().trim());
        sertag.setTagType(mineservice.getText().toString().trim());
        histag.setTagType(minehistory.getText().toString().trim());
        List<String> cartagContent=new ArrayList<>();

        List<String> sertagContent=new ArrayList<>();
        List<String> histagContent=new ArrayList<>();
        // Selected positions index the cached config's group 0. The 5040 branch keeps that config
        // the same object as labels, so position i is the tag drawn at i.
        for (int i : choosencar) {


                    cartagContent.add(Constants.labelsConfig.getData().get(0).getTagContents().get(i).getKey());


        }

        for (int i : choosenser) {



                    sertagContent.add(Constants.labelsConfig.getData().get(1).getTagContents().get(i).getKey());


        }
        for (int i : choosenhis) {



                    histagContent.add(Constants.labelsConfig.getData().get(2).getTagContents().get(i).getKey());


        }
        // The lists are copied into arrays because setTagContents takes String[], sized exactly to
        // the number of selected keys.
        String[] tagCarCons=new String[cartagContent.size()];
        String[] tagSerCons=new String[sertagContent.size()];
        String[] taghisCons=new String[histagContent.size()];
         cartagContent.toArray(tagCarCons);
        sertagContent.toArray(tagSerCons);
        histagContent.toArray(taghisCons);
        cartag.setTagContents(tagCarCons);
        sertag.setTagContents(tagSerCons);
        histag.setTagContents(taghisCons);
        tagList.add(cartag);
        tagList.add(sertag);
        tagList.add(histag);


        // For example, 2 + 2 + 1 = 5 is sent, while 0 is not. A total of 6 would also be refused,
        // although the caps are meant to stop it.
        int number=tagList.get(0).getTagContents().length+
                tagList.get(1).getTagContents().length+
                tagList.get(2).getTagContents().length;
        if(!(number<1||number>5)){
            showCircleProgressDialog();
            netHelper.requestNetData(new LabelModel().SetTruckTags(tagList,mUser.UserID));}
    }

    /**
     * With a usable cache the groups appear at once, without preselection, while the saved tags
     * load. The dialog is shown only in that case, but the request below is sent either way.
     */
    @Override
    protected void process(Bundle savedInstanceState) {


            if (Constants.labelsConfig != null&&Constants.labelsConfig.getData()!=null) {
                setValue();
                showCircleProgressDialog();
            }
        netHelper.requestNetData(new LabelModel().GetTruckTagsSaved(mUser.UserID));

    }

    TagAdapter<MineLabelResponse.DataEntity.TagContentsEntity> tagSerAdapter;
    TagAdapter<MineLabelResponse.DataEntity.TagContentsEntity> tagCarAdapter;
    TagAdapter<MineLabelResponse.DataEntity.TagContentsEntity> tagHisAdapter;

    /**
     * Needs labels, or the cache, to hold at least three groups. If labels is still null it takes
     * the cache and skips preselection. From then on labels is set, so later calls preselect from
     * whatever it holds.
     */
    private void setValue() {

        boolean selFlag=false;
        if(labels==null){
            selFlag=true;
            labels=Constants.labelsConfig;
        }

        // The group headings are shown here, and getValue reads them back as the tag types.
        minecars.setText(labels.getData().get(0).getTagType());
        mineservice.setText(labels.getData().get(1).getTagType());
        minehistory.setText(labels.getData().get(2).getTagType());

        // Each tag appears as a TextView showing its key, inflated from layout_tag_item_new
        // without attaching it, so the flow layout can place it.
        tagCarAdapter = new TagAdapter<MineLabelResponse.DataEntity.TagContentsEntity>(labels.getData().get(0).getTagContents()) {


            @Override
            public View getView(FlowLayout parent, int position, MineLabelResponse.DataEntity.TagContentsEntity tag) {
                TextView tvTagName = (TextView) LayoutInflater.from(MineLabelActivity.this).inflate(R.layout.layout_tag_item_new, labelscar, false);
                tvTagName.setText(tag.getKey());
                return tvTagName;
            }

        };
        labelscar.setAdapter(tagCarAdapter);

        tagSerAdapter = new TagAdapter<MineLabelResponse.DataEntity.TagContentsEntity>(labels.getData().get(1).getTagContents()) {

            @Override
            public View getView(FlowLayout parent, int position, MineLabelResponse.DataEntity.TagContentsEntity tag) {
                TextView tvTagName = (TextView) LayoutInflater.from(MineLabelActivity.this).inflate(R.layout.layout_tag_item_new, labelservice, false);
                tvTagName.setText(tag.getKey());
                return tvTagName;
            }

        };
        labelservice.setAdapter(tagSerAdapter);

        tagHisAdapter = new TagAdapter<MineLabelResponse.DataEntity.TagContentsEntity>(labels.getData().get(2).getTagContents()) {

            @Override
            public View getView(FlowLayout parent, int position, MineLabelResponse.DataEntity.TagContentsEntity tag) {
                TextView tvTagName = (TextView) LayoutInflater.from(MineLabelActivity.this).inflate(R.layout.layout_tag_item_new, labelhistory, false);
                tvTagName.setText(tag.getKey());
                return tvTagName;
            }

        };
        labelhistory.setAdapter(tagHisAdapter);
        // Only data that came from labels gets its saved choices restored; the cache fallback
        // leaves every tag unselected.
        if(!selFlag){
        setSelectList(tagSerAdapter, tagCarAdapter,tagHisAdapter);}


    }

    /**
     * Replaces the selection with the tags whose isValue is true, working through labelscar,
     * labelservice and labelhistory in that order. Each group stops at two picks, and all groups
     * stop once five are picked in total. It then enables ensure and applies the same caps that
     * setMaxValue uses. The parameters are the adapters that setValue just created.
     */
    private void setSelectList(TagAdapter<MineLabelResponse.DataEntity.TagContentsEntity> tagSerAdapter, TagAdapter<MineLabelResponse.DataEntity.TagContentsEntity> tagCarAdapter, TagAdapter<MineLabelResponse.DataEntity.TagContentsEntity> tagHisAdapter) {
        // Clearing and refreshing first removes any selection left over from an earlier setValue.
        labelscar.getSelectedList().clear();
        labelservice.getSelectedList().clear();
        labelhistory.getSelectedList().clear();
        labelhistory.onChanged();
        labelscar.onChanged();
        labelservice.onChanged();

        for (int i = 0; i < labels.getData().get(0).getTagContents().size(); i++) {
           if(labels.getData().get(0).getTagContents().get(i).isValue()){
               // The counts are reread from the layouts for each flagged tag, so both limits see
               // the picks made so far. If labelscar has three flagged tags, the first two are
               // picked and the loop stops at the third.
               int numberCar = labelscar.getSelectedList().size();
               int numberSer = labelservice.getSelectedList().size();
               int numberHis=labelhistory.getSelectedList().size();
               int selNum=numberCar+numberSer+numberHis;
               if(selNum==5){
                   break;
               }else {
                   if(numberCar==2){
                       break;
                   }
                   tagCarAdapter.setSelectedList(i);
               }
           }
        }
        // This group's room depends on earlier groups. With two already picked in labelscar, this
        // group can take two more, and labelhistory then only one.
        for (int i = 0; i < labels.getData().get(1).getTagContents().size(); i++) {
            if(labels.getData().get(1).getTagContents().get(i).isValue()){
                int numberCar = labelscar.getSelectedList().size();
                int numberSer = labelservice.getSelectedList().size();
                int numberHis=labelhistory.getSelectedList().size();
                int selNum=numberCar+numberSer+numberHis;
                if(selNum==5){
                    break;
                }else {
                    if(numberSer==2){
                        break;
                    }
                   tagSerAdapter.setSelectedList(i);
                }
            }
        }

        // The last group only gets whatever room is left under the five-tag total.
        for (int i = 0; i < labels.getData().get(2).getTagContents().size(); i++) {
            if(labels.getData().get(2).getTagContents().get(i).isValue()){
                int numberCar = labelscar.getSelectedList().size();
                int numberSer = labelservice.getSelectedList().size();
                int numberHis=labelhistory.getSelectedList().size();
                int selNum=numberCar+numberSer+numberHis;
                if(selNum==5){
                    break;
                }else {
                    if(numberHis==2){
                        break;
                    }
                    tagHisAdapter.setSelectedList(i);
                }
            }
        }
        int numberCar = labelscar.getSelectedList().size();
        int numberSer = labelservice.getSelectedList().size();
        int numberHis=labelhistory.getSelectedList().size();
        int selNum=numberCar+numberSer+numberHis;
        // This only enables the button. When nothing was preselected, ensure keeps whatever state
        // it had.
        if(selNum>0){
            ensure.setEnabled(true);
        }
        selectPosSetCar = labelscar.getSelectedList();
        selectPosSetHis = labelhistory.getSelectedList();
        selectPosSetSer = labelservice.getSelectedList();
        numberCar = selectPosSetCar.size();
        numberSer = selectPosSetSer.size();
        numberHis=selectPosSetHis.size();
        selNum=numberCar+numberSer+numberHis;
        // The same cap rules as setMaxValue, applied to the preselected counts so that later
        // clicks start from the correct limits.
        switch (selNum) {
            case 4:
                if(numberCar==0){
                    labelscar.setMaxSelectCount(1);
                }else if(numberHis==0){
                    labelhistory.setMaxSelectCount(1);
                }else if(numberSer==0){
                    labelservice.setMaxSelectCount(1);
                }else{
                    labelscar.setMaxSelectCount(2);
                    labelhistory.setMaxSelectCount(2);
                    labelservice.setMaxSelectCount(2);
                }
                break;
            case 5:
                if(numberCar==1){
                    labelscar.setMaxSelectCount(1);
                }else if(numberHis==1){
                    labelhistory.setMaxSelectCount(1);
                }else if(numberSer==1){
                    labelservice.setMaxSelectCount(1);
                }
                break;
        }

    }


}
