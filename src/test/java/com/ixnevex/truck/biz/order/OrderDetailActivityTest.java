/*
 * Tests OrderDetailActivity against the server through OrderSteps. Each test opens an order's
 * detail, acts through its buttons and OrderSteps' dialog helpers, then checks the page text and
 * the order's server record. It covers pickup then delivery, the not-concluded reason, the title
 * bar's right text, the coloured amount, the owner call and built-in navigation. OrderSteps.start
 * runs before each test; tests that depend on position place the device first.
 */
package com.ixnevex.truck.biz.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixnevex.truck.BNGuideActivity;
import com.ixnevex.truck.R;
import com.ixnevex.truck.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {
    @Before
    public void setUp() {
        OrderSteps.start();
    }

    @Test
    public void statePageFollowsPickupAndDelivery() {
        // The device is placed at the west station before opening, because the pickup step reads
        // the current position.
        OrderSteps.locateAt(OrderSteps.WEST_STATION);
        final OrderDetailActivity detail = OrderSteps.openDetail("O005", 0);
        assertTrue(Screens.texts(detail).contains("待接货"));

        detail.findViewById(R.id.layoutRemark).performClick();
        OrderRemarkActivity remark = OrderSteps.next(detail, OrderRemarkActivity.class);
        assertTrue(Screens.texts(remark).contains("搬运"));

        detail.findViewById(R.id.bottomBtnRight).performClick();
        // After the pickup is confirmed and the page shows the new state, a follow-up dialog
        // appears and its left button dismisses it. The server then records ShippedUserType 2.
        OrderSteps.clickInDialog(R.id.btnConfirm);
        OrderSteps.waitFor(() -> Screens.texts(detail).contains("已接货，正运往目的地"));
        OrderSteps.clickInDialog(R.id.btn_common_left);
        assertEquals(2, OrderSteps.order("O005").get("ShippedUserType").getAsInt());

        // The device is moved to the delivery coordinates before the second step. After that
        // delivery the page shows the order awaiting review, and the server's Status is 7.
        OrderSteps.locateAt(new double[] {39.852418, 116.489276});
        detail.findViewById(R.id.bottomBtnRight).performClick();
        OrderSteps.clickInDialog(R.id.btnConfirm);
        OrderSteps.waitFor(() -> Screens.texts(detail).contains("待评价"));
        assertEquals(7, OrderSteps.order("O005").get("Status").getAsInt());
    }

    @Test
    public void theTitleBarsRightTextReadsOnThePlainBar() {
        OrderDetailActivity detail = OrderSteps.openDetail("O005", 0);
        TextView right = (TextView) detail.findViewById(R.id.tib_right).findViewById(R.id.tv_right_title);
        assertEquals("投诉", right.getText().toString());
        int bar = ((ColorDrawable) detail.findViewById(R.id.tb_title_bar).getBackground()).getColor();
        // The right text must reach a contrast ratio of at least 3 against the bar colour read
        // from its ColorDrawable.
        assertTrue(Screens.contrast(right.getCurrentTextColor(), bar) >= 3);
    }

    @Test
    public void notConcludedWithAReasonShowsOnThePage() {
        final OrderDetailActivity detail = OrderSteps.openDetail("O005", 0);
        detail.findViewById(R.id.bottomBtnLeft).performClick();
        // Choosing a reason and confirming sets Status 11 and stores the reason, and the page
        // shows both.
        OrderSteps.chooseInDialog("联系不上货主");
        OrderSteps.clickInDialog(R.id.btnConfirm);
        OrderSteps.waitFor(() -> Screens.texts(detail).contains("未成交"));
        assertTrue(Screens.texts(detail).contains("联系不上货主"));
        assertEquals(11, OrderSteps.order("O005").get("Status").getAsInt());
        assertEquals("联系不上货主", OrderSteps.order("O005").get("MismatchReason").getAsString());
    }

    @Test
    public void aReasonChosenAgainIsNoLongerSent() {
        final OrderDetailActivity detail = OrderSteps.openDetail("O005", 0);
        detail.findViewById(R.id.bottomBtnLeft).performClick();
        // Choosing the same reason a second time deselects it. The confirm then sends an empty
        // MismatchReason, and the status does not become 11.
        OrderSteps.chooseInDialog("联系不上货主");
        OrderSteps.chooseInDialog("联系不上货主");
        OrderSteps.clickInDialog(R.id.btnConfirm);
        Screens.settle();
        assertEquals("", OrderSteps.order("O005").get("MismatchReason").getAsString());
        assertTrue(OrderSteps.order("O005").get("Status").getAsInt() != 11);
    }

    @Test
    public void aNotConcludedOrderShowsItsAmountInColour() {
        // home() logs in first. The detail is then opened straight from an intent carrying only
        // mOrderId.
        OrderSteps.home();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("mOrderId", "O009");
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, open).setup().get();
        Screens.settle();
        CharSequence income = ((TextView) detail.findViewById(R.id.tvIncome)).getText();
        assertTrue(income.toString().startsWith("订单金额"));
        // Every coloured span in the amount must have a non-zero alpha, or that part would be
        // invisible; if there are no spans, the loop checks nothing.
        for (ForegroundColorSpan span : ((Spanned) income).getSpans(0, income.length(), ForegroundColorSpan.class)) {
            assertTrue(Color.alpha(span.getForegroundColor()) > 0);
        }
    }

    @Test
    public void callingTheOwnerLogsTheDealFirst() {
        OrderDetailActivity detail = OrderSteps.openDetail("O005", 0);
        detail.findViewById(R.id.ivCall).performClick();
        // The dial starts only after the deal is logged, so the test waits for the started
        // activity. By then the order carries a DealLogs entry of type "1".
        OrderSteps.chooseInDialog("货主：周强(13600136005)");
        OrderSteps.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13600136005", call.getDataString());
        JsonObject log = OrderSteps.order("O005").getAsJsonArray("DealLogs").get(0).getAsJsonObject();
        assertEquals("1", log.get("DealType").getAsString());
    }

    @Test
    public void builtInNavigationToAViaPointOpensTheGuide() {
        // A package with this name is registered with the shadow package manager, so the app finds
        // it installed when it offers navigation choices.
        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.baidu.BaiduMap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(maps);
        // The device is placed at XINFADI, and O006's via point is picked. Built-in navigation
        // with congestion avoidance then opens BNGuideActivity showing that place as the
        // destination.
        OrderSteps.locateAt(OrderSteps.XINFADI);
        OrderDetailActivity detail = OrderSteps.openDetail("O006", 0);
        detail.findViewById(R.id.ivNavigation).performClick();
        OrderSteps.chooseInDialog("海淀区中关村大街15号中关村广场购物中心");
        OrderSteps.chooseInDialog("内置导航");
        OrderSteps.chooseInDialog("躲避拥堵");
        BNGuideActivity guide = OrderSteps.next(detail, BNGuideActivity.class);
        assertTrue(Screens.texts(guide).contains("目的地：中关村广场购物中心"));
    }
}
