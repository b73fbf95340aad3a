/*
 * Checks the progress screen of a pending withdrawal. The test opens it by tapping the status area
 * of the first data row in the platform-reward ledger. It then reads the account, amount, state
 * and expected arrival the screen shows.
 */
package com.ixnevex.truck.biz.setting.bill;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.ixnevex.truck.R;
import com.ixnevex.truck.Screens;
import com.ixnevex.truck.biz.setting.account.AccountDetailActivity;
import com.ixnevex.truck.biz.setting.account.Steps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import backend.BackendServer;

/** The progress of a withdrawal still on its way (ledger 平台奖励 → its withdrawal row). */
@RunWith(RobolectricTestRunner.class)
public class CashDetailActivityTest {
    @Before
    public void setUp() {
        BackendServer.start();
    }

    @Test
    public void pendingWithdrawalShowsItsExpectedArrival() {
        AccountDetailActivity ledger = Steps.ledger(R.id.tvPlatformReward);
        ListView list = (ListView) ledger.findViewById(R.id.account_lv);
        // getHeaderViewsCount() is the position of the first data row. Asking the adapter for that
        // view builds the row, with its click handling, without laying out the list.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        row.findViewById(R.id.rlyt_status).performClick();
        CashDetailActivity cash = Steps.open(CashDetailActivity.class, Steps.next(ledger, CashDetailActivity.class));

        // The arrival is expected one day after today on the test machine's calendar.
        Calendar arrival = Calendar.getInstance();
        arrival.add(Calendar.DAY_OF_YEAR, 1);
        List<String> texts = Screens.texts(cash);
        // The account shows its kind, followed by the account number and the holder's name in
        // brackets.
        assertTrue(texts.toString(), texts.contains("支付宝(13800138001,王建国)"));
        assertTrue(texts.contains("提现申请已提交:20.00元"));
        assertTrue(texts.contains("等待处理"));
        assertTrue(texts.contains("预计" + new SimpleDateFormat("yyyy-MM-dd").format(arrival.getTime()) + "到账"));
    }
}
