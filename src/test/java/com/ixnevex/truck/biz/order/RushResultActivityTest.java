package com.ixnevex.truck.biz.order;

import static com.ixnevex.truck.biz.order.GrabSteps.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.ixnevex.truck.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.State;

@RunWith(RobolectricTestRunner.class)
public class RushResultActivityTest {

    @Test
    public void recordsShowEachGrabWithItsOutcomeFareAndDistance() {
        State state = start();
        state.rush("O009", USER_ID).addProperty("RushResult", 0);
        RushCenterActivity center = rushCenter(home());
        center.findViewById(R.id.btn_right).performClick();
        RushResultActivity records = next(center, RushResultActivity.class);

        View won = row(records, "O005");
        assertEquals("预计运费 160.0元", text(won, R.id.orderfee));
        assertEquals("运输里程 18.9公里", text(won, R.id.orderdis));
        assertEquals(R.drawable.robsuccess, image(won));
        assertEquals(R.drawable.robfailed, image(row(records, "O009")));
    }

    private static int image(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.rushimg)).getDrawable()).getCreatedFromResId();
    }
}
