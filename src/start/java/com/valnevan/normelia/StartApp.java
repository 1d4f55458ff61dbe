package com.valnevan.normelia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubserver.StubServer;

/**
 * The start: runs the app under Robolectric from its launcher activity, SplashScreen, follows the
 * intent it starts to Main, and prints the screen reached. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer.start();
        // Robolectric's MediaPlayer needs to be told how long each clip plays.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));

        // setup runs create, start and resume, so the splash's own timers and loads begin here.
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next = null;
        // Up to 60 s of real time. Each pass runs the main looper's due work and sleeps so
        // background threads can post their results.
        for (long end = System.currentTimeMillis() + 60000; next == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent it returns, so it is read once per pass
            // and kept.
            next = shadowOf(splash).getNextStartedActivity();
            Thread.sleep(20);
        }
        if (next == null) {
            throw new AssertionError("SplashScreen started nothing");
        }
        // The class comes from the intent's component, so this follows whatever the splash opens.
        Activity reached = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Lets work posted during setup run before the screen is printed.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Screen: " + reached.getClass().getName());
        print(reached.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // off screen (for example moved out by an animation) counts as not visible
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Only ids in the app's own package, with the 0x7f prefix, are named; framework and
        // generated ids are left out.
        String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f
                ? view.getResources().getResourceEntryName(view.getId()) : null;
        if (id != null || view instanceof TextView) {
            System.out.println(indent + view.getClass().getSimpleName()
                    + (id != null ? " #" + id : "")
                    + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // A child of an unnamed view keeps its indent, so the depth shown counts only
                // named views.
                print(group.getChildAt(i), id != null ? indent + "  " : indent);
            }
        }
    }
}
