/*
 * Builds the title screen: it sizes the caption, the start button and two button groups from
 * percentages of the screen, loads their images, and turns each button click into state changes on
 * the hosting Main activity. onCreateView derives H_ratio and W_ratio before calling
 * Intializations, and both Intializations and scaledbitmap depend on those values. Clicks change
 * Main's PagerCount, adapter and pager together: start removes the extra last page that autoplay
 * and the song button add. Every click ends with an adapter refresh.
 */
package com.valnevan.normelia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.normelia.utils.ScalingUtilities;
import com.normelia.utils.utils;
import com.alvilix.moreapps.MoreApps;

import java.io.IOException;

public class Fragment_Title extends Fragment implements View.OnClickListener {
    ImageView title_start, title_autoplay, title_music, title_settings, title_caption, title_frame, title_moreapps;
    /**
     * H_ratio = height ratio
     * W_ratio = width ratio
     */
    int H_ratio, W_ratio;
    Context context;
    View rootView;
    FrameLayout title_background;
    LinearLayout buttonsAtRight,buttonsAtLeft;

    /**
     * Requires Main as the host; the window flag keeps the screen on while this fragment is shown.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.title_fragment, container, false);
        context = getActivity();
        //---------OFF Standby Mode-----------
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // One percent of the screen height and width, truncated: a height of 1080 gives 10, so
        // every size below steps in whole multiples and loses the fraction.
        H_ratio = (int) ((Main.height) * 0.01);
        W_ratio = (int) ((Main.width) * 0.01);
        try {
            // An IOException is only printed, so the view is still returned even if setup stopped
            // partway.
            Intializations();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Initialisations are done.
     * Positioning of view are done.
     *
     * @throws IOException
     */
    public void Intializations() throws IOException {

        title_background =rootView.findViewById(R.id.title_background);
        title_frame =rootView.findViewById(R.id.title_frame);
        buttonsAtRight =rootView.findViewById(R.id.buttonsatright);
        buttonsAtLeft =rootView.findViewById(R.id.buttonsatleft);
        title_caption =rootView.findViewById(R.id.title_caption);
        title_start =rootView.findViewById(R.id.title_start);
        title_autoplay =rootView.findViewById(R.id.title_autoplay);
        title_music =rootView.findViewById(R.id.title_song);
        title_settings =rootView.findViewById(R.id.title_settings);
        title_moreapps =rootView.findViewById(R.id.title_moreapps);

        // The caption box is 60 by 54 height units (600x540 px at H_ratio 10), pinned top-center
        // 10 units down.
        FrameLayout.LayoutParams lparams = new FrameLayout.LayoutParams(H_ratio * 60, H_ratio * 54);
        lparams.setMargins(0, H_ratio * 10, 0, H_ratio * 2);
        lparams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        title_caption.setLayoutParams(lparams);

        FrameLayout.LayoutParams lparams1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The start button sits bottom-center, 7 height units above the edge.
        lparams1.setMargins(0, 0, 0, H_ratio * 7);
        lparams1.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        title_start.setLayoutParams(lparams1);

        FrameLayout.LayoutParams lparams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The left group uses a width-based side margin of 6 units, and the right group uses 3;
        // each also has its own height-based bottom margin.
        lparams2.setMargins(W_ratio * 6, 0, 0, H_ratio * 10);
        lparams2.gravity = Gravity.BOTTOM | Gravity.LEFT;
        buttonsAtLeft.setLayoutParams(lparams2);

        FrameLayout.LayoutParams lparams3 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lparams3.setMargins(0, 0, W_ratio * 3, H_ratio * 5);
        lparams3.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        buttonsAtRight.setLayoutParams(lparams3);

        title_background.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_bg));
        title_frame.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_landscape_frame));
        // Only the caption goes through scaledbitmap; the backgrounds are set as drawables and the
        // buttons go through utils.ResizeImage with a separate number for each button.
        title_caption.setImageBitmap(scaledbitmap(getResources(), R.drawable.title_caption));
        title_caption.setAdjustViewBounds(true);
        title_caption.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        title_start.setImageDrawable(utils.ResizeImage(getResources(), R.drawable.start_button, 30));
        title_autoplay.setImageDrawable(utils.ResizeImage(getResources(), R.drawable.autoplay_button, 12));
        title_music.setImageDrawable(utils.ResizeImage(getResources(), R.drawable.music_button, 10));
        title_settings.setImageDrawable(utils.ResizeImage(getResources(), R.drawable.settings_button, 16));
        title_moreapps.setImageDrawable(utils.ResizeImage(getResources(), R.drawable.moreapps, 10));
        // This one listener handles all five buttons and tells them apart by view id.
        title_start.setOnClickListener(this);
        title_autoplay.setOnClickListener(this);
        title_music.setOnClickListener(this);
        title_settings.setOnClickListener(this);
        title_moreapps.setOnClickListener(this);
    }


    /**
     * Provide scaled version of the input Bitmap according to H_ratio or the screen size.
     *
     * @param res - Resources
     * @param id  -image id
     * @return ScaledBitmap
     */
    public Bitmap scaledbitmap(Resources res, int id) {
        // The full resource is decoded once, only to read its size for the aspect ratio.
        Bitmap b = BitmapFactory.decodeResource(res, id, null);
        float originalWidth = b.getWidth();
        float originalHeight = b.getHeight();
        int H = 0, W = 0;
        if (b != null) {
            // Non-background images get a width of H_ratio*65 and a height kept in proportion: a
            // 400x200 image at H_ratio 10 becomes 650x325. The two background ids map to the full
            // screen size instead.
            if (id != R.drawable.title_bg && id != R.drawable.title_landscape_frame) {
                int target = H_ratio * 65;
                H = (int) (target * (originalHeight / originalWidth));
                W = target;
            } else {
                H = Main.height;
                W = Main.width;
            }
        }
        return scaledBitmap(res, id, W, H);
    }

    /**
     * Provides scaled Bitmap.
     *
     * @param res
     * @param id
     * @param dstWidth
     * @param dstHeight
     * @return bitmap
     */
    protected Bitmap scaledBitmap(Resources res, int id, int dstWidth,
                                  int dstHeight) {
        // FIT is used for both the decode and the scale so the two steps follow the same fitting
        // rule.
        ScalingUtilities.ScalingLogic scalingLogic = ScalingUtilities.ScalingLogic.FIT;
        Bitmap unscaledBitmap = ScalingUtilities.decodeResource(res, id,
                dstWidth, dstHeight, scalingLogic);
        Bitmap scaledBitmap = ScalingUtilities.createScaledBitmap(
                unscaledBitmap, dstWidth, dstHeight, scalingLogic);
        // The intermediate bitmap is recycled, so the caller owns only the returned bitmap.
        unscaledBitmap.recycle();
        return scaledBitmap;
    }

    /**
     * Listeners for what happens when buttons are clicked
     * 1.if button start was clicked,corresponding string datas is refreshed and
     * Pager control moves to next view
     * 2.if Autoplay button is clicked,the pager scrolls to the corresponding string in autoplay
     * if play music button is clicked,the pager scrolls to the audio song dialog.
     * if settings button is clicked,settings dialog is displayed..
     * 3.After clicking of every buttons,the pager view is refreshed.
     */
    @Override
    public void onClick(View v) {
        ((Main) context).color="mixed_";
        // The color assignment just above runs before any branch, so settings and more-apps clicks
        // also change it.
        if (v.getId() == R.id.title_start) {
            if (((Main) context).PurchaseStatus.startsWith("unregistereduser")) {

            }
            ((Main) context).pager.setCurrentItem(1);
            ((Main) context).banner.setVisibility(View.VISIBLE);
            ((Main) context).changethumbnail(((Main) context).color, ((Main) context).IsDigit);
            ((Main) context).flower.setImageDrawable(utils.ResizeImage(getResources(), R.drawable.flower_small, 6));
            // Start removes the extra page: a PagerCount of 32 or 102 drops to 31 or 101 and the
            // adapter is notified. This pairs with the autoplay and song branches, which raise 31
            // or 101 by one.
            if (((Main) context).PagerCount == 32||((Main) context).PagerCount==102) {
                ((Main) context).PagerCount =((Main) context).PagerCount - 1;
                ((Main) context).madpter.notifyDataSetChanged();
            }
            ((Main) context).playBackgroundMusic();
            ((Main) context).pager.setPagingEnabled(true);
            ((Main) context).Container_InternalSettings.setVisibility(LinearLayout.VISIBLE);
            ((Main) context).ScrollViewContainer.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.title_autoplay) {
            if (((Main) context).PurchaseStatus.startsWith("unregistereduser")) {

            }
            ((Main) context).banner.setVisibility(View.VISIBLE);
            ((Main) context).CurrentValue = 1;
            ((Main) context).playBackgroundMusic();
            // Autoplay adds the extra page only if it is not already there, then jumps to the last
            // page (PagerCount 32 gives index 31) and turns paging off so swipes cannot leave it.
            if (((Main) context).PagerCount == 31||((Main) context).PagerCount==101) {
                ((Main) context).PagerCount =((Main) context).PagerCount + 1;
                ((Main) context).madpter.notifyDataSetChanged();
            }
            ((Main) context).Autoplay = true;
            ((Main) context).pager.setCurrentItem(((Main) context).PagerCount - 1);
            ((Main) context).pager.setPagingEnabled(false);
            // An IOException from AutoPlaySound is only printed; the pager state set above stays
            // in place.
            try {
                ((Main) context).AutoPlaySound();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.title_song) {
            if (((Main) context).PurchaseStatus.startsWith("unregistereduser")) {

            }
            ((Main) context).banner.setVisibility(View.VISIBLE);
            // The song button raises the page count the same way autoplay does, then jumps to the
            // fixed index 101 with PlayingSong set and leaves paging as it was.
            if (((Main) context).PagerCount == 31||((Main) context).PagerCount==101) {
                ((Main) context).PagerCount =((Main) context).PagerCount + 1;
                ((Main) context).madpter.notifyDataSetChanged();
            }
            ((Main) context).CurrentValue = 1;
            ((Main) context).PlayingSong = true;
            ((Main) context).pager.setCurrentItem(101);
            ((Main) context).getdelays();

        } else if (v.getId() == R.id.title_settings) {
            ((Main) context).ShowSettingsDialog();
        } else if (v.getId() == R.id.title_moreapps) {
            // Opens MoreApps, restricted to this app's package through setPackage, and passes
            // langCode "jp" as an extra.
            Intent MoreApp=new Intent(context, MoreApps.class);
            MoreApp.setPackage("com.valnevan.normelia");
            MoreApp.putExtra("langCode", "jp");
            startActivity(MoreApp);
        }
        ((Main) context).madpter.notifyDataSetChanged();

    }
}
