/*
 * Covers taking a payment by QR code. The amount form creates a pre-order on the backend, and a QR
 * screen shows the code and polls for payment. Once the order is paid, a success screen follows.
 * setUp starts a fresh backend and opens the amount form from Home's drawer. The tests read the
 * backend state to check what the app sent, and call it to play the payer's side.
 */
package com.ixnevex.truck.biz.setting.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixnevex.truck.R;
import com.ixnevex.truck.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import backend.BackendServer;
import backend.State;

/** Collect a payment by QR code (drawer item 收款). */
@RunWith(RobolectricTestRunner.class)
public class SetReceiptMoneyActivityTest {
    /**
     * Live backend state: the tests read the pre-orders the app created from it and use it to mark
     * one paid.
     */
    private State state;
    private SetReceiptMoneyActivity amount;

    @Before
    public void setUp() {
        state = BackendServer.start().state();
        amount = Steps.fromMenu(Steps.home(), SetReceiptMoneyActivity.class);
    }

    @Test
    public void qrCodeIsPolledUntilThePayerPays() {
        ((EditText) amount.findViewById(R.id.etAccount)).setText("88.5");
        Steps.click(amount.findViewById(R.id.tvAddRemark));
        ((EditText) amount.findViewById(R.id.etRemark)).setText("装卸费");
        Steps.click(amount.findViewById(R.id.btnConfirm));
        // Lets the create-order request finish before the backend list is read.
        Screens.settle();
        JsonArray orders = state.list("preOrders");
        // The newest pre-order is the one this submission created.
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals(88.5, order.get("Amount").getAsDouble(), 0.001);
        assertEquals("装卸费", order.get("Title").getAsString());

        Intent code = Steps.next(amount, PayQrCodeActivity.class);
        // The QR text ends with this order's trade number, which ties the code to the order.
        assertTrue(code.getStringExtra("QrCodeStr").endsWith("/pay/qr/" + order.get("OutTradeNo").getAsString()));
        final PayQrCodeActivity qr = Steps.open(PayQrCodeActivity.class, code);
        assertNotNull(((ImageView) qr.findViewById(R.id.payQrCode)).getDrawable());
        // Three seconds of looper time let the screen poll while the order is unpaid.
        // peekNextStartedActivity then shows that nothing started, without consuming an intent
        // that Steps.next needs later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Screens.settle();
        assertNull(shadowOf(qr).peekNextStartedActivity());

        // Plays the payer: the backend marks the order paid with a masked phone number and must
        // report success.
        assertTrue(state.payPreOrder(order.get("OutTradeNo").getAsString(), "139****0000"));
        // Moves the clock two seconds per round until the QR screen starts its next screen.
        Screens.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            return shadowOf(qr).peekNextStartedActivity() != null;
        });
        PaySuccessDetailActivity paid = Steps.open(PaySuccessDetailActivity.class, Steps.next(qr, PaySuccessDetailActivity.class));
        List<String> texts = Screens.texts(paid);
        assertTrue(texts.toString(), texts.contains("88.50元") && texts.contains("139****0000") && texts.contains("装卸费"));
        // 415.0 is the 326.5 balance that the withdrawal tests see in the seeded wallet, plus the
        // 88.5 just paid.
        assertEquals(415.0, state.driver("10001").getAsJsonObject("Wallet").get("TotalAvailable").getAsDouble(), 0.001);
        // The QR screen closes itself once it hands over to the success screen.
        assertTrue(qr.isFinishing());
    }

    @Test
    public void aLoneDotIsNoAmount() {
        ((EditText) amount.findViewById(R.id.etAccount)).setText(".");
        // A lone dot is text but not a number, so the form refuses it with a toast.
        Steps.click(amount.findViewById(R.id.btnConfirm));
        assertEquals("请输入有效的金额数字", ShadowToast.getTextOfLatestToast());
        // Settling first lets any request in flight land before the count is taken. The list is
        // expected to keep only its one existing entry.
        Screens.settle();
        assertEquals(1, state.list("preOrders").size());
    }
}
