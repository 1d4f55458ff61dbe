package com.valnevan.normelia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.normelia.utils.DataDictionaries;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** What the tests share: the server stand-in, media info for Robolectric's players, the clock. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** The bytes of the last clip a MediaPlayer was given. */
    static byte[] lastClip;
    /**
     * Reset before each test, since it is static and a test may change it.
     */
    static int clipMillis = 500;

    protected Application app;

    @Before
    public void setUpHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StubServer.start();
        // Clears any purchase a test set, so each test starts unpaid.
        BillingClient.setTestPurchase(null);
        clipMillis = 500;
        // Main writes each word and song to a file in the cache folder and hands its descriptor
        // on; the background music comes from a resource. It loops, and Robolectric's looping
        // player multiplies its messages with every loop, so it is given ten minutes.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // Clips are recognised by the file-name prefix they are written with; with none, the
            // player gets the long duration.
            File[] clips = app.getCacheDir().listFiles((dir, name) -> name.startsWith("kurchina"));
            if (clips == null || clips.length == 0) {
                return new ShadowMediaPlayer.MediaInfo(600000, 0);
            }
            try {
                // Kept so tests can check which clip the player was given.
                lastClip = Files.readAllBytes(clips[0].toPath());
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
            return new ShadowMediaPlayer.MediaInfo(clipMillis, 0);
        });
    }

    @After
    public void tearDownHost() throws Exception {
        BillingClient.setTestPurchase(null);
        // Restarted after any test that stopped it, so the next test finds it running.
        StubServer.start();
    }

    /** Loads the assets as SplashScreen does, once for all the tests. */
    static void loadAssets(Application app) {
        // DataDictionaries.songs is static and stays set across tests, so the loading runs only
        // once.
        if (DataDictionaries.songs == null) {
            DataDictionaries dictionaries = new DataDictionaries(app);
            dictionaries.InitializeDictionary();
            dictionaries.ConvertToBitmap();
        }
    }

    protected Main startMain() {
        loadAssets(app);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // 100 ms of looper time lets Main's first posted work run.
        idle(100);
        return main;
    }

    protected static void idle(long millis) {
        // Advances the main looper's clock and runs what falls due, without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, for at most 20 s of real time. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            // Real sleeps let background threads, such as network loads, finish and post back.
            Thread.sleep(10);
        }
    }

    protected static void click(View view) {
        view.performClick();
        idle(100);
    }
}
