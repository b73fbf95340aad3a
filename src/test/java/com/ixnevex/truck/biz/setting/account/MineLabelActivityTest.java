/*
 * Tests the tag screen, whose TagFlowLayout groups of choices come from the backend. open builds
 * the screen and waits until a group title shows. It then settles so the driver's saved choices
 * are applied before any selection is read. The tests cover saving a new tag and seeing it
 * selected again, sending nothing when no tag is chosen, and keeping the screen open when a load
 * or a save fails.
 */
package com.ixnevex.truck.biz.setting.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonArray;
import com.ixnevex.common.Constants;
import com.ixnevex.truck.R;
import com.ixnevex.truck.Screens;
import com.ixnevex.truck.biz.home.HomeActivity;
import com.ixnevex.truck.biz.register.AccountSteps;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MineLabelActivityTest {

    @Before
    public void setUp() {
        BackendServer.start();
    }

    private static MineLabelActivity open(Intent intent) {
        final MineLabelActivity labels = Robolectric.buildActivity(MineLabelActivity.class, intent).setup().get();
        Screens.waitFor(() -> Screens.texts(labels).contains("车辆特点"));
        // the groups can show from the process's cache before the saved choice arrives
        Screens.settle();
        return labels;
    }

    private static TagFlowLayout group(MineLabelActivity labels, int id) {
        // The tag group with this view id.
        return (TagFlowLayout) labels.findViewById(id);
    }

    @Test
    public void chosenTagsAreSavedAndShownAgain() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, Screens.loginAs("13800138001", "123456"))
                .setup().get();
        Screens.settle();
        // The intent from the drawer entry is kept so the screen can be reopened from it after
        // saving.
        Intent intent = AccountSteps.openFromDrawer(home, "我的标签");
        MineLabelActivity labels = open(intent);
        // The seeded choices: the first tag in the service group and in the history group.
        assertEquals(new HashSet<Integer>(Arrays.asList(0)), group(labels, R.id.labelservice).getSelectedList());
        assertEquals(new HashSet<Integer>(Arrays.asList(0)), group(labels, R.id.labelhistory).getSelectedList());

        // Selects the fourth tag, index 3, in the car features group.
        group(labels, R.id.labelscar).getChildAt(3).performClick();
        labels.findViewById(R.id.ensure).performClick();
        Screens.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(labels.isFinishing());
        JsonArray tags = BackendServer.current().state().driverByPhone("13800138001").getAsJsonArray("Tags");
        // The two seeded tags plus the new one.
        assertEquals(3, tags.size());
        assertTrue(tags.toString().contains("车辆特点/冷藏"));

        // Reopening reads the saved choice back from the server, with index 3 selected in the car
        // group.
        assertEquals(new HashSet<Integer>(Arrays.asList(3)), group(open(intent), R.id.labelscar).getSelectedList());
    }

    @Test
    public void withNoTagChosenNothingIsSent() {
        Screens.loginAs("13800138001", "123456");
        MineLabelActivity labels = open(new Intent());
        // Tapping the two selected tags clears them, leaving no tag chosen.
        group(labels, R.id.labelservice).getChildAt(0).performClick();
        group(labels, R.id.labelhistory).getChildAt(0).performClick();
        assertFalse(labels.findViewById(R.id.ensure).isEnabled());
        // Tapped anyway; the screen stays open and the server still holds the two seeded tags.
        labels.findViewById(R.id.ensure).performClick();
        Screens.settle();
        assertFalse(labels.isFinishing());
        assertEquals(2, BackendServer.current().state().driverByPhone("13800138001").getAsJsonArray("Tags").size());
    }

    @Test
    public void failedLoadsLeaveTheScreenAndItsCachedLabelsWorking() {
        Screens.loginAs("13800138001", "123456");
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = network.getActiveNetworkInfo();
        // Clears the process-wide label cache, so the screen has nothing cached to fall back on.
        Constants.labelsConfig = null;
        // With no active network the screen's load cannot succeed.
        shadowOf(network).setActiveNetworkInfo(null);
        MineLabelActivity empty = Robolectric.buildActivity(MineLabelActivity.class, new Intent()).setup().get();
        Screens.settle();
        // The failed load leaves the screen open.
        assertFalse(empty.isFinishing());

        shadowOf(network).setActiveNetworkInfo(connected);
        // With the network back, one normal open loads the labels again.
        open(new Intent());
        // Changes the stored driver's UserID on the server. The screen still opens from its cached
        // labels, and the save that follows leaves it open.
        BackendServer.current().state().driverByPhone("13800138001").addProperty("UserID", "gone");
        MineLabelActivity labels = open(new Intent());
        group(labels, R.id.labelscar).getChildAt(3).performClick();
        labels.findViewById(R.id.ensure).performClick();
        Screens.settle();
        assertFalse(labels.isFinishing());
    }
}
