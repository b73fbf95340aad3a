/*
 * One Robolectric test walks from the rush centre through a grab of O001 to the records screen,
 * then checks each record's fare, distance and outcome icon. The state is set up first so that
 * O009 shows as a lost grab and O005 as a won one. The image helper reads which drawable resource
 * a row's icon was created from, using Robolectric's shadow of the drawable.
 */
package com.ixnevex.truck.biz.order;

import static com.ixnevex.truck.biz.order.GrabSteps.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.ixnevex.truck.R;
import com.ixnevex.truck.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.State;

@RunWith(RobolectricTestRunner.class)
public class RushResultActivityTest {

    @Test
    public void recordsShowEachGrabWithItsOutcomeFareAndDistance() {
        State state = start();
        // RushResult 0 on this user's rush for O009 makes that record show the failure icon.
        state.rush("O009", USER_ID).addProperty("RushResult", 0);
        RushCenterActivity center = rushCenter(home());
        // O001 costs 180 with a 20 tip: the grab is at 200
        open(center, "O001").findViewById(R.id.btn_take_order).performClick();
        Screens.settle();
        // The right title button of the centre opens the grab records.
        center.findViewById(R.id.btn_right).performClick();
        RushResultActivity records = next(center, RushResultActivity.class);

        View won = row(records, "O005");
        assertEquals("预计运费 160.0元", text(won, R.id.orderfee));
        assertEquals("运输里程 18.9公里", text(won, R.id.orderdis));
        assertEquals(R.drawable.robsuccess, image(won));
        assertEquals(R.drawable.robfailed, image(row(records, "O009")));
        assertEquals("预计运费 200.0元", text(row(records, "O001"), R.id.orderfee));
    }

    /**
     * Returns the resource id the row's rushimg drawable was built from, so the test can compare
     * it with robsuccess or robfailed.
     */
    private static int image(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.rushimg)).getDrawable()).getCreatedFromResId();
    }
}
