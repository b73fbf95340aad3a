package com.ixnevex.truck.biz.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.google.gson.JsonObject;
import com.ixnevex.truck.BNGuideActivity;
import com.ixnevex.truck.R;
import com.ixnevex.truck.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {
    @Before
    public void setUp() {
        OrderFlow.start();
    }

    @Test
    public void statePageFollowsPickupAndDelivery() {
        OrderFlow.locateAt(OrderFlow.WEST_STATION);
        final OrderDetailActivity detail = OrderFlow.openDetail("O005", 0);
        assertTrue(Screens.texts(detail).contains("待接货"));

        detail.findViewById(R.id.layoutRemark).performClick();
        OrderRemarkActivity remark = OrderFlow.next(detail, OrderRemarkActivity.class);
        assertTrue(Screens.texts(remark).contains("搬运"));

        detail.findViewById(R.id.bottomBtnRight).performClick();
        OrderFlow.clickInDialog(R.id.btnConfirm);
        OrderFlow.waitFor(() -> Screens.texts(detail).contains("已接货，正运往目的地"));
        OrderFlow.clickInDialog(R.id.btn_common_left);
        assertEquals(2, OrderFlow.order("O005").get("ShippedUserType").getAsInt());

        OrderFlow.locateAt(new double[] {39.852418, 116.489276});
        detail.findViewById(R.id.bottomBtnRight).performClick();
        OrderFlow.clickInDialog(R.id.btnConfirm);
        OrderFlow.waitFor(() -> Screens.texts(detail).contains("待评价"));
        assertEquals(7, OrderFlow.order("O005").get("Status").getAsInt());
    }

    @Test
    public void callingTheOwnerLogsTheDealFirst() {
        OrderDetailActivity detail = OrderFlow.openDetail("O005", 0);
        detail.findViewById(R.id.ivCall).performClick();
        OrderFlow.chooseInDialog("货主：周强(13600136005)");
        OrderFlow.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13600136005", call.getDataString());
        JsonObject log = OrderFlow.order("O005").getAsJsonArray("DealLogs").get(0).getAsJsonObject();
        assertEquals("1", log.get("DealType").getAsString());
    }

    @Test
    public void builtInNavigationOpensTheGuide() {
        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.baidu.BaiduMap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(maps);
        OrderFlow.locateAt(OrderFlow.XINFADI);
        OrderDetailActivity detail = OrderFlow.openDetail("O005", 0);
        detail.findViewById(R.id.ivNavigation).performClick();
        OrderFlow.chooseInDialog("丰台区莲花池东路118号北京西站");
        OrderFlow.chooseInDialog("内置导航");
        OrderFlow.chooseInDialog("躲避拥堵");
        BNGuideActivity guide = OrderFlow.next(detail, BNGuideActivity.class);
        assertTrue(Screens.texts(guide).contains("目的地：北京西站"));
    }
}
