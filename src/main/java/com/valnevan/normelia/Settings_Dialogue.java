/*
 * Shows a settings dialog with an off/on music toggle, sized as percentages of the device width.
 * onCreate refreshes the device dimensions, derives the one-percent unit, builds the layout in
 * LayoutSettings and then marks the saved sound state in ActiveButtonSettings. onAttachedToWindow
 * later resizes the window using the same unit. Each toggle swaps the active and inactive
 * backgrounds and writes the choice to shared preferences under Constants.SOUND_SETTINGS.
 */
package com.valnevan.normelia;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.normelia.utils.Constants;
import com.normelia.utils.autofitText2;
import com.normelia.utils.utils;

public class Settings_Dialogue extends Dialog implements
        android.view.View.OnClickListener {

    public Activity activity;

    autofitText2 music_off, music_on;

    LinearLayout Container_Labels, Container_buttons, body, musicButtons;

    ImageView label_music, label_settings;

    /**
     * One percent of the device height and width in pixels, set in onCreate. The width unit sets
     * nearly every size in this dialog.
     */
    int width, height;

    public Settings_Dialogue(Activity a) {
        super(a);
        this.activity = a;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.settings_dialog);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // Recomputes Constants.DEVICE_WIDTH and DEVICE_HEIGHT from the window manager before they
        // are read below.
        utils.CalculateDeviceDimensions(activity.getWindowManager());

        height = (int) (Constants.DEVICE_HEIGHT * 0.01f);

        width = (int) (Constants.DEVICE_WIDTH * 0.01f);

        LayoutSettings();

        // Must run after LayoutSettings, which creates the two buttons this method styles.
        ActiveButtonSettings();
    }

    public void LayoutSettings() {

        Container_Labels = (LinearLayout) findViewById(R.id.labels_container);

        Container_buttons = (LinearLayout) findViewById(R.id.buttons_container);

        body = (LinearLayout) findViewById(R.id.body);

        musicButtons = (LinearLayout) findViewById(R.id.music_buttons);

        label_music = (ImageView) findViewById(R.id.music_label);

        label_settings = (ImageView) findViewById(R.id.settings_label);

        label_music.setImageDrawable(utils.ResizeImage(activity.getResources(),
                R.drawable.music_caption, 20));

        label_settings.setImageDrawable(utils.ResizeImage(
                activity.getResources(), R.drawable.settings_caption, 40));

        // The two toggle buttons are built in code rather than inflated. Each gets a size argument
        // of four width units and is added to the music_buttons row.
        music_off = new autofitText2(activity, width * 4);

        music_on = new autofitText2(activity, width * 4);

        music_off.setText(" "
                + activity.getResources().getString(R.string.off) + " ");

        music_on.setText(" "
                + activity.getResources().getString(R.string.on) + " ");

        music_off.setGravity(Gravity.CENTER);

        music_on.setGravity(Gravity.CENTER);

        music_off.setTextColor(Color.WHITE);

        music_on.setTextColor(Color.WHITE);

        // onClick tells the two buttons apart by these tags.
        music_off.setTag("music_off");

        music_on.setTag("music_on");

        musicButtons.addView(music_off);

        musicButtons.addView(music_on);

        music_off.setOnClickListener(this);

        music_on.setOnClickListener(this);

        // One params object serves both buttons. Zero width with equal weights gives each button
        // half the row.
        LinearLayout.LayoutParams music_right_Param = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.MATCH_PARENT);

        music_right_Param.setMargins(width * 1, width * 7, width, 5 * width);

        music_right_Param.weight = 1.0f;

        music_off.setLayoutParams(music_right_Param);

        music_on.setLayoutParams(music_right_Param);

        // Zero height means the weight alone decides the label's share of its parent's height.
        LinearLayout.LayoutParams labelparms = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0);

        labelparms.setMargins(3 * width, 5 * width, 0, 0);

        labelparms.weight = 1.0f;

        labelparms.gravity = Gravity.CENTER;

        label_settings.setLayoutParams(labelparms);

        LinearLayout.LayoutParams bodyparam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0);

        bodyparam.setMargins(2 * width, 2 * width, 2 * width, 1 * width);

        bodyparam.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;

        bodyparam.weight = 3.0f;

        body.setLayoutParams(bodyparam);

        LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT);

        buttonParam.weight = 3.0f;

        Container_buttons.setLayoutParams(buttonParam);
    }

    @Override
    public void onAttachedToWindow() {
        // Copies the current window attributes so that only width and height change. With a device
        // width of 1080 the unit is 10, and the window becomes 700 by 400 pixels.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getWindow().getAttributes());
        layoutParams.width = width * 70;
        layoutParams.height = width * 40;
        getWindow().setAttributes(layoutParams);
    }

    public void ActiveButtonSettings() {

        // Any stored value other than Constants.SOUND_OFF counts as on, and soundIsOn then
        // rewrites it as Constants.SOUND_HIGH.
        if (utils.getFromSharedPref(activity, Constants.SOUND_SETTINGS).equals(
                Constants.SOUND_OFF))
            soundIsOff();
        else
            soundIsOn();
    }

    /**
     * Both state methods save the choice as well as restyling the buttons, so the call at startup
     * also rewrites the saved value.
     */
    public void soundIsOff() {

        music_off.setBackgroundResource(R.drawable.settings_active);

        music_on.setBackgroundResource(R.drawable.settings_inactive);

        utils.saveToSharedPref(activity, Constants.SOUND_SETTINGS,
                Constants.SOUND_OFF);
    }

    public void soundIsOn() {

        music_on.setBackgroundResource(R.drawable.settings_active);

        music_off.setBackgroundResource(R.drawable.settings_inactive);

        utils.saveToSharedPref(activity, Constants.SOUND_SETTINGS,
                Constants.SOUND_HIGH);
    }

    @Override
    public void onClick(View v) {

        // Each tapped view is one of the two buttons, so its tag is the same String object set in
        // LayoutSettings and a reference comparison matches.
        if (v.getTag() == music_off.getTag()) {
            soundIsOff();
        } else if (v.getTag() == music_on.getTag()) {
            soundIsOn();
        }
    }

}
