/*
 * Builds SplashScreen and waits until it has started another activity. It then checks that the
 * target is Main, that the splash is finishing, and that the static bitmap, sound and song tables
 * in DataDictionaries were filled.
 */
package com.valnevan.normelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.normelia.utils.DataDictionaries;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashScreenTest extends AppTest {

    @Test
    public void loadsTheAssetsThenStartsMain() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // returns it.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Main.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(10, DataDictionaries.blue_bitmap.length);
        assertEquals(11, DataDictionaries.cn_mixed_bitmap.length);
        assertTrue(DataDictionaries.cn_mixed_bitmap[10].getWidth() > 0);
        assertEquals(100, DataDictionaries.sound_ella.length);
        assertTrue(DataDictionaries.songs.get(1).length > DataDictionaries.songs.get(0).length);
    }
}
