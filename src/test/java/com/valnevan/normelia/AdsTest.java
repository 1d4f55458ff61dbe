package com.valnevan.normelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.InterstitialAd;
import com.valnevan.normelia.utils.AdTimer;

import org.junit.Test;

import java.lang.reflect.Field;

/** The banner, the interstitial and the delays from the ads timer. */
public class AdsTest extends AppTest {

    private static InterstitialAd interstitial(Main main) throws Exception {
        // The field is private in Main, so it is read by reflection; renaming it breaks this only
        // at run time.
        Field field = Main.class.getDeclaredField("mInterstitialAd");
        field.setAccessible(true);
        return (InterstitialAd) field.get(main);
    }

    /** Start, then Home from page 1 once the pager is back on the title. */
    private static void startThenHome(Main main) {
        click(main.findViewById(R.id.title_start));
        click(main.Home);
        idle(500);
        assertEquals(0, main.pager.getCurrentItem());
    }

    @Test
    public void unpaidTheServersDelaysSpaceTheInterstitials() throws Exception {
        Main main = startMain();
        AdTimer timer = new AdTimer(app);
        // The timer's values come from the server, so this waits until they have arrived.
        waitFor(() -> timer.getInitialTime() == 5);
        assertEquals(30, timer.getSecondaryTime());
        assertEquals(20, timer.getFailTime());

        InterstitialAd ad = interstitial(main);
        assertTrue(ad.isLoaded());
        click(main.findViewById(R.id.title_start));
        assertEquals(android.view.View.VISIBLE, main.banner.getVisibility());
        assertEquals("Ad", main.banner.getText().toString());

        // the first delay, still the default 15 s when billing answered, has not passed
        click(main.Home);
        idle(500);
        assertTrue(ad.isLoaded());

        // Past the 15 s first delay, so the next Home shows the interstitial and it is no longer
        // loaded.
        idle(15000);
        startThenHome(main);
        assertFalse(ad.isLoaded());

        // the next one waits for the server's delay after close, 30 s
        idle(28000);
        assertFalse(ad.isLoaded());
        // 28 s plus 2 s: still unloaded just before 30 s and loaded once it passes.
        idle(2000);
        assertTrue(ad.isLoaded());
        startThenHome(main);
        assertFalse(ad.isLoaded());
    }

    @Test
    public void paidNoAdIsLoaded() throws Exception {
        // Set before Main starts, so billing reports the purchase during setup and no interstitial
        // is made.
        BillingClient.setTestPurchase("com.valnevan.normelia.producta");
        Main main = startMain();
        assertNull(interstitial(main));
        click(main.findViewById(R.id.title_start));
        assertEquals("", main.banner.getText().toString());
    }
}
