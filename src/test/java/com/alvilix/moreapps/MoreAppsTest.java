/*
 * Drives the more-apps screen under Robolectric, opened from the title page or directly with a
 * langCode extra, with StubServer started or stopped around the loads. waitForItems polls until
 * the outer adapter's count matches, then measures and lays out the list so that rows can be read
 * through findViewHolderForAdapterPosition. The tests check the section titles, the footer naming
 * this app, a tap on an inner list, switching language from the menu, the error view and its
 * retry, and Apps surviving a Parcel round trip.
 */
package com.alvilix.moreapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alvilix.moreapps.models.Apps;
import com.valnevan.normelia.AppTest;
import com.valnevan.normelia.Main;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.StubServer;

/** The more-apps screen as the title page opens it. */
public class MoreAppsTest extends AppTest {

    private MoreApps openFromTitle() {
        Main main = startMain();
        main.findViewById(com.valnevan.normelia.R.id.title_moreapps).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The expectations for jp below rest on the title page passing this language.
        assertEquals("jp", intent.getStringExtra("langCode"));
        return Robolectric.buildActivity(MoreApps.class, intent).setup().get();
    }

    private static RecyclerView list(MoreApps screen) {
        return screen.findViewById(R.id.apps_rv);
    }

    /** Waits for the list to hold the sections and the footer, then lays it out. */
    private static void waitForItems(MoreApps screen, int count) throws InterruptedException {
        // The count includes the footer row, so 3 for jp means two sections plus the footer.
        waitFor(() -> list(screen).getAdapter() != null && list(screen).getAdapter().getItemCount() == count);
        RecyclerView list = list(screen);
        // RecyclerView creates view holders only during layout, and
        // findViewHolderForAdapterPosition returns null for an unbound row. The list is therefore
        // laid out by hand at 480 by 4000 px, tall enough to bind every row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
    }

    private static String section(MoreApps screen, int position) {
        // The cast relies on each row before the footer being a SnapAdapter.ViewHolder.
        return ((SnapAdapter.ViewHolder) list(screen).findViewHolderForAdapterPosition(position)).snapTextView.getText().toString();
    }

    private static String footer(MoreApps screen, int position) {
        return ((SnapAdapter.FooterVH) list(screen).findViewHolderForAdapterPosition(position)).thisNameTextView.getText().toString();
    }

    @Test
    public void showsOneSectionPerGroupWithThisAppInTheFooterAndReloadsInAnotherLanguage() throws Exception {
        MoreApps screen = openFromTitle();
        // jp: Counting (this app is taken out), Words; the empty group gets no section
        waitForItems(screen, 3);
        assertEquals("Counting", section(screen, 0));
        assertEquals("Words", section(screen, 1));
        assertEquals("Normelia Numbers (Japanese)", footer(screen, 2));
        // The inner horizontal list is a separate RecyclerView, so it needs its own measure and
        // layout before its first row exists to be clicked.
        RecyclerView counting = ((SnapAdapter.ViewHolder) list(screen).findViewHolderForAdapterPosition(0)).recyclerView;
        assertEquals(1, counting.getAdapter().getItemCount());
        counting.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        counting.layout(0, 0, 480, 400);
        counting.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Only the prefix is checked, so the referrer value is left open.
        assertTrue(shadowOf(screen).getNextStartedActivity().getDataString()
                .startsWith("https://play.google.com/store/apps/details?id=com.kids.kanacount&referrer="));
        assertEquals("Japanese", screen.menu.findItem(R.id.thisLang).getTitle().toString());

        // The menu title changes as soon as the item is clicked, before the reload finishes, so it
        // is checked before waiting for the four English rows.
        shadowOf(screen).clickMenuItem(R.id.en);
        assertEquals("English", screen.menu.findItem(R.id.thisLang).getTitle().toString());
        waitForItems(screen, 4);
        assertEquals("Numbers", section(screen, 0));
        assertEquals("Reading", section(screen, 1));
        assertEquals("Music", section(screen, 2));
        assertEquals("Normelia Numbers", footer(screen, 3));
    }

    @Test
    public void aFailedLoadShowsTheErrorViewWhoseRetryReloads() throws Exception {
        // Stopping the server before the screen opens makes its first load fail.
        StubServer.stop();
        MoreApps screen = openFromTitle();
        View errorView = screen.findViewById(R.id.errorView);
        waitFor(() -> errorView.getVisibility() == View.VISIBLE);
        // The list is hidden as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, list(screen).getVisibility());

        StubServer.start();
        ((ViewGroup) errorView).getChildAt(1).performClick();
        waitForItems(screen, 3);
        assertEquals(View.GONE, errorView.getVisibility());
        assertEquals(View.VISIBLE, list(screen).getVisibility());
    }

    @Test
    public void aCatalogueWithoutThisAppOrWithoutRatingsStillShowsItsSections() throws Exception {
        // Opening MoreApps directly, rather than from the title page, is what allows a language
        // other than jp to be chosen.
        Intent intent = new Intent(app, MoreApps.class).setPackage(app.getPackageName()).putExtra("langCode", "de");
        MoreApps screen = Robolectric.buildActivity(MoreApps.class, intent).setup().get();
        // de lists no entry for this app, so there is no footer
        waitForItems(screen, 1);
        assertEquals("Zahlen", section(screen, 0));
        // A catalogue with no footer is not treated as a failed load. Either GONE or INVISIBLE
        // passes this check.
        assertNotEquals(View.VISIBLE, screen.findViewById(R.id.errorView).getVisibility());

        // fr gives neither this app nor the other one a rating
        shadowOf(screen).clickMenuItem(R.id.fr);
        waitForItems(screen, 2);
        assertEquals("Chiffres", section(screen, 0));
        assertEquals("Normelia Numbers (French)", footer(screen, 1));
        // A missing rating shows as zero stars in the footer too.
        assertEquals(0f, ((SnapAdapter.FooterVH) list(screen).findViewHolderForAdapterPosition(1)).ratingBar.getRating(), 0f);
    }

    @Test
    public void appsWithoutRatingOrVideoComeBackFromABundle() {
        Bundle bundle = new Bundle();
        // The two nulls leave fields unset, and the asserts below expect them to read back as
        // null, not as zero or an empty string.
        bundle.putParcelable("app", new Apps("Kana Counting", "https://play.google.com/store/apps/details?id=com.kids.kanacount",
                null, null, "com.kids.kanacount", "~/stars.png", "~/stars.png"));
        // A second Apps class, from another package, goes into the same bundle so that both are
        // written through one parcel.
        bundle.putParcelable("listed", new com.alvilix.models.Apps("Kana Counting", "https://play.google.com/store/apps/details?id=com.kids.kanacount",
                null, null, "com.kids.kanacount", "~/stars.png", "~/stars.png"));
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(bundle);
        // Rewinding to position 0 lets the bundle that was just written be read back. Apps' class
        // loader lets the bundle find the Parcelable classes.
        parcel.setDataPosition(0);
        Bundle back = parcel.readBundle(Apps.class.getClassLoader());
        Apps app = back.getParcelable("app");
        assertEquals("com.kids.kanacount", app.getStoreID());
        assertNull(app.getAverageRating());
        com.alvilix.models.Apps listed = back.getParcelable("listed");
        assertEquals("com.kids.kanacount", listed.getStoreID());
        assertNull(listed.getVimeoID());
        parcel.recycle();
    }
}
