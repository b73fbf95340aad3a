/*
 * Rates the cargo owner of O007 from its detail screen. setUp opens the detail from the unfinished
 * page, checks it reads 待评价, and presses the bottom right button to show the rating form. rate()
 * fills in the stars and comment and presses that same button again to submit. The server's stored
 * order is then checked for the rating or its absence.
 */
package com.ixnevex.truck.biz.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixnevex.truck.R;
import com.ixnevex.truck.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Rating the cargo owner from a delivered order's detail (OrderRateFragment, then OrderRatedDetailFragment). */
@RunWith(RobolectricTestRunner.class)
public class OrderRateFragmentTest {
    /**
     * The detail activity hosts both the rating form and, after submission, the rated view, so
     * every view is found through it.
     */
    private OrderDetailActivity detail;

    @Before
    public void setUp() {
        OrderSteps.start();
        detail = OrderSteps.openDetail("O007", 0);
        assertTrue(Screens.texts(detail).contains("待评价"));
        detail.findViewById(R.id.bottomBtnRight).performClick();
        Screens.settle();
    }

    /**
     * setRating takes the int as a float; 0 stars and an empty comment are used to trip the input
     * checks.
     */
    private void rate(int stars, String comment) {
        ((RatingBar) detail.findViewById(R.id.rbRate)).setRating(stars);
        ((EditText) detail.findViewById(R.id.et_comment)).setText(comment);
        detail.findViewById(R.id.bottomBtnRight).performClick();
    }

    @Test
    public void starsAndCommentReachTheServerAndShowAsRated() {
        rate(4, "装货顺利，货主很配合");
        // rbMyRate only exists once the rated view replaces the form, so waiting for it waits for
        // that switch.
        OrderSteps.waitFor(() -> detail.findViewById(R.id.rbMyRate) != null);
        assertEquals(4f, ((RatingBar) detail.findViewById(R.id.rbMyRate)).getRating(), 0f);
        assertEquals("装货顺利，货主很配合", ((TextView) detail.findViewById(R.id.tvMyRateContent)).getText().toString());
        assertTrue(Screens.texts(detail).contains("已评价"));
        JsonObject order = OrderSteps.order("O007");
        // A saved rating moves the stored Status to 88 and records the star count and text under
        // RateDetail.
        assertEquals(88, order.get("Status").getAsInt());
        assertEquals(4, order.getAsJsonObject("RateDetail").get("RateStar").getAsInt());
        assertEquals("装货顺利，货主很配合", order.getAsJsonObject("RateDetail").get("RateContent").getAsString());
    }

    @Test
    public void noStarsOrALowRatingWithoutCommentIsRefused() {
        rate(0, "");
        // Zero stars is refused outright by a toast.
        assertEquals("请您对本次订单做出评价", ShadowToast.getTextOfLatestToast());
        rate(3, "");
        // Three stars with an empty comment is refused too, with a toast asking for the complaint
        // to be typed into the box.
        assertEquals("请把您的不满在输入框输入告诉我们", ShadowToast.getTextOfLatestToast());
        Screens.settle();
        // Status is 7, not the 88 a saved rating gives.
        assertEquals(7, OrderSteps.order("O007").get("Status").getAsInt());
    }
}
