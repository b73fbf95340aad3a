/*
 * Checks the invitation screen opened from Home's drawer. The QR image must decode to the
 * invitation link. The share buttons either report a missing app or hand off to SMS. The
 * invited-friends list shows the friends' order, state and reward. decode reads the displayed
 * bitmap back through the ZXing QR reader, so the test checks the pixels and not just the string
 * passed to the encoder.
 */
package com.ixnevex.truck.biz.setting.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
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
public class InviteActivityTest {
    private Activity invite;

    @Before
    public void openInvite() {
        invite = Drawer.item(Drawer.home(), R.string.home_menu_invite);
    }

    /**
     * Copies the image's pixels into an ARGB array, wraps them as a luminance source and binarizes
     * them for the QR reader. It fails with a ZXing exception when no code is found, and with a
     * cast error unless the drawable is a bitmap.
     */
    private static String decode(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // The row stride equals the width, so rows are packed back to back in the array.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void sharesTheLinkAndListsTheInvitedFriends() throws Exception {
        // The link's query carries the driver's phone number, user type 2 and channel ewm.
        assertEquals("http://webapi.freight.example/static/1.0/html/activities/invitation/recommend.html?"
                + "phonenumber=13800138001&usertype=2&channel=ewm", decode((ImageView) invite.findViewById(R.id.iv_qr_image)));
        // Neither app is installed on the test device, so both share buttons answer with a toast.
        invite.findViewById(R.id.tv_share_weixin).performClick();
        assertEquals("您还没有安装微信！", ShadowToast.getTextOfLatestToast());
        invite.findViewById(R.id.tv_share_weibo).performClick();
        assertEquals("您还没有安装新浪微博", ShadowToast.getTextOfLatestToast());
        // SMS sharing starts a send-to intent whose body is the invite_sms string resource.
        invite.findViewById(R.id.tv_share_sms).performClick();
        Intent sms = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals(invite.getString(R.string.invite_sms), sms.getStringExtra("sms_body"));

        invite.findViewById(R.id.btn_invite_friends).performClick();
        Activity friends = Drawer.open(invite);
        List<String> texts = Screens.texts(friends);
        // One invited friend must be listed above the other; the list is also checked for a
        // pending-review state and a +20 reward.
        assertTrue(texts.toString(), texts.indexOf("13800138002") < texts.indexOf("13700137001"));
        assertTrue(texts.toString(), texts.contains("已注册，待审核"));
        assertTrue(texts.toString(), texts.contains("+20"));
        // The cumulative reward is the text that directly follows its label.
        assertEquals("¥20", texts.get(texts.indexOf("累计奖励") + 1));
    }

    @Test
    public void noInvitedFriendShowsTheEmptyText() {
        // Removing index 1 before index 0 keeps index 0 pointing at the original first entry, so
        // both of the first two invitations are removed.
        BackendServer.current().state().list("invitations").remove(1);
        BackendServer.current().state().list("invitations").remove(0);
        invite.findViewById(R.id.btn_invite_friends).performClick();
        List<String> texts = Screens.texts(Drawer.open(invite));
        assertTrue(texts.toString(), texts.contains("还没有邀请过朋友"));
    }
}
