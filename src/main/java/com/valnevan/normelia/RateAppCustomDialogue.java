/*
 * Builds a rate-the-app dialog that cannot be cancelled. All its sizes are multiples of one
 * percent of the screen height, and its yes button stays disabled until the user ticks a checkbox
 * drawn with an icon font. onCreate inflates the layout, sizes every view and wires the clicks.
 * onClick then opens a store page, records a refusal, or toggles the checkbox. Both answers save a
 * launch-count value to shared preferences through utils, and a refusal also resets the static
 * Main.LuanchCount.
 */
package com.valnevan.normelia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.normelia.utils.Constants;
import com.normelia.utils.autofitText;
import com.normelia.utils.utils;

public class RateAppCustomDialogue extends Dialog implements
        View.OnClickListener {

    public Activity activity;
    public Dialog d;
    public autofitText yes, no;
    public autofitText unchecked_icon,checked_icon;
    public autofitText header, body, Iunderstand;

    LinearLayout dia_btns, checkbtns;

    public int m_ratio;

    public RateAppCustomDialogue(Activity a) {
        super(a);
        this.activity = a;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rateapp_custom_dialog);

        // to prevent it from closing when user clicks outside the dialogue
        setCanceledOnTouchOutside(false);

        // With the line above, this leaves only the yes and no buttons able to close the dialog:
        // back presses and outside touches are ignored.
        setCancelable(false);

        // Removes the default dimming so the activity behind stays fully visible.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // One percent of Main.height becomes the layout unit. With a height of 1920 the unit is
        // 19, so the header below is 1520 by 285 pixels.
        m_ratio = (int)(0.01*Main.height);


        yes = (autofitText) findViewById(R.id.btn_yes);

        no = (autofitText) findViewById(R.id.btn_no);

        header = (autofitText) findViewById(R.id.txt_head);

        body = (autofitText) findViewById(R.id.txt_body);

        dia_btns = (LinearLayout) findViewById(R.id.dialog_btns);

        checkbtns = (LinearLayout) findViewById(R.id.check_btns);

        checked_icon = (autofitText) findViewById(R.id.checked);

        unchecked_icon = (autofitText) findViewById(R.id.unchecked);

        Iunderstand = (autofitText) findViewById(R.id.iunderstand);

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(80
                * m_ratio, 15 * m_ratio);

        param.gravity = Gravity.CENTER;

        param.weight = 1;

        header.setLayoutParams(param);

        header.setPadding(2*m_ratio, 2*m_ratio, 2*m_ratio, m_ratio);

        LinearLayout.LayoutParams bodyparam = new LinearLayout.LayoutParams(80
                * m_ratio, 28 * m_ratio);

        bodyparam.gravity = Gravity.CENTER;

        bodyparam.weight = 1;

        body.setLayoutParams(bodyparam);

        body.setPadding(2 * m_ratio, 2 * m_ratio, 2 * m_ratio, 2 * m_ratio);

        LinearLayout.LayoutParams checkparam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, 13 * m_ratio);

        checkparam.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;

        checkparam.weight = 1;

        checkparam.setMargins(2*m_ratio, 0, 0, 0);

        checkbtns.setLayoutParams(checkparam);

        Typeface font = Typeface.createFromAsset(
                activity.getAssets(), "icomoon.ttf");

        checked_icon.setTypeface(font);

        checked_icon.setOnClickListener(this);

        unchecked_icon.setTypeface(font);

        unchecked_icon.setOnClickListener(this);

        // Only the unchecked icon shows at first. onClick uses the checked icon's visibility as
        // the checkbox state.
        checked_icon.setVisibility(View.GONE);

        LinearLayout.LayoutParams iunderstand_params = new LinearLayout.LayoutParams(
                45 * m_ratio, 13 * m_ratio);

        Iunderstand.setLayoutParams(iunderstand_params);

        LinearLayout.LayoutParams dia_btn_parms = new LinearLayout.LayoutParams(
                50 * m_ratio, 15 * m_ratio);

        dia_btn_parms.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;

        dia_btn_parms.weight = 1;

        dia_btns.setLayoutParams(dia_btn_parms);

        dia_btns.setPadding(0, 3 * m_ratio, 0, 3 * m_ratio);

        // Zero width with weight 1 splits the button row evenly between yes and no, which share
        // this one params object.
        LinearLayout.LayoutParams btn_params = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT);

        btn_params.gravity = Gravity.CENTER;

        btn_params.weight = 1;

        btn_params.setMargins(2 * m_ratio, 0, 2 * m_ratio, 0);

        yes.setLayoutParams(btn_params);

        no.setLayoutParams(btn_params);

        yes.setPadding(2 * m_ratio, 2 * m_ratio, 2 * m_ratio, 2 * m_ratio);

        no.setPadding(2 * m_ratio, (int) (2.2f * m_ratio),
                2 * m_ratio, (int) (2.2f * m_ratio));

        yes.setTextColor(Color.parseColor("#444444"));

        yes.setOnClickListener(this);

        no.setOnClickListener(this);

        // This must come after setOnClickListener, because that call makes the view clickable
        // again. The button starts disabled and dimmed until the checkbox is ticked.
        yes.setClickable(false);

        yes.setAlpha(0.7f);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_yes:

                Intent appInstall = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.rateapp&hl=en"));
                // The dialog is dismissed before the store page is launched through a view intent.
                this.dismiss();

                activity.startActivity(appInstall);

                // Records acceptance by saving 6 under Constants.Launch_Count.
                utils.saveIntToSharedPref(activity,
                        Constants.Launch_Count, 6);

                break;

            case R.id.btn_no:

                // A refusal resets both the in-memory counter in Main and the saved counter to 1.
                Main.LuanchCount = 1;

                utils.saveIntToSharedPref(activity,
                        Constants.Launch_Count, 1);

                this.dismiss();

                break;

            case R.id.checked:
            // Both icons share one handler. Whether the checked icon is shown decides if this tap
            // unticks or ticks the box.
            case R.id.unchecked:

                // Unticking hides the checked icon and restores the disabled, greyed yes button
                // from onCreate. Ticking enables the button at full opacity in black.
                if (checked_icon.isShown()) {

                    checked_icon.setVisibility(View.GONE);

                    yes.setClickable(false);

                    yes.setTextColor(Color.parseColor("#444444"));

                    yes.setAlpha(0.7f);

                } else {

                    checked_icon.setVisibility(View.VISIBLE);

                    yes.setClickable(true);

                    yes.setAlpha(1.0f);

                    yes.setTextColor(Color.BLACK);

                }

                break;
            default:
                break;

        }

    }

}
