/*
 * Exercises the regular-customers list opened from Home's drawer: searching by name or phone,
 * deleting an entry, and refusing a blank search. search types the text, taps search, settles and
 * returns the screen's texts. regular checks the backend's freqCargos list directly, so a deletion
 * is checked on the server and not just on screen.
 */
package com.ixnevex.truck.biz.setting.busyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.ixnevex.truck.R;
import com.ixnevex.truck.Screens;
import com.ixnevex.truck.biz.setting.Drawer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MyBusyerNewActivityTest {
    private Activity busyers;

    @Before
    public void openRegularCustomers() {
        busyers = Drawer.item(Drawer.home(), R.string.home_menu_busyer);
    }

    private List<String> search(String text) {
        ((EditText) busyers.findViewById(R.id.freq_input)).setText(text);
        busyers.findViewById(R.id.freq_search).performClick();
        Screens.settle();
        return Screens.texts(busyers);
    }

    /**
     * Scans the list for a record whose FakeID matches; an empty list gives false.
     */
    private static boolean regular(String fakeId) {
        for (JsonElement e : BackendServer.current().state().list("freqCargos")) {
            if (fakeId.equals(e.getAsJsonObject().get("FakeID").getAsString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void searchesByNameOrPhoneAndDeletesOne() {
        List<String> texts = Screens.texts(busyers);
        // Each row shows name and phone separated by two spaces.
        assertTrue(texts.toString(), texts.contains("张丽  13900139001") && texts.contains("刘洋  13900139002"));
        // Part of a name is enough to narrow the list to the matching customer.
        texts = search("刘");
        assertTrue(texts.toString(), texts.contains("刘洋  13900139002") && !texts.contains("张丽  13900139001"));
        // A full phone number also narrows the list to one customer.
        texts = search("13900139001");
        assertTrue(texts.toString(), texts.contains("张丽  13900139001") && !texts.contains("刘洋  13900139002"));

        ListView list = (ListView) busyers.findViewById(R.id.mListView);
        // The child at index 1 of the list as filtered by the last search. The checks below show
        // that deleting it removes C001 and keeps C002.
        View row = list.getChildAt(1);
        row.findViewById(R.id.tvDelete).performClick();
        // Deleting asks for confirmation first.
        assertEquals("是否确认删除？", Drawer.dialogMessage());
        Drawer.confirmDialog();
        Screens.settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(Screens.texts(busyers).contains("张丽  13900139001"));
        // The delete reached the backend: C001 is gone and C002 remains.
        assertFalse(regular("C001"));
        assertTrue(regular("C002"));
    }

    @Test
    public void anEmptySearchAsksForANameOrPhone() {
        // Whitespace alone counts as an empty search.
        search("  ");
        assertEquals("请输入您的熟客的姓名或手机号", ShadowToast.getTextOfLatestToast());
    }
}
