/*
 * Drives the notice board from the home screen to a single notice. It checks the unread dot before
 * and after the notice is opened, and that BackendServer records the read. The work button's
 * started activity is discarded first, so the activity Drawer.open builds is the board the
 * order-grab button opens. Closing the notice page is replayed to the board as a cancelled result,
 * and the board must then refresh its list and hide the dot.
 */
package com.ixnevex.truck.biz.setting.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.ixnevex.truck.CommonWebViewActivity;
import com.ixnevex.truck.R;
import com.ixnevex.truck.Screens;
import com.ixnevex.truck.biz.home.HomeActivity;
import com.ixnevex.truck.biz.setting.Drawer;
import com.ixnevex.truck.biz.setting.message.model.DashBoardModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DashBoardActivityTest {

    @Test
    public void aNoticeOpensInTheWebViewAndIsReportedRead() {
        HomeActivity home = Drawer.home();
        home.findViewById(R.id.btnWork).performClick();
        Screens.settle();
        // Pops the activity the work button started off the queue; without this, Drawer.open would
        // return that screen instead of the board.
        shadowOf(home).getNextStartedActivity();
        home.findViewById(R.id.rushorder).performClick();
        Activity board = Drawer.open(home);
        List<String> texts = Screens.texts(board);
        assertTrue(texts.toString(), texts.contains("公告中心"));
        assertTrue(texts.toString(), texts.contains("提现规则调整公告"));

        ListView list = (ListView) board.findViewById(R.id.lv_dashboard);
        int row = 0;
        // Finds the notice's row by its title instead of a fixed position; the contains check
        // above means the loop stops on an existing row.
        while (!"提现规则调整公告".equals(((DashBoardModel.DataEntity.BannersEntity) list.getItemAtPosition(row)).getTitle())) {
            row++;
        }
        assertEquals(View.VISIBLE, dot(list, row));
        shadowOf(list).performItemClick(row);
        Activity page = Drawer.open(board);
        assertTrue(page instanceof CommonWebViewActivity);
        assertTrue(Screens.texts(page).contains("提现规则调整公告"));
        assertEquals("http://webapi.freight.example/static/1.0/html/apps/withdrawcashremind/withdrawcash.html",
                shadowOf((WebView) page.findViewById(R.id.wv_common)).getLastLoadedUrl());

        page.finish();
        // The board sees the notice page come back through onActivityResult, as a real back press
        // would deliver it.
        shadowOf(board).receiveResult(page.getIntent(), Activity.RESULT_CANCELED, null);
        Screens.settle();
        // The same row index now renders without the dot, so the board must have reloaded its data
        // after the result.
        assertEquals(View.GONE, dot(list, row));
        boolean read = false;
        // The check passes if any entry in the server's read list matches both this banner id and
        // this driver id; other entries are ignored.
        for (JsonElement r : BackendServer.current().state().list("adReads")) {
            read |= r.getAsJsonObject().get("BannerId").getAsString().equals("B004")
                    && r.getAsJsonObject().get("UserID").getAsString().equals("10001");
        }
        assertTrue(read);
    }

    /** The visibility of the unread dot of the notice list's row. */
    private static int dot(ListView list, int row) {
        // Asks the adapter for a fresh row view with nothing to reuse, so the value reflects the
        // adapter's current data even when the row is off screen.
        return list.getAdapter().getView(row, null, list).findViewById(R.id.dash_flag).getVisibility();
    }
}
