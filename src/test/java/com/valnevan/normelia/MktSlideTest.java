/*
 * Robolectric tests of the mkt_slide activity, which loads texts and app lists from StubServer in
 * the background and sends subscriptions to it. The helpers build the activity and wait for the
 * body text (open), collect every TextView text in view-tree order (texts), and fill in and submit
 * the subscription form (subscribe). Assertions then read the activity's fields and
 * StubServer.subscribers(). The server's subscriber list can hold entries from earlier tests, so
 * each test makes its email unique with System.nanoTime and compares counts, not absolute sizes.
 */
package com.valnevan.normelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** The marketing slide, started by intent, and its server. */
public class MktSlideTest extends AppTest {

    /**
     * Setup returns before the server answers. Non-empty body text shows that the answer was
     * applied, so callers can read the slide's fields after this.
     */
    private mkt_slide open() throws InterruptedException {
        mkt_slide slide = Robolectric.buildActivity(mkt_slide.class).setup().get();
        waitFor(() -> slide.PT_text_body.getText().length() > 0);
        return slide;
    }

    /**
     * Walks the tree depth-first in child order, so the list follows the view tree; views that are
     * neither TextView nor ViewGroup add nothing.
     */
    private static void texts(View view, List<String> into) {
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    private static void subscribe(mkt_slide slide, String name, String email) {
        slide.ldsp_username.setText(name);
        slide.ldsp_emailaddress.setText(email);
        slide.ldsp_btn_email.performClick();
    }

    @Test
    public void showsTheServersTextsAndAppsGroupedByHeading() throws Exception {
        mkt_slide slide = open();
        assertEquals("Learn with us", slide.ldsp_btn_PT.getText().toString());
        assertTrue(slide.PT_text_body.getText().toString().startsWith("Apps for children"));
        assertEquals("More apps for you", slide.ldsp_moreApps_text.getText().toString());

        List<String> cells = new ArrayList<>();
        texts(slide.scrollContents, cells);
        // The final empty string is a TextView in the scroll contents whose text is empty.
        assertEquals(Arrays.asList("Numbers in Japanese", "Kana Counting", "Math", "Count the Stars",
                "Shapes and Sizes", "Teachers", "Class Planner", ""), cells);

        // InnerContainersList does not follow the order of the texts above: its first entry opens
        // the Class Planner store page.
        slide.InnerContainersList.get(0).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.kids.classplanner",
                shadowOf(slide).getNextStartedActivity().getDataString());
    }

    @Test
    public void subscribesAValidNameAndEmailOnly() throws Exception {
        mkt_slide slide = open();
        int before = StubServer.subscribers().size();
        subscribe(slide, "Ann", "not-an-email");
        assertEquals("Please enter valid username or email", slide.ldsp_subscription_text.getText().toString());
        assertEquals(before, StubServer.subscribers().size());

        // A fresh address, so the first submit adds it and the repeat below meets it as a
        // duplicate.
        String email = "ann" + System.nanoTime() + "@example.com";
        subscribe(slide, "Ann", email);
        waitFor(() -> slide.ldsp_subscription_text.getText().toString().contains("success"));
        assertEquals("Ann", StubServer.subscribers().get(email));
        // A successful subscribe clears both fields, while the duplicate at the end leaves the
        // email in place.
        assertEquals("", slide.ldsp_username.getText().toString());
        assertEquals("", slide.ldsp_emailaddress.getText().toString());

        subscribe(slide, "Ann", email);
        waitFor(() -> slide.ldsp_subscription_text.getText().toString().contains("already"));
        assertEquals(email, slide.ldsp_emailaddress.getText().toString());
    }

    @Test
    public void subscribesWhenNoAppOrNoAppUnderThePreferredHeadingIsListed() throws Exception {
        mkt_slide slide = open();
        // the first group, that of the preferred heading, is then empty
        slide.KinderGarten.removeIf(app -> app.optString("displayHeading").startsWith(slide.displayHeading));
        // OrderLists has to run after the list edits for the groups to reflect them.
        slide.OrderLists();
        String email = "bo" + System.nanoTime() + "@example.com";
        subscribe(slide, "Bo", email);
        waitFor(() -> slide.ldsp_subscription_text.getText().toString().contains("thank you Bo"));
        assertEquals("Bo", StubServer.subscribers().get(email));

        // With both app lists emptied, no app is grouped at all, and subscribing must still
        // succeed.
        slide.KinderGarten.clear();
        slide.Professional.clear();
        slide.OrderLists();
        String other = "cy" + System.nanoTime() + "@example.com";
        subscribe(slide, "Cy", other);
        waitFor(() -> slide.ldsp_subscription_text.getText().toString().contains("thank you Cy"));
        assertEquals("Cy", StubServer.subscribers().get(other));
    }

    @Test
    public void withTheServerDownItSaysTheConnectionFailed() throws Exception {
        // Stopping the server before the activity is built makes its load fail. The test then
        // waits for the resulting alert, not for body text.
        StubServer.stop();
        mkt_slide slide = Robolectric.buildActivity(mkt_slide.class).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof AlertDialog
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("Connection Failed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The failure shows up in a dialog while the activity stays open.
        assertFalse(slide.isFinishing());
    }
}
