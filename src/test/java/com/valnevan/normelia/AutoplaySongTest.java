/*
 * Checks autoplay and the song in Main by advancing Robolectric's paused main looper in virtual
 * time. Each word clip lasts clipMillis, 500 ms by default, and the song's clip is set to 60 s so
 * that it outlasts all 32 steps. Both modes are expected to stop at number 31 with the purchase
 * prompt. assertShows compares the autoplay page's image with the bitmap stored for a number.
 */
package com.valnevan.normelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.normelia.utils.DataDictionaries;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Autoplay and the song, up to the free limit. */
public class AutoplaySongTest extends AppTest {

    static Fragment_Digits_autoplay autoplayPage(Main main) {
        // This is valid only while the pager is on the autoplay page (31), because the cast
        // assumes the fragment's type.
        return (Fragment_Digits_autoplay) main.madpter.getFragment(main.pager.getCurrentItem());
    }

    static void assertShows(Main main, int number) {
        // assertSame checks identity, so the image view must hold exactly the bitmap object stored
        // for that number, not an equal copy.
        assertSame(DataDictionaries.cn_mixed_bitmap[number], WordPagesTest.image(autoplayPage(main).im1));
    }

    static void assertPurchasePromptShown(Main main) {
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt != null && prompt.isShowing());
        assertEquals(main.getString(R.string.InAppAlert_title), shadowOf(prompt).getTitle().toString());
    }

    @Test
    public void autoplaySaysTheWordsOneAfterAnotherThenOffersThePurchase() {
        Main main = startMain();
        click(main.findViewById(R.id.title_autoplay));
        assertEquals(31, main.pager.getCurrentItem());

        idle(800);
        assertShows(main, 1);
        assertTrue(main.Word_mp.isPlaying());
        // Each number takes 1300 ms: the 500 ms clip plus an 800 ms pause.
        idle(500 + 800);
        assertShows(main, 2);
        idle(1300);
        assertShows(main, 3);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Twenty-eight more steps of 1300 ms take the count from 3 to 31.
        idle(28 * 1300);
        assertEquals(31, main.CurrentValue);
        assertPurchasePromptShown(main);
    }

    @Test
    public void songStepsTheNumberOnItsTimesAndStopsAtTheFreeLimit() {
        // A 60 s clip keeps the song playing past all 32 step times.
        clipMillis = 60000;
        Main main = startMain();
        click(main.findViewById(R.id.title_song));
        assertTrue(main.song_mp.isPlaying());
        float[] times = new float[32];
        for (int i = 0; i < times.length; i++) {
            times[i] = main.jimmy_delays.getFloat(i, 0f);
        }

        // the song started 100 ms ago
        idle((long) (times[0] * 1000) - 150);
        // Idle so far is times[0]·1000 − 50 ms. With times[0] at 2.0 the song is at 1950 ms, so
        // the value is still 1. The next 100 ms cross 2000 ms and step it to 2.
        assertEquals(1, main.CurrentValue);
        idle(100);
        assertEquals(2, main.CurrentValue);
        assertShows(main, 1);
        // The image lags the value by one, so after the gap to times[1] it shows 2.
        idle((long) ((times[1] - times[0]) * 1000));
        assertShows(main, 2);

        // Reaching times[31] ends the song at the free limit: the player is released to null, the
        // prompt appears and the pager stays off the title page.
        idle((long) ((times[31] - times[1]) * 1000));
        assertNull(main.song_mp);
        assertPurchasePromptShown(main);
        assertFalse(main.pager.getCurrentItem() == 0);
        // the song's later steps were dropped with it
        idle(3000);
        // Three more seconds leave the value at 31.
        assertEquals(31, main.CurrentValue);
    }
}
