/*
 * Opens the driver's message list from the home screen's right title button before each test. It
 * checks how opening a message and pressing the mark-all-read button change both the rows and
 * BackendServer's stored messages. Row markers are read from the laid-out list children, while
 * read flags are read straight from the server's message records by id. Messages belonging to
 * another driver show that neither the list nor mark-all touches them.
 */
package com.ixnevex.truck.biz.setting.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixnevex.truck.R;
import com.ixnevex.truck.Screens;
import com.ixnevex.truck.biz.home.HomeActivity;
import com.ixnevex.truck.biz.setting.Drawer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
    private Activity messages;
    private ListView list;

    @Before
    public void openMessages() {
        HomeActivity home = Drawer.home();
        home.findViewById(R.id.tib_right).performClick();
        messages = Drawer.open(home);
        list = (ListView) messages.findViewById(R.id.listView);
    }

    /** The unread marker of the row with this title. */
    private boolean marked(String title) {
        // Only rows currently laid out as children are scanned; a title scrolled off screen ends
        // in the AssertionError below.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(R.id.title);
            if (t != null && title.equals(t.getText().toString())) {
                return list.getChildAt(i).findViewById(R.id.tvNew).getVisibility() == View.VISIBLE;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static boolean read(String id) {
        // Boolean.parseBoolean yields true only for the text "true" in any letter case; any other
        // text counts as unread.
        return Boolean.parseBoolean(field(id, "IsReaded"));
    }

    /** A field of the server's message of this id. */
    private static String field(String id, String name) {
        // Reloads the server's list on every call, so a flag the app changed since the last check
        // is seen.
        for (JsonObject m : Messages.all()) {
            if (id.equals(m.get("ID").getAsString())) {
                return m.get(name).getAsString();
            }
        }
        throw new AssertionError(id);
    }

    @Test
    public void readsAMessageThenMarksAllRead() {
        List<String> texts = Screens.texts(messages);
        assertTrue(texts.indexOf("订单提醒") < texts.indexOf("平台公告"));
        assertTrue(texts.indexOf("平台公告") < texts.indexOf("提现到账通知"));
        assertFalse("another driver's message", texts.contains("欢迎加入"));
        assertTrue(marked("平台公告"));

        // Position 1 is the row whose detail must show the M001 record's date, and opening it
        // marks only M001 read, leaving M003 unread.
        shadowOf(list).performItemClick(1);
        Activity detail = Drawer.open(messages);
        assertTrue(Screens.texts(detail).contains("订单提醒"));
        assertEquals(field("M001", "CreateDateStr"), ((TextView) detail.findViewById(R.id.tvMessageDate)).getText().toString());
        WebView web = (WebView) detail.findViewById(R.id.web_brow);
        // The message body goes in through loadDataWithBaseURL rather than a URL, so its HTML text
        // is searched for the order number.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("ZD20250005"));
        assertTrue(read("M001"));
        assertFalse(read("M003"));

        messages.findViewById(R.id.sethadRead).performClick();
        Screens.settle();
        // Mark-all reports through a dialog; afterwards M003 is read, while M004, which belongs to
        // another driver, stays unread.
        assertEquals("已全部标为已读", Drawer.dialogMessage());
        assertTrue(read("M003"));
        assertFalse("another driver's message", read("M004"));
        assertFalse(marked("平台公告"));
    }

    @Test
    public void aClickableMessageOpensItsPageForTheDriver() {
        // Position 2 opens a page whose URL carries the driver's phone number and user type as
        // query parameters, and opening it marks M003 read.
        shadowOf(list).performItemClick(2);
        Activity detail = Drawer.open(messages);
        String url = shadowOf((WebView) detail.findViewById(R.id.web_brow)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://webapi.freight.example/static/1.0/html/activities/notice/index.html?time="));
        assertTrue(url, url.contains("&phonenumber=13800138001&usertype=2&"));
        assertTrue(read("M003"));
    }

    /** The server's messages. */
    private static final class Messages {
        /**
         * Copies the server's "messages" array into a new list of objects on each call; an element
         * that is not a JSON object makes getAsJsonObject throw.
         */
        static List<JsonObject> all() {
            List<JsonObject> out = new java.util.ArrayList<JsonObject>();
            for (com.google.gson.JsonElement e : BackendServer.current().state().list("messages")) {
                out.add(e.getAsJsonObject());
            }
            return out;
        }
    }
}
