/*
 * Shows a number as a row of up to three digit images, filling three fixed ImageViews from one of
 * two bitmap tables in DataDictionaries. onCreateView inflates the layout, keeps the screen on,
 * hides two panels of the hosting Main activity, and then renders the number 1 through
 * getalphabet. getalphabet must run after rootView is set, because every view lookup goes through
 * it. The IsDigit flag on Main chooses the table: mixed_bitmap is indexed by each decimal digit,
 * while cn_mixed_bitmap indices are composed per number. Unused slots are emptied and shrunk so
 * that the shown images share the row.
 */
package com.valnevan.normelia;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.normelia.utils.Constants;
import com.normelia.utils.DataDictionaries;
import com.normelia.utils.utils;

import java.io.IOException;

public class Fragment_Digits_autoplay extends Fragment{
    /**
     * ImageContainer holds the three digit views and ParentContainer wraps it; both are looked up
     * again on every getalphabet call.
     */
    LinearLayout ImageContainer,ParentContainer;
    /**
     * alphabetname1 to alphabetname3 keep the strings last parsed into bitmap indices; teacher
     * holds the name read from shared preferences.
     */
    String teacher,alphabetname1,alphabetname2,alphabetname3;
    Context context; 
    ImageView im1,im2,im3;
    View rootView;
    /**
     * imgs_params is rebuilt on each call and set on every slot that shows an image, so those
     * slots get the same size, weight and gravity; imgs_params1 is the wrap-content shape given to
     * empty slots.
     */
    LinearLayout.LayoutParams imgs_params,imgs_params1;


    /**
     * Requires the host activity to be Main, since it is cast directly; the two panels hidden here
     * are made visible again by the title screen's start button.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_digits_autoplay, container, false);

        context = getActivity();

        //---------OFF Standby Mode-----------
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ((Main) context).Container_InternalSettings.setVisibility(LinearLayout.GONE);
        ((Main) context).ScrollViewContainer.setVisibility(View.GONE);
        ((Main) context).flower.setImageDrawable(utils.ResizeImage(context.getResources(), R.drawable.mixed_home,10));

        // Get teacher Name From Shared Preferences
        teacher = utils.getFromSharedPref(context, Constants.TEACHERNAME);

        //Show the first number and lay out its images
        try {
            // The number and its decimal string are passed separately and must agree, because the
            // branches test the int while the images come from the characters.
            getalphabet(1,Integer.toString(1));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rootView;
    }


    /**
     * Precondition: digits is the decimal form of number, with at least as many characters as the
     * chosen branch reads, and each parsed index lies inside the chosen table. A shorter string
     * throws StringIndexOutOfBoundsException, not IOException.
     */
    public void getalphabet(int number, String digits) throws IOException {

        ImageContainer=(LinearLayout)rootView.findViewById(R.id.ImageContainer_autoplay);
        ParentContainer=(LinearLayout)rootView.findViewById(R.id.ParentContainer_autoplay);

        // Side padding is reset to 15% on each call so that the narrower 4% left by a three-image
        // case does not carry over; a width of 1000 gives 150 px on each side.
        ParentContainer.setPadding((int)(Main.width*0.15f), 0, (int)(Main.width*0.15f), 0);

        LinearLayout.LayoutParams ims_params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        // Vertical room: 10% of the screen height above the image row and 8% below it.
        ims_params.setMargins(0, (int)(Main.height*0.10f), 0, (int)(Main.height*0.08f));
        ImageContainer.setLayoutParams(ims_params);

        im1=(ImageView)rootView.findViewById(R.id.im1_autoplay);
        im2=(ImageView)rootView.findViewById(R.id.im2_autoplay);
        im3=(ImageView)rootView.findViewById(R.id.im3_autoplay);
        // Clearing all slots and disabling clicks first means that a slot the branch below leaves
        // alone cannot keep the previous number's bitmap.
        im1.setImageDrawable(null);
        im2.setImageDrawable(null);
        im3.setImageDrawable(null);

        im1.setClickable(false);
        im2.setClickable(false);
        im3.setClickable(false);

        // Empty slots get wrap-content size, so with no drawable they take almost no room and the
        // shown images fill the row.
        imgs_params1=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);

        // Digit mode uses one image per decimal character, and each character is used directly as
        // a mixed_bitmap index.
        if(((Main) context).IsDigit){
            //Check the digit is whether single,double or triple
            if (number < 10) {
                // Single digit: one full-size, centered image; 7 shows mixed_bitmap[7].
                alphabetname1 = Character.toString(digits.charAt(0));
                im1.setImageBitmap(DataDictionaries.mixed_bitmap[Integer.parseInt(alphabetname1)]);
                imgs_params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
                imgs_params.gravity= Gravity.CENTER;
                im1.setLayoutParams(imgs_params);
                im2.setImageDrawable(null);
                im3.setImageDrawable(null);
                im2.setLayoutParams(imgs_params1);
                im3.setLayoutParams(imgs_params1);
            } else if (number < 100) {
                alphabetname1 = Character.toString(digits.charAt(0));
                alphabetname2 = Character.toString(digits.charAt(1));
                im1.setImageBitmap(DataDictionaries.mixed_bitmap[Integer.parseInt(alphabetname1)]);
                im2.setImageBitmap(DataDictionaries.mixed_bitmap[Integer.parseInt(alphabetname2)]);
                // Zero width with weight 1 splits the row evenly between the two images; 42 shows
                // entries 4 and 2 side by side.
                imgs_params=new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
                imgs_params.gravity=Gravity.CENTER;
                imgs_params.weight=1;
                im1.setLayoutParams(imgs_params);
                im2.setLayoutParams(imgs_params);
                im3.setImageDrawable(null);
                im3.setLayoutParams(imgs_params1);
            }else {
                // Three images need more room, so the side padding drops to 4%; 305 shows entries
                // 3, 0 and 5, and any characters past the third are ignored.
                ParentContainer.setPadding((int)(Main.width*0.04f), 0, (int)(Main.width*0.04f), 0);
                alphabetname1 = Character.toString(digits.charAt(0));
                alphabetname2 = Character.toString(digits.charAt(1));
                alphabetname3 = Character.toString(digits.charAt(2));
                im1.setImageBitmap(DataDictionaries.mixed_bitmap[Integer.parseInt(alphabetname1)]);
                im2.setImageBitmap(DataDictionaries.mixed_bitmap[Integer.parseInt(alphabetname2)]);
                im3.setImageBitmap(DataDictionaries.mixed_bitmap[Integer.parseInt(alphabetname3)]);
                imgs_params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                imgs_params.gravity = Gravity.CENTER;
                imgs_params.weight=1;
                im1.setLayoutParams(imgs_params);
                im2.setLayoutParams(imgs_params);
                im3.setLayoutParams(imgs_params);
            }
        }else {
            // In the other mode the cn_mixed_bitmap indices are composed rather than copied, and
            // index 0 fills the tens position.
            if (number < 10) {
                alphabetname1 = Character.toString(digits.charAt(0));
                im1.setImageBitmap(DataDictionaries.cn_mixed_bitmap[Integer.parseInt(alphabetname1)]);
                imgs_params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
                imgs_params.gravity=Gravity.CENTER;
                im1.setLayoutParams(imgs_params);
                im2.setImageDrawable(null);
                im3.setImageDrawable(null);
                im2.setLayoutParams(imgs_params1);
                im3.setLayoutParams(imgs_params1);
            }else if (number < 20) {

                // Exactly 10 shows only entry 0, full size.
                if(number == 10) {
                    alphabetname1 = "0";
                    im1.setImageBitmap(DataDictionaries.cn_mixed_bitmap[Integer.parseInt(alphabetname1)]);
                    imgs_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    imgs_params.gravity = Gravity.CENTER;
                    im1.setLayoutParams(imgs_params);
                    im2.setImageDrawable(null);
                    im3.setImageDrawable(null);
                    im2.setLayoutParams(imgs_params1);
                    im3.setLayoutParams(imgs_params1);
                }else {
                    // For 11 to 19 the slots hold entry 0 and then the units digit, so 15 gives
                    // indices 0 and 5.
                    alphabetname1 = "0";
                    alphabetname2 = Character.toString(digits.charAt(1));
                    im1.setImageBitmap(DataDictionaries.cn_mixed_bitmap[Integer.parseInt(alphabetname1)]);
                    im2.setImageBitmap(DataDictionaries.cn_mixed_bitmap[Integer.parseInt(alphabetname2)]);
                    imgs_params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                    imgs_params.gravity = Gravity.CENTER;
                    imgs_params.weight = 1;
                    im1.setLayoutParams(imgs_params);
                    im2.setLayoutParams(imgs_params);
                    im3.setImageDrawable(null);
                    im3.setLayoutParams(imgs_params1);
                }
            } else if (number < 100) {
                // Round tens show the tens digit followed by its trailing 0, so 30 gives indices 3
                // and 0.
                if (number % 10 == 0) {
                    alphabetname1 = Character.toString(digits.charAt(0));
                    alphabetname2 = Character.toString(digits.charAt(1));
                    im1.setImageBitmap(DataDictionaries.cn_mixed_bitmap[Integer.parseInt(alphabetname1)]);
                    im2.setImageBitmap(DataDictionaries.cn_mixed_bitmap[Integer.parseInt(alphabetname2)]);
                    imgs_params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                    imgs_params.gravity = Gravity.CENTER;
                    imgs_params.weight = 1;
                    im1.setLayoutParams(imgs_params);
                    im2.setLayoutParams(imgs_params);
                    im3.setImageDrawable(null);
                    im3.setLayoutParams(imgs_params1);
                } else {
                    // Other two-digit numbers use all three slots (tens digit, entry 0, units
                    // digit) with the narrower padding, so 47 gives indices 4, 0 and 7.
                    ParentContainer.setPadding((int)(Main.width*0.04f), 0, (int)(Main.width*0.04f), 0);
                    alphabetname1 = Character.toString(digits.charAt(0));
                    alphabetname2 = "0";
                    alphabetname3 = Character.toString(digits.charAt(1));
                    im1.setImageBitmap(DataDictionaries.cn_mixed_bitmap[Integer.parseInt(alphabetname1)]);
                    im2.setImageBitmap(DataDictionaries.cn_mixed_bitmap[Integer.parseInt(alphabetname2)]);
                    im3.setImageBitmap(DataDictionaries.cn_mixed_bitmap[Integer.parseInt(alphabetname3)]);
                    imgs_params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                    imgs_params.gravity = Gravity.CENTER;
                    imgs_params.weight = 1;
                    im1.setLayoutParams(imgs_params);
                    im2.setLayoutParams(imgs_params);
                    im3.setLayoutParams(imgs_params);
                }
            }else {
                // Any number of 100 or more shows the single entry at index 10, whatever its
                // digits are.
                alphabetname1 = "10";
                im1.setImageBitmap(DataDictionaries.cn_mixed_bitmap[Integer.parseInt(alphabetname1)]);
                imgs_params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
                imgs_params.gravity=Gravity.CENTER;
                im1.setLayoutParams(imgs_params);
                im2.setImageDrawable(null);
                im3.setImageDrawable(null);
                im2.setLayoutParams(imgs_params1);
                im3.setLayoutParams(imgs_params1);
            }
        }

        // The white background is applied after the images, on every call.
        rootView.setBackgroundColor(Color.WHITE);
    }
}
