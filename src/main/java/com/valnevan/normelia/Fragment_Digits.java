/*
 * Builds a page that shows one number as one to three digit images taken from the DataDictionaries
 * bitmap arrays, sized and padded relative to Main's static width and height. onCreateView
 * inflates the layout, reads the fragment arguments "Imageposition" and "value", and calls
 * getalphabet. getalphabet picks how many image slots to fill and which array family and color to
 * use, based on Main's IsDigit flag and color string. The host activity must be a Main, because
 * every step casts the context to it. AnimationOnShowPanel and AnimationOnHidePanel slide the
 * image row up and back, and onClick passes taps to Main to play a sound, scale the row and close
 * the thumbnail panel.
 */
package com.valnevan.normelia;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.normelia.utils.Constants;
import com.normelia.utils.DataDictionaries;
import com.normelia.utils.utils;

import java.io.IOException;

/**
 * Implements OnClickListener itself, so the image views and the image container share one handler,
 * onClick, which branches on the id of the tapped view.
 */
public class Fragment_Digits extends Fragment implements OnClickListener
{

    /**
     * Root view inflated in onCreateView; getalphabet finds every child through it, so it must be
     * set before getalphabet runs.
     */
    View v;
    /**
     * Each branch of getalphabet builds one LayoutParams object and assigns it to every image it
     * fills, so those images get the same size, gravity and weight.
     */
    LinearLayout.LayoutParams imgs_params;
    /**
     * Fragment arguments. getalphabet and onClick read the int "Imageposition", and getalphabet
     * also reads the string "value", so both keys must be present.
     */
    Bundle args;
    /**
     * Host activity, cast to Main wherever its flags, color string or helper methods are used.
     */
    Context con;
    /**
     * ImageContainer holds the digit images and is the target of the slide animations; the side
     * padding on ParentContainer limits how wide the row can grow.
     */
    LinearLayout ImageContainer, ParentContainer;
    ImageView alphabetimage;
    String teacher, alphabetname1, alphabetname2, alphabetname3;
    /**
     * Up to three digit slots, filled from left to right; slots a branch does not use keep the
     * null drawable set in getalphabet.
     */
    ImageView im1, im2, im3;
    int mod_value;

    /**
     * Color strings from the BackGroundColors array, indexed by Imageposition when the chosen
     * color starts with "white_".
     */
    String[] Background_Images;

    /**
     * Order matters here: the view must be inflated and con set before getalphabet, which finds
     * views through v and casts con to Main.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        v = inflater.inflate(R.layout.fragment_digits, container, false);

        con = this.getActivity();
        ((Activity) con).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Loaded before getalphabet, which indexes this array when it sets the page background.
        Background_Images = getResources().getStringArray(R.array.BackGroundColors);

        args = this.getArguments();
        // Teacher name read from shared preferences under Constants.TEACHERNAME.
        teacher = utils.getFromSharedPref(con, Constants.TEACHERNAME);
        try
        {
            getalphabet();
        }
        catch (IOException e)
        {
            // A failure is only printed; the inflated view is still returned, possibly with empty
            // image slots.
            e.printStackTrace();
        }
        return v;
    }

    /**
     * Lays out the container, fills the digit slots from the fragment arguments, then sets the
     * page background; it needs v, con, args and Background_Images to be set first.
     */
    public void getalphabet() throws IOException
    {

        ImageContainer = (LinearLayout) v.findViewById(R.id.ImageContainer);
        ParentContainer = (LinearLayout) v.findViewById(R.id.ParentContainer);
        ImageContainer.setOnClickListener(this);
        // The starting side padding is 15% of Main.width on each side, e.g. 108 px per side for a
        // width of 720; the three-image branches later reduce it to 4%.
        ParentContainer.setPadding((int) (Main.width * 0.15f), 0, (int) (Main.width * 0.15f), 0);

        // A height of zero with weight 1 lets the container take whatever height is left in
        // ParentContainer after its margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0);

        params.weight = 1.0f;
        // The top margin is 10% and the bottom margin 8% of Main.height, e.g. 128 px and 102 px
        // (102.4 truncated) for a height of 1280.
        params.setMargins(0, (int) (Main.height * 0.1f), 0, (int) (Main.height * 0.08f));

        ImageContainer.setLayoutParams(params);

        im1 = (ImageView) v.findViewById(R.id.im1);
        im2 = (ImageView) v.findViewById(R.id.im2);
        im3 = (ImageView) v.findViewById(R.id.im3);

        // Small numeric ids are assigned here because onClick matches taps against these ids.
        im1.setId(1);
        im2.setId(2);
        im2.setId(3);

        im1.setOnClickListener(this);
        im2.setOnClickListener(this);
        im3.setOnClickListener(this);

        // Clearing every slot first leaves any slot the chosen branch does not fill blank.
        im1.setImageDrawable(null);
        im2.setImageDrawable(null);
        im3.setImageDrawable(null);

        // With IsDigit set, the image count follows the size of Imageposition: one below 10, two
        // below 100, three otherwise. Each image takes the next character of "value" as an index
        // into one of the plain color arrays.
        if (((Main) con).IsDigit == true)
        {
            if (args.getInt("Imageposition") < 10)
            {
                // Each character must be a decimal digit, because Integer.parseInt turns it into
                // the array index; "value" must also be long enough for every charAt call in the
                // branch.
                alphabetname1 = Character.toString(args.getString("value").charAt(0));

                // Colors are tested in the order red, blue, green, white, with mixed as the
                // fallback, so a color string that contains several of these words uses the first
                // match.
                if (((Main) con).color.contains("red"))
                    im1.setImageBitmap(DataDictionaries.red_bitmap[Integer.parseInt(alphabetname1)]);
                else if (((Main) con).color.contains("blue"))
                    im1.setImageBitmap(DataDictionaries.blue_bitmap[Integer.parseInt(alphabetname1)]);
                else if (((Main) con).color.contains("green"))
                    im1.setImageBitmap(DataDictionaries.green_bitmap[Integer.parseInt(alphabetname1)]);
                else if (((Main) con).color.contains("white"))
                    im1.setImageBitmap(DataDictionaries.white_bitmap[Integer.parseInt(alphabetname1)]);
                else
                    im1.setImageBitmap(DataDictionaries.mixed_bitmap[Integer.parseInt(alphabetname1)]);

                // A single image fills the whole container and is centered.
                imgs_params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                imgs_params.gravity = Gravity.CENTER;
                im1.setLayoutParams(imgs_params);

            }
            else if (args.getInt("Imageposition") < 100)
            {

                // For example, value "47" gives index 4 for im1 and index 7 for im2.
                alphabetname1 = Character.toString(args.getString("value").charAt(0));
                alphabetname2 = Character.toString(args.getString("value").charAt(1));

                if (((Main) con).color.contains("red"))
                {
                    im1.setImageBitmap(DataDictionaries.red_bitmap[Integer.parseInt(alphabetname1)]);
                    im2.setImageBitmap(DataDictionaries.red_bitmap[Integer.parseInt(alphabetname2)]);
                }
                else if (((Main) con).color.contains("blue"))
                {
                    im1.setImageBitmap(DataDictionaries.blue_bitmap[Integer.parseInt(alphabetname1)]);
                    im2.setImageBitmap(DataDictionaries.blue_bitmap[Integer.parseInt(alphabetname2)]);
                }
                else if (((Main) con).color.contains("green"))
                {
                    im1.setImageBitmap(DataDictionaries.green_bitmap[Integer.parseInt(alphabetname1)]);
                    im2.setImageBitmap(DataDictionaries.green_bitmap[Integer.parseInt(alphabetname2)]);
                }
                else if (((Main) con).color.contains("white"))
                {
                    im1.setImageBitmap(DataDictionaries.white_bitmap[Integer.parseInt(alphabetname1)]);
                    im2.setImageBitmap(DataDictionaries.white_bitmap[Integer.parseInt(alphabetname2)]);
                }
                else
                {
                    im1.setImageBitmap(DataDictionaries.mixed_bitmap[Integer.parseInt(alphabetname1)]);
                    im2.setImageBitmap(DataDictionaries.mixed_bitmap[Integer.parseInt(alphabetname2)]);
                }

                // Zero width with weight 1 on both images splits the container width equally
                // between them.
                imgs_params = new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.MATCH_PARENT);
                imgs_params.gravity = Gravity.CENTER;
                imgs_params.weight = 1.0f;
                im1.setLayoutParams(imgs_params);
                im2.setLayoutParams(imgs_params);

            }
            else
            {
                // Three images need more room, so the side padding drops to 4% of Main.width, e.g.
                // 28 px per side for a width of 720 (28.8 truncated).
                ParentContainer.setPadding((int) (Main.width * .04f), 0, (int) (Main.width * .04f), 0);

                alphabetname1 = Character.toString(args.getString("value").charAt(0));
                alphabetname2 = Character.toString(args.getString("value").charAt(1));
                alphabetname3 = Character.toString(args.getString("value").charAt(2));

                if (((Main) con).color.contains("red"))
                {
                    im1.setImageBitmap(DataDictionaries.red_bitmap[Integer.parseInt(alphabetname1)]);
                    im2.setImageBitmap(DataDictionaries.red_bitmap[Integer.parseInt(alphabetname2)]);
                    im3.setImageBitmap(DataDictionaries.red_bitmap[Integer.parseInt(alphabetname3)]);
                }
                else if (((Main) con).color.contains("blue"))
                {
                    im1.setImageBitmap(DataDictionaries.blue_bitmap[Integer.parseInt(alphabetname1)]);
                    im2.setImageBitmap(DataDictionaries.blue_bitmap[Integer.parseInt(alphabetname2)]);
                    im3.setImageBitmap(DataDictionaries.blue_bitmap[Integer.parseInt(alphabetname3)]);
                }
                else if (((Main) con).color.contains("green"))
                {
                    im1.setImageBitmap(DataDictionaries.green_bitmap[Integer.parseInt(alphabetname1)]);
                    im2.setImageBitmap(DataDictionaries.green_bitmap[Integer.parseInt(alphabetname2)]);
                    im3.setImageBitmap(DataDictionaries.green_bitmap[Integer.parseInt(alphabetname3)]);
                }
                else if (((Main) con).color.contains("white"))
                {
                    im1.setImageBitmap(DataDictionaries.white_bitmap[Integer.parseInt(alphabetname1)]);
                    im2.setImageBitmap(DataDictionaries.white_bitmap[Integer.parseInt(alphabetname2)]);
                    im3.setImageBitmap(DataDictionaries.white_bitmap[Integer.parseInt(alphabetname3)]);
                }
                else
                {
                    im1.setImageBitmap(DataDictionaries.mixed_bitmap[Integer.parseInt(alphabetname1)]);
                    im2.setImageBitmap(DataDictionaries.mixed_bitmap[Integer.parseInt(alphabetname2)]);
                    im3.setImageBitmap(DataDictionaries.mixed_bitmap[Integer.parseInt(alphabetname3)]);
                }

                // Three images with equal weight each get a third of the container width.
                imgs_params = new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.MATCH_PARENT);
                imgs_params.gravity = Gravity.CENTER;
                imgs_params.weight = 1;
                im1.setLayoutParams(imgs_params);
                im2.setLayoutParams(imgs_params);
                im3.setLayoutParams(imgs_params);

            }
        }
        else
        {

            // Without IsDigit the cn_ arrays are used, and the layout depends on finer ranges of
            // Imageposition: below 10, 10 to 19, 20 to 99, and 100 upward.
            if (args.getInt("Imageposition") < 10)
            {
                // Below 10, one full-size image comes from the first character of "value".
                alphabetname1 = Character.toString(args.getString("value").charAt(0));

                if (((Main) con).color.contains("red"))
                    im1.setImageBitmap(DataDictionaries.cn_red_bitmap[Integer.parseInt(alphabetname1)]);
                else if (((Main) con).color.contains("blue"))
                    im1.setImageBitmap(DataDictionaries.cn_blue_bitmap[Integer.parseInt(alphabetname1)]);
                else if (((Main) con).color.contains("green"))
                    im1.setImageBitmap(DataDictionaries.cn_green_bitmap[Integer.parseInt(alphabetname1)]);
                else if (((Main) con).color.contains("white"))
                    im1.setImageBitmap(DataDictionaries.cn_white_bitmap[Integer.parseInt(alphabetname1)]);
                else
                    im1.setImageBitmap(DataDictionaries.cn_mixed_bitmap[Integer.parseInt(alphabetname1)]);

                imgs_params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                imgs_params.gravity = Gravity.CENTER;
                im1.setLayoutParams(imgs_params);

            }
            else if (args.getInt("Imageposition") < 20)
            {
                // At exactly 10, only index 0 is shown, as one full-size image, and "value" is not
                // read.
                if (args.getInt("Imageposition") == 10)
                {
                    alphabetname1 = "0";

                    if (((Main) con).color.contains("red"))
                        im1.setImageBitmap(DataDictionaries.cn_red_bitmap[Integer.parseInt(alphabetname1)]);
                    else if (((Main) con).color.contains("blue"))
                        im1.setImageBitmap(DataDictionaries.cn_blue_bitmap[Integer.parseInt(alphabetname1)]);
                    else if (((Main) con).color.contains("green"))
                        im1.setImageBitmap(DataDictionaries.cn_green_bitmap[Integer.parseInt(alphabetname1)]);
                    else if (((Main) con).color.contains("white"))
                        im1.setImageBitmap(DataDictionaries.cn_white_bitmap[Integer.parseInt(alphabetname1)]);
                    else
                        im1.setImageBitmap(DataDictionaries.cn_mixed_bitmap[Integer.parseInt(alphabetname1)]);

                    imgs_params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    imgs_params.gravity = Gravity.CENTER;
                    im1.setLayoutParams(imgs_params);


                }
                else
                {
                    // For 11 to 19, im1 always gets index 0 and im2 gets the second character of
                    // "value"; for example, value "13" gives indexes 0 and 3.
                    alphabetname1 = "0";
                    alphabetname2 = Character.toString(args.getString("value").charAt(1));

                    if (((Main) con).color.contains("red"))
                    {
                        im1.setImageBitmap(DataDictionaries.cn_red_bitmap[Integer.parseInt(alphabetname1)]);
                        im2.setImageBitmap(DataDictionaries.cn_red_bitmap[Integer.parseInt(alphabetname2)]);
                    }
                    else if (((Main) con).color.contains("blue"))
                    {
                        im1.setImageBitmap(DataDictionaries.cn_blue_bitmap[Integer.parseInt(alphabetname1)]);
                        im2.setImageBitmap(DataDictionaries.cn_blue_bitmap[Integer.parseInt(alphabetname2)]);
                    }
                    else if (((Main) con).color.contains("green"))
                    {
                        im1.setImageBitmap(DataDictionaries.cn_green_bitmap[Integer.parseInt(alphabetname1)]);
                        im2.setImageBitmap(DataDictionaries.cn_green_bitmap[Integer.parseInt(alphabetname2)]);
                    }
                    else if (((Main) con).color.contains("white"))
                    {
                        im1.setImageBitmap(DataDictionaries.cn_white_bitmap[Integer.parseInt(alphabetname1)]);
                        im2.setImageBitmap(DataDictionaries.cn_white_bitmap[Integer.parseInt(alphabetname2)]);
                    }
                    else
                    {
                        im1.setImageBitmap(DataDictionaries.cn_mixed_bitmap[Integer.parseInt(alphabetname1)]);
                        im2.setImageBitmap(DataDictionaries.cn_mixed_bitmap[Integer.parseInt(alphabetname2)]);
                    }

                    imgs_params = new LinearLayout.LayoutParams(
                            0, LinearLayout.LayoutParams.MATCH_PARENT);
                    imgs_params.gravity = Gravity.CENTER;
                    imgs_params.weight = 1.0f;
                    im1.setLayoutParams(imgs_params);
                    im2.setLayoutParams(imgs_params);
                }


            }
            else if (args.getInt("Imageposition") < 100)
            {
                // Multiples of ten from 20 to 90 show the two characters of "value" as they are;
                // for example, value "40" gives indexes 4 and 0.
                if (args.getInt("Imageposition") % 10 == 0)
                {
                    alphabetname1 = Character.toString(args.getString("value").charAt(0));
                    alphabetname2 = Character.toString(args.getString("value").charAt(1));

                    if (((Main) con).color.contains("red"))
                    {
                        im1.setImageBitmap(DataDictionaries.cn_red_bitmap[Integer.parseInt(alphabetname1)]);
                        im2.setImageBitmap(DataDictionaries.cn_red_bitmap[Integer.parseInt(alphabetname2)]);
                    }
                    else if (((Main) con).color.contains("blue"))
                    {
                        im1.setImageBitmap(DataDictionaries.cn_blue_bitmap[Integer.parseInt(alphabetname1)]);
                        im2.setImageBitmap(DataDictionaries.cn_blue_bitmap[Integer.parseInt(alphabetname2)]);
                    }
                    else if (((Main) con).color.contains("green"))
                    {
                        im1.setImageBitmap(DataDictionaries.cn_green_bitmap[Integer.parseInt(alphabetname1)]);
                        im2.setImageBitmap(DataDictionaries.cn_green_bitmap[Integer.parseInt(alphabetname2)]);
                    }
                    else if (((Main) con).color.contains("white"))
                    {
                        im1.setImageBitmap(DataDictionaries.cn_white_bitmap[Integer.parseInt(alphabetname1)]);
                        im2.setImageBitmap(DataDictionaries.cn_white_bitmap[Integer.parseInt(alphabetname2)]);
                    }
                    else
                    {
                        im1.setImageBitmap(DataDictionaries.cn_mixed_bitmap[Integer.parseInt(alphabetname1)]);
                        im2.setImageBitmap(DataDictionaries.cn_mixed_bitmap[Integer.parseInt(alphabetname2)]);
                    }
                    imgs_params = new LinearLayout.LayoutParams(
                            0, LinearLayout.LayoutParams.MATCH_PARENT);
                    imgs_params.gravity = Gravity.CENTER;
                    imgs_params.weight = 1.0f;
                    im1.setLayoutParams(imgs_params);
                    im2.setLayoutParams(imgs_params);
                }
                else
                {
                    // Other positions from 21 to 99 show three images with index 0 in the middle;
                    // for example, value "47" gives indexes 4, 0 and 7. The padding drops to 4% as
                    // in the other three-image layout.
                    ParentContainer.setPadding((int) (Main.width * .04f), 0, (int) (Main.width * .04f), 0);
                    alphabetname1 = Character.toString(args.getString("value").charAt(0));
                    alphabetname2 = "0";
                    alphabetname3 = Character.toString(args.getString("value").charAt(1));

                    if (((Main) con).color.contains("red"))
                    {
                        im1.setImageBitmap(DataDictionaries.cn_red_bitmap[Integer.parseInt(alphabetname1)]);
                        im2.setImageBitmap(DataDictionaries.cn_red_bitmap[Integer.parseInt(alphabetname2)]);
                        im3.setImageBitmap(DataDictionaries.cn_red_bitmap[Integer.parseInt(alphabetname3)]);
                    }
                    else if (((Main) con).color.contains("blue"))
                    {
                        im1.setImageBitmap(DataDictionaries.cn_blue_bitmap[Integer.parseInt(alphabetname1)]);
                        im2.setImageBitmap(DataDictionaries.cn_blue_bitmap[Integer.parseInt(alphabetname2)]);
                        im3.setImageBitmap(DataDictionaries.cn_blue_bitmap[Integer.parseInt(alphabetname3)]);
                    }
                    else if (((Main) con).color.contains("green"))
                    {
                        im1.setImageBitmap(DataDictionaries.cn_green_bitmap[Integer.parseInt(alphabetname1)]);
                        im2.setImageBitmap(DataDictionaries.cn_green_bitmap[Integer.parseInt(alphabetname2)]);
                        im3.setImageBitmap(DataDictionaries.cn_green_bitmap[Integer.parseInt(alphabetname3)]);
                    }
                    else if (((Main) con).color.contains("white"))
                    {
                        im1.setImageBitmap(DataDictionaries.cn_white_bitmap[Integer.parseInt(alphabetname1)]);
                        im2.setImageBitmap(DataDictionaries.cn_white_bitmap[Integer.parseInt(alphabetname2)]);
                        im3.setImageBitmap(DataDictionaries.cn_white_bitmap[Integer.parseInt(alphabetname3)]);
                    }
                    else
                    {
                        im1.setImageBitmap(DataDictionaries.cn_mixed_bitmap[Integer.parseInt(alphabetname1)]);
                        im2.setImageBitmap(DataDictionaries.cn_mixed_bitmap[Integer.parseInt(alphabetname2)]);
                        im3.setImageBitmap(DataDictionaries.cn_mixed_bitmap[Integer.parseInt(alphabetname3)]);
                    }

                    imgs_params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                    imgs_params.gravity = Gravity.CENTER;
                    imgs_params.weight = 1.0f;
                    im1.setLayoutParams(imgs_params);
                    im2.setLayoutParams(imgs_params);
                    im3.setLayoutParams(imgs_params);
                }
            }
            else
            {
                // From 100 upward "value" is not read; one full-size image from index 10 of the
                // chosen cn_ array is shown, so each cn_ array needs at least 11 entries.
                alphabetname1 = "10";

                if (((Main) con).color.contains("red"))
                    im1.setImageBitmap(DataDictionaries.cn_red_bitmap[Integer.parseInt(alphabetname1)]);
                else if (((Main) con).color.contains("blue"))
                    im1.setImageBitmap(DataDictionaries.cn_blue_bitmap[Integer.parseInt(alphabetname1)]);
                else if (((Main) con).color.contains("green"))
                    im1.setImageBitmap(DataDictionaries.cn_green_bitmap[Integer.parseInt(alphabetname1)]);
                else if (((Main) con).color.contains("white"))
                    im1.setImageBitmap(DataDictionaries.cn_white_bitmap[Integer.parseInt(alphabetname1)]);
                else
                    im1.setImageBitmap(DataDictionaries.cn_mixed_bitmap[Integer.parseInt(alphabetname1)]);

                imgs_params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                imgs_params.gravity = Gravity.CENTER;
                im1.setLayoutParams(imgs_params);

            }
        }


        // Colors that start with "white_" take the page background from Background_Images at
        // Imageposition, so that index must exist and hold a string Color.parseColor accepts; any
        // other color gives a plain white background.
        if (((Main) con).color.startsWith("white_"))
            v.setBackgroundColor(Color.parseColor(Background_Images[args.getInt("Imageposition")]));
        else
            v.setBackgroundColor(Color.WHITE);

    }


    /**
     * Slides ImageContainer up by 8% of Main.height over 500 ms, e.g. 102.4 px for a height of
     * 1280; setFillAfter keeps it at the raised position after the animation ends.
     */
    public void AnimationOnShowPanel()
    {
        TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -Main.height * 0.08f);
        anim.setFillAfter(true);
        anim.setDuration(500);
        ImageContainer.setAnimation(anim);
        ImageContainer.startAnimation(anim);
    }

    public void AnimationOnHidePanel()
    {
        // Runs the reverse move, from the raised offset left by AnimationOnShowPanel back to 0, so
        // it pairs with that method; ImageContainer must already be set by getalphabet.
        TranslateAnimation anim = new TranslateAnimation(0, 0, -Main.height * 0.08f, 0);
        anim.setFillAfter(true);
        anim.setDuration(500);
        ImageContainer.setAnimation(anim);
        ImageContainer.startAnimation(anim);
    }

    /**
     * Taps on the digit images play the sound for Imageposition and scale ParentContainer through
     * Main.scaleView. Both kinds of tap also close the thumbnail panel when
     * Main.thumbnailActivityStart is set.
     */
    @Override
    public void onClick(final View v)
    {
        // Taps are matched against the ids assigned in getalphabet.
        if (v.getId() == im1.getId() || v.getId() == im2.getId() || v.getId() == im3.getId())
        {
            ((Main)con).WordSound (args.getInt("Imageposition"));
            ((Main)con).scaleView(ParentContainer, 1.2f, 1.2f, 0.5f, 0.5f);
            // The flag check skips flowerToNegative and HidePanel when thumbnailActivityStart is
            // false. Clearing the flag after hiding means later taps skip this block until Main
            // sets the flag again.
            if (((Main) con).thumbnailActivityStart)
            {
                ((Main) con).flowerToNegative.start();
                ((Main) con).HidePanel();
                ((Main) con).thumbnailActivityStart = false;
            }
        }

        else if (v.getId() == R.id.ImageContainer)
        {
            // A tap on the container outside the images only closes the panel, with no sound and
            // no scaling.
            if (((Main) con).thumbnailActivityStart)
            {
                ((Main) con).flowerToNegative.start();
                ((Main) con).HidePanel();
                ((Main) con).thumbnailActivityStart = false;
            }

        }


    }


}
