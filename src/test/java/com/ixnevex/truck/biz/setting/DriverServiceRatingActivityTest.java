/*
 * Checks the service rating screen opened from Home's drawer. Each test changes the driver's
 * ServiceRating record in the backend after Drawer.home() but before tapping the entry, so the
 * screen loads the changed data. One test checks the star score, the beat percentage, the order
 * counts per star and the order of the tags. The other removes the record and checks the empty
 * state.
 */
package com.ixnevex.truck.biz.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixnevex.truck.R;
import com.ixnevex.truck.Screens;
import com.ixnevex.truck.biz.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DriverServiceRatingActivityTest {

    /**
     * Text of the TextView with this id on the given screen.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsStarsOrdersPerStarAndTagsByCount() {
        HomeActivity home = Drawer.home();
        // the server's tags in rising order: the screen sorts them by count
        JsonObject rating = BackendServer.current().state().driverByPhone("13800138001").getAsJsonObject("ServiceRating");
        JsonArray tags = rating.getAsJsonArray("Tags");
        // Moving the first tag to the end breaks the server's rising order, so the order checks
        // below pass only if the screen sorts the tags by count itself.
        tags.add(tags.remove(0));
        Activity screen = Drawer.item(home, R.string.home_menu_service_rate);
        assertEquals("4.8星", text(screen, R.id.tvRateStar));
        assertEquals("击败了92%的司机", text(screen, R.id.tvBeat));
        assertEquals("98单", text(screen, R.id.tvFiveStar));
        assertEquals("3单", text(screen, R.id.tvThreeStar));
        assertEquals("0单", text(screen, R.id.tvOneStar));
        List<String> texts = Screens.texts(screen);
        // Screens.texts lists texts in view order, so comparing indexes compares positions on
        // screen; the whole list is printed if the check fails.
        assertTrue(texts.toString(), texts.indexOf("准时到达") < texts.indexOf("服务热情"));
        assertTrue(texts.toString(), texts.indexOf("服务热情") < texts.indexOf("装卸细心"));
    }

    @Test
    public void aDriverNotYetRatedSeesNoImpressions() {
        HomeActivity home = Drawer.home();
        // With no ServiceRating record the screen falls back to 0.0 stars and the no-impressions
        // label.
        BackendServer.current().state().driverByPhone("13800138001").remove("ServiceRating");
        Activity screen = Drawer.item(home, R.string.home_menu_service_rate);
        assertEquals("0.0星", text(screen, R.id.tvRateStar));
        assertEquals("还未收到任何印象", text(screen, R.id.tvTagLabel));
    }
}
