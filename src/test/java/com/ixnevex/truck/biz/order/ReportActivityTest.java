/*
 * Complains about O005 through ReportActivity, opened from the right button of the order detail's
 * title bar. choose() draws a reason row through the list's adapter and clicks it, and submit()
 * presses the send button. The saved complaint is read back as the last entry of the backend's
 * complaints list, along with the order's IsComplaint flag.
 */
package com.ixnevex.truck.biz.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixnevex.truck.R;
import com.ixnevex.truck.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Complaining about an order from its detail's title bar. */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {
    private ReportActivity report;

    @Before
    public void setUp() {
        OrderSteps.start();
        OrderDetailActivity detail = OrderSteps.openDetail("O005", 0);
        detail.findViewById(R.id.tib_right).performClick();
        report = OrderSteps.next(detail, ReportActivity.class);
    }

    /**
     * Passes the row view drawn for that position, as a real tap would, rather than null.
     */
    private void choose(int position) {
        ListView reasons = (ListView) report.findViewById(R.id.lvReport);
        reasons.performItemClick(reasons.getAdapter().getView(position, null, reasons), position, position);
    }

    private void submit() {
        report.findViewById(R.id.btnSubmit).performClick();
        Screens.settle();
    }

    /**
     * Takes the newest complaint as the last element; an empty list throws, so call this only
     * after a submit has been saved.
     */
    private static JsonObject lastComplaint() {
        JsonArray all = BackendServer.current().state().list("complaints");
        return all.get(all.size() - 1).getAsJsonObject();
    }

    @Test
    public void aChosenReasonIsSaved() {
        // Position 1 saves its own text, 货物与描述不符, as Content together with the order id.
        choose(1);
        submit();
        // layoutHasSend turning visible marks the sent state.
        OrderSteps.waitFor(() -> report.findViewById(R.id.layoutHasSend).getVisibility() == View.VISIBLE);
        assertEquals("货物与描述不符", lastComplaint().get("Content").getAsString());
        assertEquals("O005", lastComplaint().get("OrderID").getAsString());
        assertTrue(OrderSteps.order("O005").get("IsComplaint").getAsBoolean());
    }

    @Test
    public void anOtherReasonNeedsSevenCharacters() {
        // Counted first so the refused submits can be shown to add nothing.
        int before = BackendServer.current().state().list("complaints").size();
        choose(4);
        choose(5); // the footer row holding the text field
        EditText other = (EditText) report.findViewById(R.id.etOther);
        submit();
        // An empty text field is refused with a toast.
        assertEquals("请输入其他投诉理由", ShadowToast.getTextOfLatestToast());
        // 货主迟到了 has 5 characters, under the 7 the toast asks for, so it is refused too and the
        // complaint count is unchanged.
        other.setText("货主迟到了");
        submit();
        assertEquals("请输入至少7个字", ShadowToast.getTextOfLatestToast());
        assertEquals(before, BackendServer.current().state().list("complaints").size());

        // 货主迟到了两个小时 has 9 characters and is sent: Content is saved as 其他 and the typed text as
        // OtherMessage.
        other.setText("货主迟到了两个小时");
        submit();
        OrderSteps.waitFor(() -> report.findViewById(R.id.layoutHasSend).getVisibility() == View.VISIBLE);
        assertEquals("其他", lastComplaint().get("Content").getAsString());
        assertEquals("货主迟到了两个小时", lastComplaint().get("OtherMessage").getAsString());
    }
}
