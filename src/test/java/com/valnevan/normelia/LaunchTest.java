/*
 * Robolectric tests that launch Main again and again and read the results back from shared
 * preferences through utils. They cover the defaults stored on a first launch, the launch counter
 * and the rate prompt it brings up, and the music setting. Launches add up within a test, so each
 * count depends on how many startMain calls came before it. launchUntilRatePrompt gives the two
 * rate-prompt tests their five launches.
 */
package com.valnevan.normelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.normelia.utils.Constants;
import com.normelia.utils.utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Launch defaults, the launch count and its rate prompt, and the music setting. */
public class LaunchTest extends AppTest {

    /**
     * The loop runs for i = 1 to 4, so four launches must pass with no rate prompt and the fifth
     * must show one. The returned dialog lets callers press its buttons.
     */
    private RateAppCustomDialogue launchUntilRatePrompt() {
        for (int i = 1; i < 5; i++) {
            startMain();
            assertFalse(ShadowDialog.getLatestDialog() instanceof RateAppCustomDialogue);
        }
        startMain();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof RateAppCustomDialogue && prompt.isShowing());
        return (RateAppCustomDialogue) prompt;
    }

    @Test
    public void firstLaunchStoresTheDefaultsAndTheNextCountsUp() {
        startMain();
        assertEquals(Constants.SOUND_HIGH, utils.getFromSharedPref(app, Constants.SOUND_SETTINGS));
        assertEquals("ella", utils.getFromSharedPref(app, Constants.TEACHERNAME));
        assertEquals("unregistereduser", utils.getFromSharedPref(app, Constants.PURCHASESTATUSSTRING));
        // 31 is the unpaid page total; PurchaseTest sees the same number on the unpaid pager
        // adapter.
        assertEquals(31, utils.getIntFromSharedPref(app, Constants.TOTAL_COUNT));
        // the first launch stores 1 and counts itself
        assertEquals(2, utils.getIntFromSharedPref(app, Constants.Launch_Count));
        startMain();
        assertEquals(3, utils.getIntFromSharedPref(app, Constants.Launch_Count));
    }

    @Test
    public void rateOnTheFifthLaunchOpensTheStoreAndStopsThePrompt() {
        RateAppCustomDialogue prompt = launchUntilRatePrompt();
        Main main = (Main) prompt.activity;
        // Yes stays unclickable until the unchecked icon is tapped, and that tap also shows the
        // checked icon.
        assertFalse(prompt.yes.isClickable());
        click(prompt.unchecked_icon);
        assertTrue(prompt.yes.isClickable());
        assertEquals(View.VISIBLE, prompt.checked_icon.getVisibility());

        click(prompt.yes);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains("play.google.com/store/apps/details"));
        assertFalse(prompt.isShowing());
        // Five launches give 2, 3, 4, 5, 6, and pressing yes leaves the count where it is.
        assertEquals(6, utils.getIntFromSharedPref(app, Constants.Launch_Count));

        // The test keeps the latest dialog and compares by identity after a sixth launch, which
        // shows that no new prompt was made once the user rated.
        Dialog before = ShadowDialog.getLatestDialog();
        startMain();
        assertTrue(ShadowDialog.getLatestDialog() == before);
    }

    @Test
    public void noOnTheRatePromptStartsTheCountAgain() {
        RateAppCustomDialogue prompt = launchUntilRatePrompt();
        click(prompt.no);
        assertFalse(prompt.isShowing());
        // No puts the counter back to 1, both in preferences and in the static field on Main.
        assertEquals(1, utils.getIntFromSharedPref(app, Constants.Launch_Count));
        assertEquals(1, Main.LuanchCount);
    }

    @Test
    public void musicPlaysOnlyWhenTheSettingIsOn() {
        Main main = startMain();
        click(main.findViewById(R.id.title_settings));
        Settings_Dialogue settings = (Settings_Dialogue) ShadowDialog.getLatestDialog();
        click(settings.music_off);
        assertEquals(Constants.SOUND_OFF, utils.getFromSharedPref(app, Constants.SOUND_SETTINGS));
        settings.dismiss();
        click(main.findViewById(R.id.title_start));
        // With music off, Back_mp may never be created, so null counts as silent.
        assertTrue(main.Back_mp == null || !main.Back_mp.isPlaying());

        // Goes back to page 0 without animation; idle lets the change settle before the settings
        // button is tapped again.
        main.pager.setCurrentItem(0, false);
        idle(100);
        click(main.findViewById(R.id.title_settings));
        settings = (Settings_Dialogue) ShadowDialog.getLatestDialog();
        click(settings.music_on);
        assertEquals(Constants.SOUND_HIGH, utils.getFromSharedPref(app, Constants.SOUND_SETTINGS));
        settings.dismiss();
        click(main.findViewById(R.id.title_start));
        assertTrue(main.Back_mp.isPlaying());
    }
}
