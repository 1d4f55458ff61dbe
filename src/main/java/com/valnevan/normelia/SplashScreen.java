/*
 * Shows a splash image at half the screen size while a background task builds the data
 * dictionaries, then opens Main and closes itself. It also copies the device dimensions into
 * static fields and sets the music stream volume at startup.
 */
package com.valnevan.normelia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.normelia.utils.Constants;
import com.normelia.utils.DataDictionaries;
import com.normelia.utils.utils;

public class SplashScreen extends Activity {

    ImageView splashImage;

    DataDictionaries datadic;

    public static int Height;

    public static int Width;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splashscreen);

        utils.CalculateDeviceDimensions(getWindowManager());

        Height = Constants.DEVICE_HEIGHT;

        Width = Constants.DEVICE_WIDTH;

        LinearLayout.LayoutParams splashParams = new LinearLayout.LayoutParams(
                Width/2, Height/2);

        splashParams.gravity = Gravity.CENTER;

        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Sets the music stream to volume index 15. Flags of 0 mean no volume UI or sound is
        // shown.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 15, 0);

        splashImage = (ImageView) findViewById(R.id.splashImage);

        splashImage.setLayoutParams(splashParams);

        LoadDataDictionaries cd = new LoadDataDictionaries();
        cd.execute();
    }

    private class LoadDataDictionaries extends AsyncTask<String, String, DataDictionaries> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected DataDictionaries doInBackground(String... aurl) {

            // Runs off the main thread. The built dictionaries are kept in the activity's field as
            // well as returned.
            datadic = new DataDictionaries(SplashScreen.this);
            datadic.InitializeDictionary();
            datadic.ConvertToBitmap();

            return datadic;
        }

        @Override
        protected void onPostExecute(DataDictionaries datadic) {

            Intent i = new Intent(SplashScreen.this, Main.class);
            startActivity(i);
            // Finishing removes the splash from the back stack, so pressing back in Main does not
            // return here.
            finish();
        }
    }
}
