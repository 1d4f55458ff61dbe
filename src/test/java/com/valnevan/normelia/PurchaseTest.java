/*
 * Robolectric tests of the paid-content path. With no purchase, pages past the 31 unpaid ones
 * bring up a purchase prompt; its positive button opens an age captcha, and an adult birth year
 * starts InApp. With BillingClient.setTestPurchase set, InApp restarts Main with 101 pages. The
 * test purchase is static, so the second test clears it before its last launch.
 */
package com.valnevan.normelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.android.billingclient.api.BillingClient;
import com.normelia.utils.Constants;
import com.normelia.utils.utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** The purchase prompt, the age captcha, InApp and the unlock. */
public class PurchaseTest extends AppTest {

    /**
     * BillingClient reports a purchase from launchBillingFlow only for a SKU equal to this one.
     */
    private static final String SKU = "com.valnevan.normelia.producta";

    /**
     * Both events share one down time, with the move 50 ms later. Going from 100 to 300 drags
     * right, toward the previous page; going from 300 to 100 drags left, toward the next page.
     */
    private static void swipe(Zpager pager, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        pager.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        pager.onInterceptTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, toX, 100, 0));
        idle(100);
    }

    /** Opens the captcha from the purchase prompt and enters a birth year. */
    private Dialog enterBirthYear(int year) {
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        Dialog captcha = ShadowDialog.getLatestDialog();
        assertTrue(captcha.isShowing());
        ((EditText) captcha.findViewById(R.id.pinGroup)).setText(Integer.toString(year));
        idle(100);
        return captcha;
    }

    @Test
    public void unpaidLockedPagesLeadThroughTheCaptchaToAPurchaseFlowThatUnlocksNothing() {
        Main main = startMain();
        click(main.findViewById(R.id.title_start));
        // Thumbnail 40 stands for page 41, past the 31 unpaid pages, so it prompts instead of
        // jumping.
        click(main.thumbnails.get(40));
        AutoplaySongTest.assertPurchasePromptShown(main);
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        first.dismiss();

        main.pager.setCurrentItem(30, false);
        idle(100);
        swipe(main.pager, 100, 300);
        // This is the same dialog object as before, so the swipe back from page 30 raised no
        // prompt.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == first);
        swipe(main.pager, 300, 100);
        AutoplaySongTest.assertPurchasePromptShown(main);

        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // A birth year five years back closes the captcha and starts nothing; thirty years back
        // starts InApp.
        Dialog captcha = enterBirthYear(thisYear - 5);
        assertFalse(captcha.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        captcha = enterBirthYear(thisYear - 30);
        assertFalse(captcha.isShowing());
        Intent inApp = shadowOf(main).getNextStartedActivity();
        assertEquals(InApp.class.getName(), inApp.getComponent().getClassName());

        InApp store = Robolectric.buildActivity(InApp.class, inApp).setup().get();
        idle(100);
        assertNull(shadowOf(store).getNextStartedActivity());
        // With no test purchase set, nothing is bought, so the total and the adapter both stay at
        // 31.
        assertEquals(31, utils.getIntFromSharedPref(app, Constants.TOTAL_COUNT));
        assertEquals(31, main.madpter.getCount());
    }

    @Test
    public void aPurchaseUnlocksEveryPageNowAndOnLaterLaunches() {
        loadAssets(app);
        BillingClient.setTestPurchase(SKU);
        InApp store = Robolectric.buildActivity(InApp.class).setup().get();
        idle(100);
        Intent restart = shadowOf(store).getNextStartedActivity();
        assertEquals(Main.class.getName(), restart.getComponent().getClassName());
        // The restart clears the task instead of stacking Main on top of InApp.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        Main main = Robolectric.buildActivity(Main.class, restart).setup().get();
        idle(100);
        assertEquals(101, main.madpter.getCount());
        click(main.findViewById(R.id.title_start));
        main.pager.setCurrentItem(31, false);
        idle(100);
        assertTrue(main.madpter.getFragment(31) instanceof Fragment_Digits);
        click(main.thumbnails.get(40));
        // Thumbnail index 40 lands on page 41, as index 9 lands on page 10 in WordPagesTest.
        assertEquals(41, main.pager.getCurrentItem());

        // After this is cleared, BillingClient owns nothing, so the 101 pages on the next launch
        // come from state the app kept. Clearing it also leaves later tests unpaid.
        BillingClient.setTestPurchase(null);
        Main later = startMain();
        assertEquals(101, later.madpter.getCount());
        assertFalse(later.PurchaseStatus.startsWith("unregistereduser"));
    }
}
