/*
 * Side navigation panel of the home screen: it shows the user's name and phone, a list of menu
 * entries that each open an activity, a customer-service call row and an optional advertisement
 * image. `onAttach` requires the host activity to implement the hide-navigation listener, and
 * `onCreateView` inflates and binds the views. `onViewCreated` then wires clicks, registers on the
 * EventBus, builds the menu and reads the cached banner. The menu list is shared by the item click
 * handler, the event handler that adds or removes the receipt entry, and the inner adapter that
 * draws it; each change made by the event handler is followed by `notifyDataSetChanged`.
 * `onDestroyView` unbinds the views and unregisters from the bus, pairing the registration in
 * `onViewCreated`.
 */
package com.ixnevex.truck.biz.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.fenriria.xutils.BitmapUtils;
import cn.ixnevex.common.tools.JsonUtil;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.ixnevex.base.view.BaseFragment;
import com.ixnevex.base.view.NewTextView;
import com.ixnevex.common.sharedpreferences.DataManager;
import com.ixnevex.common.url.CommonServerUrl;
import com.ixnevex.model.event.MenuEvent;
import com.ixnevex.model.home.AdvertisementResponse;
import com.ixnevex.model.home.MenuItem;
import com.ixnevex.model.user.UserInfoCommon;
import com.ixnevex.truck.CommonWebViewActivity;
import com.ixnevex.truck.R;
import com.ixnevex.truck.biz.home.fragment.base.BaseTitleFragment;
import com.ixnevex.truck.biz.setting.DriverServiceRatingActivity;
import com.ixnevex.truck.biz.setting.PersonalInfoActivity;
import com.ixnevex.truck.biz.setting.account.MineLabelActivity;
import com.ixnevex.truck.biz.setting.account.MyAccountNewActivity;
import com.ixnevex.truck.biz.setting.account.SetReceiptMoneyActivity;
import com.ixnevex.truck.biz.setting.busyer.MyBusyerNewActivity;
import com.ixnevex.truck.biz.setting.friends.InviteActivity;
import com.ixnevex.truck.biz.setting.more.MoreActivity;
import com.ixnevex.truck.biz.setting.truckrule.TruckRuleActivity;
import com.ixnevex.util.AndroidUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 首页侧边栏
 */
public class MenuFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request code used for every activity launched from the menu list.
     */
    public static final int MENUFRAGMENT = 999;

    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_phone)
    TextView tvPhone;
    //个人信息 View
    @Bind(R.id.viewPersonal)
    View viewPersonal;
    @Bind(R.id.lv_menu)
    ListView mLvMenu;
    @Bind(R.id.tv_service)
    NewTextView mTvService;
    @Bind(R.id.viewCustomService)
    View viewCustomService;
    /**
     * Kept ordered by menu id; the adapter reads rows by position, and the click handler maps a
     * position to that entry's id.
     */
    private List<MenuItem> menuList;
    /**
     * Set in `onAttach` from the host activity; called after the personal info screen is opened so
     * the host can hide the navigation.
     */
    private BaseTitleFragment.OnHideNavigationListener onHideNavigationListener;
    /**
     * Created in `loadMenu`; the event handler notifies it after changing `menuList`.
     */
    private MenuAdapter menuAdapter;
    @Bind(R.id.ivAdvertisement)
    ImageView ivAdvertisement;

    /**
     * Indexed by the clicked entry's menu id. Entries follow menu ids 0 to 8, where id 0 is the
     * receipt entry.
     */
    private String[] umengEventIds = {"my_receipt", "my_wallet", "my_freqUser", "my_inviteFriends", "my_driverRule", "my_serviceRate", "my_jiaocheng", "my_label", "my_more"};

    /**
     * Casts the host to the listener; a host that does not implement it fails attachment with a
     * `ClassCastException` whose message names the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            onHideNavigationListener = (BaseTitleFragment.OnHideNavigationListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + "must implements OnHideNavigationListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // `attachToRoot` is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.home_navigation_bar, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCustomService.setOnClickListener(this);
        mTvService.setText("4000-000-000");
        viewPersonal.setOnClickListener(this);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvPhone = (TextView) view.findViewById(R.id.tv_phone);
        // Lets `onEventMainThread` receive posted `MenuEvent`s; paired with `unregister` in
        // `onDestroyView`.
        EventBus.getDefault().register(this);
        loadMenu();
        // `TextUtils.isEmpty` also accepts null, so a missing name or phone is shown as an empty
        // string.
        String name = UserInfoCommon.getInstance().getUserInfo().Name;
        tvName.setText(TextUtils.isEmpty(name) ? "" : name);
        String phone = UserInfoCommon.getInstance().getUserInfo().PhoneNumber;
        tvPhone.setText(TextUtils.isEmpty(phone) ? "" : phone);
        ivAdvertisement = (ImageView) view.findViewById(R.id.ivAdvertisement);
        loadBanner();
    }

    /**
     * Builds the eight default entries with ids 1 to 8. Id 0, the receipt entry, is only added
     * later by `onEventMainThread`. Each id also indexes `umengEventIds` when clicked.
     */
    private void loadMenu() {
        menuList = new ArrayList<>();
        menuList.add(new MenuItem(1, R.string.home_menu_account, R.mipmap.home_menu_ic_account, MyAccountNewActivity.class));
        menuList.add(new MenuItem(2, R.string.home_menu_busyer, R.mipmap.home_menu_busy, MyBusyerNewActivity.class));
        menuList.add(new MenuItem(3, R.string.home_menu_invite, R.mipmap.home_menu_ic_invite, InviteActivity.class));
        menuList.add(new MenuItem(4, R.string.home_menu_rule, R.mipmap.home_menu_ic_rule, TruckRuleActivity.class));
        menuList.add(new MenuItem(5, R.string.home_menu_service_rate, R.mipmap.home_menu_service_rate, DriverServiceRatingActivity.class));
        menuList.add(new MenuItem(6, R.string.home_menu_tutorial, R.mipmap.home_menu_tutorial, CommonWebViewActivity.class));
        menuList.add(new MenuItem(7, R.string.home_menu_label, R.mipmap.home_menu_ic_label, MineLabelActivity.class));
        menuList.add(new MenuItem(8, R.string.home_menu_more, R.mipmap.home_menu_ic_more, MoreActivity.class));

        menuAdapter = new MenuAdapter();
        mLvMenu.setAdapter(menuAdapter);
        mLvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The event name comes from the entry's id, not its position. In the default list,
                // position 0 has id 1, giving "my_wallet"; once the receipt entry is present,
                // position 0 has id 0, giving "my_receipt". Ids must stay within the array's nine
                // slots.
                MobclickAgent.onEvent(getActivity(), umengEventIds[menuList.get(position).getId()]);
                // The tutorial entry is recognised by its activity class's simple name and is the
                // only one launched with URL and title extras.
                if (menuList.get(position).getC().getSimpleName().equals(CommonWebViewActivity.class.getSimpleName())) {
                    startActivityForResult(new Intent(getActivity(), menuList.get(position).getC()).putExtra("url", CommonServerUrl.driverJC).putExtra("title", "司机接单教程"), MENUFRAGMENT);
                } else {
                    startActivityForResult(new Intent(getActivity(), menuList.get(position).getC()), MENUFRAGMENT);
                }
            }
        });
    }

    /**
     * Called on the main thread for each posted `MenuEvent`. When the flag is true, the receipt
     * entry is added only if no entry already targets `SetReceiptMoneyActivity`, so repeated
     * events do not duplicate it. When the flag is false, the first such entry is removed.
     */
    public void onEventMainThread(MenuEvent event) {
        if (event.AlipayPrePayIsOpen) {
            boolean isHasAdd = false;
            for (MenuItem item : menuList) {
                if (item.getC().getSimpleName().equals(SetReceiptMoneyActivity.class.getSimpleName())) {
                    isHasAdd = true;
                    break;
                }
            }
            if (!isHasAdd) {
                menuList.add(new MenuItem(0, R.string.home_menu_shoukuan, R.mipmap.home_menu_shoukuan, SetReceiptMoneyActivity.class));
                // After the add, the list ids run 1..8,0; sorting by id gives 0,1,..,8, so the
                // receipt entry becomes row 0 and every other row moves down by one.
                Collections.sort(menuList, new Comparator<MenuItem>() {
                    @Override
                    public int compare(MenuItem lhs, MenuItem rhs) {
                        return lhs.getId() - rhs.getId();
                    }
                });
                menuAdapter.notifyDataSetChanged();
            }
        } else {
            // Stops after the first match, so at most one entry is removed per event and the index
            // never runs past a removed element.
            for (int i = 0; i < menuList.size(); i++) {
                if (menuList.get(i).getC().getSimpleName().equals(SetReceiptMoneyActivity.class.getSimpleName())) {
                    menuList.remove(i);
                    menuAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Reads a cached banner JSON string. When it is empty, both views keep their inflated
     * visibility. An entity with an image URL shows the advertisement in place of the
     * customer-service row; otherwise the service row is shown and the image hidden.
     */
    private void loadBanner() {
        DataManager dataManager = new DataManager(getActivity());
        String bannerStr = dataManager.readUnencryptData("Truck_Account_Slider");
        if (!TextUtils.isEmpty(bannerStr)) {
            final AdvertisementResponse.DataEntity.BannersEntity bannersEntity = JsonUtil.fromJson(bannerStr,
                    AdvertisementResponse.DataEntity.BannersEntity.class);
            if (!TextUtils.isEmpty(bannersEntity.getImageUrl())) {
                ivAdvertisement.setVisibility(View.VISIBLE);
                viewCustomService.setVisibility(View.GONE);
                new BitmapUtils(getActivity()).display(ivAdvertisement, bannersEntity.getImageUrl());
                // A click does nothing unless the banner has a click URL; when it does, a stats
                // event is recorded before the web view opens.
                ivAdvertisement.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(bannersEntity.getClickUrl())) {
                            StatService.onEvent(getActivity(), "driver_receive_order_tutorial", "司机接单教程", 1);
                            startActivity(CommonWebViewActivity.getIntent(getActivity(), bannersEntity.getClickUrl(), "侧边栏广告", bannersEntity.getTitle(), bannersEntity));
                        }
                    }
                });
            } else {
                ivAdvertisement.setVisibility(View.GONE);
                viewCustomService.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only the two views registered in `onViewCreated` are handled; clicks from any other view
     * fall through with no action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.viewPersonal:
                openActivity(PersonalInfoActivity.class);
                // Runs after the activity start is requested, so the host hides the navigation
                // while the personal info screen opens.
                onHideNavigationListener.onHideNavigationListener();
                break;
            case R.id.viewCustomService:
                AndroidUtil.onCall("4000-000-000", getActivity());
                break;
        }
    }

    /**
     * Reads the outer `menuList` directly, so it always shows the list's current contents; item
     * ids are simply row positions.
     */
    public class MenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // `menuList` is null until `loadMenu` runs, which yields zero rows instead of an
            // exception.
            return menuList == null ? 0 : menuList.size();
        }

        @Override
        public MenuItem getItem(int position) {
            return menuList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (null == holder) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_home_menu, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Row contents come from the entry's string and icon resources; the icon is drawn to
            // the left of the title.
            MenuItem item = getItem(position);
            if (item != null) {
                holder.mTvTitle.setText(item.getStrId());
                holder.mTvTitle.setCompoundDrawablesWithIntrinsicBounds(item.getResId(), 0, 0, 0);
            }

            // Dividers follow fixed positions 2 and 7, not ids. In the default list, position 2 is
            // the invite entry (id 3). After the receipt entry is added at row 0, position 2 holds
            // the busyer entry (id 2) instead.
            if (position == 2 || position == 7) {
                holder.mLine.setVisibility(View.VISIBLE);
            } else {
                holder.mLine.setVisibility(View.INVISIBLE);
            }
            // The prompt text is shown only on the account entry, matched by its title string
            // resource.
            holder.mTvPromptInfo.setVisibility(item.getStrId() == R.string.home_menu_account ?
                    View.VISIBLE : View.GONE);
            return convertView;
        }

        /**
         * Its fields are filled by ButterKnife in the constructor from one inflated row.
         */
        class ViewHolder {
            @Bind(R.id.tv_title)
            TextView mTvTitle;
            @Bind(R.id.line)
            View mLine;
            @Bind(R.id.tvPromptInfo)
            TextView mTvPromptInfo;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * After unbinding, the view fields are null. Unregistering stops `onEventMainThread`, so the
     * adapter is no longer notified once the views are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }
}
