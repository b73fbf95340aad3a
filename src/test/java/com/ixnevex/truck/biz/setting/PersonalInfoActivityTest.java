/*
 * Tests the personal info screen against the backend's record for PHONE, which setUp keeps in
 * driver so assertions read the server's live copy. open builds the screen and waits until the
 * driver's name shows, which marks the load as done. edit taps the title bar's right button and
 * confirms the dialog to unlock the truck fields. submit types a plate and taps that same button
 * to send. The tests cover what the screen shows, a full edit with the type picker and a photo,
 * and plate checks.
 */
package com.ixnevex.truck.biz.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixnevex.truck.R;
import com.ixnevex.truck.Screens;
import com.ixnevex.truck.biz.home.HomeActivity;
import com.ixnevex.truck.biz.register.AccountSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {
    private static final String PHONE = "13800138001";
    private PersonalInfoActivity activity;
    /**
     * The server's own JSON object for the driver, so fields the screen sends show up here without
     * any reload.
     */
    private JsonObject driver;

    @Before
    public void setUp() {
        BackendServer.start();
        driver = BackendServer.current().state().driverByPhone(PHONE);
    }

    private void open(Intent intent) {
        activity = Robolectric.buildActivity(PersonalInfoActivity.class, intent).setup().get();
        // The name appears only once the server's answer is on screen, so waiting for it keeps
        // tests from reading empty fields.
        Screens.waitFor(() -> Screens.texts(activity).contains("王建国"));
    }

    private String text(int id) {
        // Trimmed so whitespace around the text does not affect comparisons.
        return ((TextView) activity.findViewById(id)).getText().toString().trim();
    }

    /** 修改, confirmed: the truck fields open for editing. */
    private void edit() {
        // tib_right serves both to start editing and to submit: before edit() it asks to edit, and
        // afterwards submit() uses it to send.
        activity.findViewById(R.id.tib_right).performClick();
        AccountSteps.click(AccountSteps.waitForDialog("确定"), "确定");
    }

    private void submit(String plate) {
        ((EditText) activity.findViewById(R.id.tv_truck_number)).setText(plate);
        activity.findViewById(R.id.tib_right).performClick();
    }

    @Test
    public void showsWhatTheServerHoldsFromTheDrawer() {
        // Builds Home from the intent returned by the login.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, Screens.loginAs(PHONE, "123456")).setup().get();
        Screens.settle();
        home.findViewById(R.id.viewPersonal).performClick();
        // Opens the screen from the intent Home started when the personal area was tapped.
        open(shadowOf(home).getNextStartedActivity());
        assertEquals(PHONE, text(R.id.tv_phone));
        assertEquals("京A12345", text(R.id.tv_truck_number));
        assertEquals("厢式货车  4.2~5.2  <=2", text(R.id.tv_truck_type));
        assertEquals("审核通过", text(R.id.tvVerifyStatus));
    }

    @Test
    public void changedTruckPlateAndPhotoAreSavedForAudit() throws Exception {
        // Marks external storage as mounted so the photo step can use it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Screens.loginAs(PHONE, "123456");
        open(new Intent());
        edit();
        activity.findViewById(R.id.tv_truck_type).performClick();
        Dialog picker = AccountSteps.waitForDialogWith(R.id.wv_type);
        // Turns the type wheel and the weight wheel one step each from where they start.
        AccountSteps.turn(picker.findViewById(R.id.wv_type), 1);
        AccountSteps.turn(picker.findViewById(R.id.wv_weight), 1);
        picker.findViewById(R.id.btnConfirm).performClick();
        AccountSteps.takePhoto(activity, R.id.tv_upload_truck);
        // Where the backend keeps the uploaded truck photo; its presence shows the upload has
        // finished.
        String photo = "photos/" + PHONE + "_Truck.jpg";
        submit("京A66666");
        // Waits for the photo to reach the server before checking the saved fields.
        Screens.waitFor(() -> BackendServer.current().state().file(photo) != null);
        assertEquals("修改资料成功", ShadowToast.getTextOfLatestToast());
        assertEquals("审核中", text(R.id.tvVerifyStatus));
        assertEquals("京A66666", driver.get("TruckNo").getAsString());
        assertEquals("金杯车", driver.get("TruckCarName").getAsString());
        // the app sends the middle of each range; the server keeps the ranges the driver chose
        assertEquals("2.5~3.0", driver.get("BrandName").getAsString());
        assertEquals("1~1.5", driver.get("VersionName").getAsString());
        assertEquals("2.8", driver.get("TruckLength").getAsString());
        // AuditStatus true goes with the 审核中 status shown on screen.
        assertTrue(driver.get("AuditStatus").getAsBoolean());
        // Reopening loads from the server again, showing the stored type and ranges.
        open(new Intent());
        assertEquals("金杯车  2.5~3.0  1~1.5", text(R.id.tv_truck_type));
    }

    @Test
    public void onlyAValidPlateIsSentAndTheTruckStaysAsItWas() {
        Screens.loginAs(PHONE, "123456");
        open(new Intent());
        edit();
        // The plate lacks its leading province character, so it is refused on the screen.
        submit("A66666");
        assertEquals("请填写正确的车牌号", ShadowToast.getTextOfLatestToast());
        submit("京A66666");
        // The valid plate is sent; the wait ends when the server holds it.
        Screens.waitFor(() -> "京A66666".equals(driver.get("TruckNo").getAsString()));
        // The picker was not used here, so the type and both ranges keep their seeded values.
        assertEquals("厢式货车", driver.get("TruckCarName").getAsString());
        assertEquals("4.2~5.2", driver.get("BrandName").getAsString());
        assertEquals("<=2", driver.get("VersionName").getAsString());
    }
}
