/*
 * Reaches the wallet through the Steps helpers from Home's menu and checks the ledger screen. The
 * tests cover the header and first row of each total's ledger, paging and pull-to-refresh on the
 * point ledger, and where tapping each row leads. Rows are read through the list's adapter, whose
 * positions include header and footer views, so counts subtract them and row indexes are offset by
 * the header count.
 */
package com.ixnevex.truck.biz.setting.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.ixnevex.truck.R;
import com.ixnevex.truck.Screens;
import com.ixnevex.truck.biz.order.OrderDetailActivity;
import com.ixnevex.truck.biz.setting.bill.CashDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.BackendServer;

/** The ledger of each wallet total (extra_data 1 to 5) and where its rows lead. */
@RunWith(RobolectricTestRunner.class)
public class AccountDetailActivityTest {
    @Before
    public void setUp() {
        BackendServer.start();
    }

    @Test
    public void eachTotalOpensItsOwnLedger() {
        MyAccountNewActivity wallet = Steps.fromMenu(Steps.home(), MyAccountNewActivity.class);
        // The three arrays are aligned by type minus one: for type 2 the test taps tvPoint and
        // expects "积分\n1260 分" and the row "完成订单ZD20250008".
        int[] views = {R.id.tvMyIncome, R.id.tvPoint, R.id.tvPlatformReward, R.id.tvPhoneFee, R.id.tvPlatformFreeze};
        String[] totals = {"余额\n326.50 元", "积分\n1260 分", "平台奖励\n58.00 元", "话费\n30.00 元", "平台冻结\n100.00 元"};
        String[] firstRows = {"搬运费", "完成订单ZD20250008", "提现到支付宝 13800138001", "邀请好友奖励", "抢单保证金冻结"};
        for (int type = 1; type <= 5; type++) {
            AccountDetailActivity ledger = Steps.clickOpen(wallet, wallet.findViewById(views[type - 1]), AccountDetailActivity.class);
            // The default of 0 means a missing extra_data fails the check as well as a wrong one.
            assertEquals(type, ledger.getIntent().getIntExtra("extra_data", 0));
            List<String> texts = Screens.texts(ledger);
            assertTrue(texts.toString(), texts.contains(totals[type - 1]));
            assertTrue(texts.toString(), texts.contains(firstRows[type - 1]));
        }
    }

    /** The rows the ledger's list shows, without its header and footer. */
    private static int rows(ListView list) {
        // The adapter's count includes headers and footers; with one of each and ten rows it gives
        // 12, and 12 - 1 - 1 = 10.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void pointLedgerListsEachLogOnceAcrossPagesAndRefresh() {
        JsonArray logs = BackendServer.current().state().list("pointLogs");
        // Appends nine deep copies that cycle over the first three logs, enough for a second page;
        // deepCopy keeps each appended entry a separate object.
        for (int i = 0; i < 9; i++) {
            logs.add(logs.get(i % 3).deepCopy());
        }
        AccountDetailActivity ledger = Steps.ledger(R.id.tvPoint);
        ListView list = (ListView) ledger.findViewById(R.id.account_lv);
        // The first page shows 10 rows.
        assertEquals(10, rows(list));
        // The footer is the adapter's last position; getView builds its view so its button can be
        // tapped.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        Screens.withText(footer, "加载更多").performClick();
        Screens.settle();
        // Loading more brings the list to 12 rows.
        assertEquals(12, rows(list));
        // pull the list's top down and release: the screen asks for page 1 again
        long t = SystemClock.uptimeMillis();
        // All three events share time t; the move drags 590 pixels down from the top before
        // release.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 600, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 600, 0));
        Screens.settle();
        // Back to 10 rows, so the refresh replaced the list with page 1 instead of adding to it.
        assertEquals(10, rows(list));
    }

    /** Taps row of the ledger's list and returns the row's view. */
    private View tapRow(AccountDetailActivity ledger, int row) {
        ListView list = (ListView) ledger.findViewById(R.id.account_lv);
        // Adding the header count turns a data row index into an adapter position.
        View item = list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
        // The tap goes to the row's rlyt_status view, not to the list as an item click.
        item.findViewById(R.id.rlyt_status).performClick();
        return item;
    }

    @Test
    public void rowsLeadToPaymentOrderOrWithdrawalDetail() {
        AccountDetailActivity ledger = Steps.ledger(R.id.tvMyIncome);
        tapRow(ledger, 0);
        // The first income row opens the payment detail, which shows the amount and a masked phone
        // number.
        PaySuccessDetailActivity payment = Steps.open(PaySuccessDetailActivity.class, Steps.next(ledger, PaySuccessDetailActivity.class));
        assertTrue(Screens.texts(payment).contains("100.00元"));
        assertTrue(Screens.texts(payment).contains("139****9003"));

        tapRow(ledger, 1);
        // The second row opens order detail and passes the order ID in mOrderId.
        assertEquals("O008", Steps.next(ledger, OrderDetailActivity.class).getStringExtra("mOrderId"));

        tapRow(ledger, 2);
        CashDetailActivity cash = Steps.open(CashDetailActivity.class, Steps.next(ledger, CashDetailActivity.class));
        assertTrue(Screens.texts(cash).toString(), Screens.texts(cash).contains("已到账"));
        assertTrue(Screens.texts(cash).contains("中国工商银行(6222020200112233445,王建国)"));

        // a top-up has no order behind it
        assertFalse(tapRow(ledger, 3).findViewById(R.id.rlyt_status).isEnabled());
        // With the row's status view disabled, the tap starts nothing.
        assertNull(shadowOf(ledger).getNextStartedActivity());
    }
}
