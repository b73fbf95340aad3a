/*
 * BackTimeDialog is a bottom dialog for picking a return date and time with three wheels: day
 * (today, tomorrow or the day after), hour and minute in steps of ten. The constructor reads the
 * current date and time from DateUtilsMine into the default_* fields and copies them into temp_*,
 * which the wheel listeners then update. On confirm, resetTime rounds and carries the minute. The
 * result goes in a Message to the registered RefreshDataActivity whose class name contains cls.
 * The caller must register that activity through addActivity before confirm is pressed.
 */
package com.ixnevex.view.dialog.bottommenu;

import android.content.Context;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.ixnevex.base.RefreshDataActivity;
import com.ixnevex.common.sharedpreferences.DataManager;
import com.ixnevex.truck.R;
import com.ixnevex.util.DateUtilsMine;
import com.ixnevex.view.dialog.BasicDialog;
import com.ixnevex.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

public class BackTimeDialog extends BasicDialog {

    private Context ctx;
    DataManager dataManager ;

    /**
     * The default_* values are read once in the constructor. They set the earliest hour allowed
     * for today, and on confirm they decide whether the selection changed.
     */
    int default_day ;
    int default_year ;
    int default_min ;
    int default_hour ;
    int default_month ;
    /**
     * The temp_* values are the working selection; they start equal to the defaults and are
     * rewritten by the wheel listeners and by resetTime.
     */
    int temp_year ;
    int temp_month ;
    int temp_day ;
    int temp_hour ;
    int temp_min ;
    DateUtilsMine dateUtilsMine ;
    /**
     * Matched as a substring of each registered activity's class name to find who receives the
     * result.
     */
    private String cls ;

    public BackTimeDialog(Context context,String cls) {
        super(context, com.ixnevex.truck.R.layout.dialog_back_time, R.style.dialog, Gravity.BOTTOM);
        this.ctx = context;
        this.cls = cls;
        dataManager = new DataManager(this.ctx);
        dateUtilsMine = new DateUtilsMine(context);
        default_day = dateUtilsMine.getDay();
        default_year = dateUtilsMine.getYear();
        default_min = dateUtilsMine.getMin();
        default_hour = dateUtilsMine.getHour();
        default_month = dateUtilsMine.getMonth();
        temp_year = default_year;
        temp_day = default_day;
        temp_min = default_min;
        temp_hour = default_hour;
        temp_month = default_month;


        // initView ends up calling showWithAnimation, so constructing the dialog also shows it.
        initView();
    }

    private ArrayList<RefreshDataActivity> allActivity = new ArrayList<>();

    public void addActivity(RefreshDataActivity activity) {
        allActivity.add(activity);
    }

    /**
     * Returns the first registered activity whose fully qualified class name contains name, in
     * registration order, or null when none matches.
     */
    public RefreshDataActivity getActivityByName(String name) {
        RefreshDataActivity result = null;

        for (RefreshDataActivity a : allActivity) {
            if (a.getClass().getName().indexOf(name) >= 0) {
                result = a;
                break;
            }
        }
        return result;
    }

    private void initView() {
        showWithAnimation();

        final WheelView wvDay = (WheelView) findViewById(R.id.wv_day);
        final WheelView wvHour = (WheelView) findViewById(R.id.wv_hour);
        final WheelView wvMin = (WheelView) findViewById(R.id.wv_min);
        //取消

        findViewById(R.id.btnCancle).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                findViewById(R.id.llyt_dialog_vehicle).startAnimation(getDefaultAnimation(false));
                dismiss();

            }
        });
        //确定
        findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Message msg = new Message();
                ArrayList<String> list = new ArrayList<>();
                // resetTime runs first, so the formatted text and the separate fields both hold
                // the rounded, carried values.
                resetTime();
                // For example, 2024, 5, 3, 14 and 50 give "2024年5月3日14时50分"; the numbers are not
                // zero-padded.
                String backtime = temp_year + "年" + temp_month + "月" + temp_day + "日" + temp_hour + "时" + temp_min + "分";
                list.add(backtime);
                list.add(String.valueOf(temp_year));
                list.add(String.valueOf(temp_month));
                list.add(String.valueOf(temp_day));
                list.add(String.valueOf(temp_hour));
                list.add(String.valueOf(temp_min));
                msg.obj = list;
                // The comparison uses the values after resetTime, so what is 11 only if the
                // rounded selection still equals the construction-time values. An unrounded
                // default minute such as 43 becomes 50 and gives 10.
                msg.what = (temp_min == default_min
                        && temp_hour == default_hour
                        && temp_month == default_month
                        && temp_day == default_day
                        && temp_year == default_year) ? 11 : 10;
                // The activity must have been registered through addActivity with a class name
                // containing cls before confirm is pressed.
                getActivityByName(cls).refresh(msg);
                findViewById(R.id.llyt_dialog_vehicle).startAnimation(getDefaultAnimation(false));
                dismiss();
            }
        });

        //天显示收设置
        wvDay.setOffset(2);
        // The three day labels are today, tomorrow and the day after; selection 0 starts on today.
        wvDay.setItems(getDay());
        wvDay.setSeletion(0);

        wvDay.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

            @Override
            public void onSelected(int selectedIndex, String item) {

                // The listener reports positions shifted by the offset of 2, so cases 2, 3 and 4
                // are today, tomorrow and the day after.
                switch (selectedIndex) {
                    case 2:
                        // Picking today restores every temp field to the defaults and moves the
                        // hour and minute wheels back to the current time.
                        temp_year = default_year;
                        temp_day = default_day;
                        temp_min = default_min;
                        temp_hour = default_hour;
                        temp_month = default_month;
                        wvHour.setSeletion(temp_hour);
                        // The minute wheel has one item per ten minutes, so the current minute is
                        // rounded up to an item index: 43 gives 4 + 1 = 5, the "50 " item.
                        wvMin.setSeletion(temp_min % 10 == 0 ? temp_min / 10 : temp_min / 10 + 1);
                        break;
                    case 3:
                        // Tomorrow and the day after only replace year, month and day from
                        // DateUtilsMine after setBTCalender; the chosen hour and minute are kept.
                        dateUtilsMine.setBTCalender(1);
                        temp_day = dateUtilsMine.getDay();
                        temp_month = dateUtilsMine.getMonth();
                        temp_year = dateUtilsMine.getYear();
                        break;
                    case 4:
                        dateUtilsMine.setBTCalender(2);
                        temp_day = dateUtilsMine.getDay();
                        temp_month = dateUtilsMine.getMonth();
                        temp_year = dateUtilsMine.getYear();
                        break;
                    default:
                        break;
                }
            }
        });

        //小时显示设置
        wvHour.setOffset(2);
        wvHour.setItems(getHour());
        // The wheel starts on the current hour, and item i is hour i.
        wvHour.setSeletion(dateUtilsMine.getHour());

        wvHour.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

            @Override
            public void onSelected(int selectedIndex, String item) {

                // Only positions 2 to 25 map to hours 0 to 23 after subtracting the offset of 2;
                // others are ignored.
                if (selectedIndex <= 1 || selectedIndex >= (24 + 2)) return;
                // Today is recognised by temp_day alone. Then an hour earlier than the current one
                // is refused with a toast, and the wheel and temp_hour snap back to the current
                // hour.
                if (temp_day == default_day) {
                    if (selectedIndex - 2 >= default_hour) {
                        temp_hour = selectedIndex - 2;
                    } else {
                        Toast.makeText(getContext(), "请选择大于当前" + (default_hour) + "的小时", Toast.LENGTH_SHORT).show();
                        wvHour.setSeletion(default_hour);
                        temp_hour = default_hour;
                    }

                } else {
                    temp_hour = selectedIndex - 2;
                }

            }
        });

        //分显示设置
        wvMin.setOffset(2);
        wvMin.setItems(getMin());
        wvMin.setSeletion(default_min % 10 == 0 ? default_min / 10 : default_min / 10 + 1);
        wvMin.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

            @Override
            public void onSelected(int selectedIndex, String item) {
                // The minute comes from the item text, not the reported index: "30 " is found at
                // position 3 in getMin, giving 30.
                int i = getTypeSelectedIndex(item);
                temp_min = i * 10;

            }
        });
    }

    /**
     * The minute is first rounded up to the next ten, e.g. 43 becomes 50. A minute of 60 or more
     * then carries into the hour, and an hour of 23 or more wraps to 0 on the next date.
     */
    private void resetTime() {
        if (temp_min % 10 != 0) {
            temp_min = (temp_min / 10 + 1) * 10;
        }
        if (temp_min >= 60) {
            temp_min -= 60;
            temp_hour += 1;
            if (temp_hour >= 23) {
                temp_hour = 0;
                // The rolled-over date is reloaded from dateUtilsMine after setBTCalender(1),
                // which overwrites any day picked earlier.
                dateUtilsMine.setBTCalender(1);
                temp_day = dateUtilsMine.getDay();
                temp_year = dateUtilsMine.getYear();
                temp_month = dateUtilsMine.getMonth();
            }
        }
    }

    /**
     * Shows the dialog, then starts BasicDialog's default entry animation on the panel.
     */
    public void showWithAnimation() {
        show();
        findViewById(R.id.llyt_dialog_vehicle).startAnimation(getDefaultAnimation());
    }

    private List<String> getDay() {
        List<String> types = new ArrayList<>();
        types.add("今天");
        types.add("明天");
        types.add("后天");
        return types;
    }

    /**
     * Builds 24 labels "00:" to "23:", so the item position equals the hour.
     */
    private List<String> getHour() {
        List<String> types = new ArrayList<>();

        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                types.add("0" + i + ":");
            } else {
                types.add(i + ":");
            }
        }
        return types;
    }

    /**
     * Builds six labels, "00 ", "10 " up to "50 ", each with a trailing space that
     * getTypeSelectedIndex must match exactly.
     */
    private List<String> getMin() {
        List<String> types = new ArrayList<>();

        for (int i = 0; i < 60; i++) {
            if (i % 10 == 0) {
                if (i == 0) {
                    types.add("0" + i + " ");
                } else {
                    types.add(i + " ");
                }
            }
        }
        return types;
    }

    /**
     * @param type
     * @return 获取选中的项目index
     */
    private int getTypeSelectedIndex(String type) {
        // Rebuilds the minute labels and returns the position of the matching text; when nothing
        // matches the result stays 0, which means minute 0.
        List<String> typeList = getMin();
        int selectIndex = 0;
        int count = typeList.size();
        for (int i = 0; i < count; i++) {
            if (type.equals(typeList.get(i))) {
                selectIndex = i;
                break;
            }
        }
        return selectIndex;
    }
}
