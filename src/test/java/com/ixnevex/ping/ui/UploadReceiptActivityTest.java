/*
 * Tests the receipt photo screen of stop N012 of spell S005. setUp logs in and opens the stop's
 * screen from row 1 of the spell's stop list; openReceipts taps the upload label there and builds
 * the receipt screen from the intent it started. upload taps the grid's last tile and chooses the
 * album in the dialog. It then hands back a generated JPEG as the gallery result. receipts reads
 * the backend's stored receipt list, so each test compares the grid with what the server holds.
 */
package com.ixnevex.ping.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixnevex.ping.model.GetPhotoByNode;
import com.ixnevex.truck.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** Receipt photos of the unloading stop N012 of spell S005, uploaded, listed, viewed and deleted. */
@RunWith(RobolectricTestRunner.class)
public class UploadReceiptActivityTest {
    /**
     * The stop screen built in setUp; openReceipts may be called on it more than once.
     */
    private NoteActivity stop;

    @Before
    public void setUp() {
        PingSteps.start();
        stop = PingSteps.openStop("S005", 1);
    }

    private ActivityController<UploadReceiptActivity> openReceipts() {
        PingSteps.click(stop.getWindow().getDecorView(), "上传回单");
        ActivityController<UploadReceiptActivity> controller =
                Robolectric.buildActivity(UploadReceiptActivity.class, PingSteps.next(stop)).setup();
        Screens.settle();
        return controller;
    }

    /**
     * Reads the activity's gvReceipt field directly instead of looking the view up by id.
     */
    private static GridView tiles(UploadReceiptActivity activity) {
        return activity.gvReceipt;
    }

    private static void upload(UploadReceiptActivity activity) throws IOException {
        GridView tiles = tiles(activity);
        // The last tile is tapped to start a new upload, with 0 as the id argument.
        tiles.performItemClick(null, tiles.getCount() - 1, 0);
        PingSteps.clickInDialog("相册");
        PingSteps.pickPhoto(activity);
    }

    private static List<JsonObject> receipts() {
        List<JsonObject> out = new ArrayList<JsonObject>();
        // Each entry is converted to a JsonObject, so a non-object entry in receipts would throw.
        for (JsonElement receipt : BackendServer.current().state().list("receipts")) {
            out.add(receipt.getAsJsonObject());
        }
        return out;
    }

    @Test
    public void uploadingAReceiptKeepsItOnTheServer() throws IOException {
        UploadReceiptActivity activity = openReceipts().get();
        List<String> texts = Screens.texts(activity);
        assertTrue(texts.contains("北京西站(丰台区莲花池东路118号)"));
        assertTrue(texts.contains("回单类型: 纸质回单+电子回单"));
        // With no receipts yet, the grid holds a single tile.
        assertEquals(1, tiles(activity).getCount());
        tiles(activity).performItemClick(null, 0, 0);
        assertTrue(PingSteps.dialogTexts().contains("亲你还可以上传4张照片"));
        PingSteps.clickInDialog("相册");
        PingSteps.pickPhoto(activity);

        assertEquals(1, receipts().size());
        JsonObject receipt = receipts().get(0);
        assertEquals("N012", receipt.get("nodeId").getAsString());
        assertTrue(BackendServer.current().state().file(receipt.get("path").getAsString()).length > 0);
        // One uploaded photo plus the add tile makes two tiles.
        assertEquals(2, tiles(activity).getCount());
    }

    @Test
    public void atMostFourPhotosAreTaken() throws IOException {
        UploadReceiptActivity activity = openReceipts().get();
        for (int i = 0; i < 4; i++) {
            upload(activity);
        }
        assertEquals(4, receipts().size());
        GridView tiles = tiles(activity);
        // Four photos fill the grid and the count stays at 4, so no extra add tile is kept.
        assertEquals(4, tiles.getCount());
        // The fourth tile is expected to be a Photo of type 0.
        assertEquals(0, ((GetPhotoByNode.Photo) tiles.getAdapter().getItem(3)).type);
    }

    @Test
    public void theServerListsThePhotosAndDeleteRemovesOne() throws IOException {
        UploadReceiptActivity first = openReceipts().get();
        upload(first);
        upload(first);
        ActivityController<UploadReceiptActivity> again = openReceipts();
        // A second receipt screen shows the server's two photos plus one more tile.
        assertEquals(3, tiles(again.get()).getCount());

        String photoId = ((GetPhotoByNode.Photo) tiles(again.get()).getAdapter().getItem(0)).photoId;
        // Tapping the first tile opens the photo viewer, whose delete button removes that photo on
        // the server.
        tiles(again.get()).performItemClick(null, 0, 0);
        SeePhotoActivity photo = Robolectric.buildActivity(SeePhotoActivity.class, PingSteps.next(again.get()))
                .setup().get();
        Screens.settle();
        PingSteps.click(photo.getWindow().getDecorView(), "删除");
        Screens.settle();
        assertEquals("删除图片成功", ShadowToast.getTextOfLatestToast());
        assertTrue(photo.isFinishing());
        assertEquals(1, receipts().size());
        // The remaining receipt has a different id, so the deleted photo was the one on the first
        // tile.
        assertNotEquals(photoId, receipts().get(0).get("photoId").getAsString());

        // After pause and resume, the grid shows the one remaining photo and the add tile.
        again.pause().resume();
        Screens.settle();
        assertEquals(2, tiles(again.get()).getCount());
    }
}
