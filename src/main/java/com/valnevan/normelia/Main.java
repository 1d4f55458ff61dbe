/*
 * Runs the app's main screen: a paged set of number pages, a bottom strip of 100 thumbnails,
 * colour buttons, spoken-number and song playback, and the ad and purchase gating around them.
 * onCreate wires the views and animators, then the pager, then the thumbnail strip, and finally
 * fetches ad delays, in that order, because each step uses fields set by the one before. Shared
 * fields drive most behaviour: PurchaseStatus and PagerCount set how many pages open, CurrentValue
 * counts the number being played, and thumbnailActivityStart records whether the thumbnail panel
 * is open. Sound clips are written from byte arrays to temporary cache files and played through
 * MediaPlayer, and queued steps run on several Handlers that stopAutoPlayCalls clears together.
 * Billing updates either unlock 101 pages or start banner and interstitial ads on server-tunable
 * timers.
 */
package com.valnevan.normelia;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.Purchase;
import com.solrera.utils.Network;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.valnevan.normelia.billing.BillingManager;
import com.valnevan.normelia.utils.AdTimer;
import com.valnevan.normelia.utils.IabHelper;
import com.valnevan.models.AdsTimeModel;
import com.normelia.utils.Constants;
import com.normelia.utils.DataDictionaries;
import com.normelia.utils.MyHttpClient;
import com.normelia.utils.utils;
import com.galvivia.captchadialog.CaptchaDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives clicks for the flower, digit switch and colour buttons through onClick, and purchase
 * results through the BillingManager listener methods.
 */
public class Main extends FragmentActivity implements View.OnClickListener, BillingManager.BillingUpdatesListener {

	/**
	 * Set true only in onPurchasesUpdated when the owned SKU matches; NextPage and the Home button
	 * read it to decide on the limit dialog and interstitials.
	 */
	private boolean isPurchased = false;
	/**
	 * Turned on only by delayed runnables from scheduleAdTimer and turned off when an interstitial
	 * closes or fails, so ads appear at most once per timer period.
	 */
	private boolean shouldShowAds = false;
	/**
	 * Carries the ad delays; stopAutoPlayCalls clears adsHandler, not this one, so ad timers keep
	 * running across pauses.
	 */
	private Handler adHandler = new Handler();
	private AdTimer adTimer;
	private BillingManager billingManager;
	private InterstitialAd mInterstitialAd;
	/**
	 * Replaced by the parsed server response in getAdTimer; only its first entry is used.
	 */
	List<AdsTimeModel> list = new ArrayList<AdsTimeModel>();
	
	
	AdView banner;
	LinearLayout ScrollViewContainer,Scroll_linearLayout, Container_InternalSettings;
	/**
	 * Filled with 100 views in ScrollPanel_contents; the view at index i gets id i+1, which is the
	 * page number a click jumps to.
	 */
	List<ImageView> thumbnails;
	Zpager pager;
	MyPagerAdapter madpter;

	/**
	 * thumbnailActivityStart is true while the thumbnail panel is open; Swap is true while the
	 * white theme replaces the saved colour; Autoplay and PlayingSong are reset on the title page
	 * and gate resume, swipe and digit-switch handling.
	 */
	Boolean Color = false, thumbnailActivityStart = false, Autoplay = false,
			PlayingSong = false, Swap = false;
	Bundle jimmyB;
	/**
	 * One-based number being played in autoplay or the song; reset to 1 whenever the title page is
	 * selected.
	 */
	int CurrentValue = 1;
	float delayval = 0;
	HorizontalScrollView scrollview;
	TypedArray jimmy_delays;
	Handler SongHandler, PageHandler, SoundHandler, adsHandler;
	Runnable SongRunner, PagerRunner, SoundRunner, adsRunner;
	String packageName;
	/**
	 * color is the drawable-name prefix for the current theme, such as "blue_"; PurchaseStatus is
	 * matched by its "unregistereduser" prefix in several places.
	 */
	String color = "mixed_", PurchaseStatus;

	Boolean Pause = false;
	/**
	 * Copied from Constants in Intializations; height sets every layout fraction and animation
	 * distance below.
	 */
	static int width, height;
	MediaPlayer Back_mp, song_mp, dm_mp, Word_mp;

	ImageView mix_button, blue_button, green_button, red_button, white_button,
			Home, flower,digit_switch;
	ObjectAnimator FlowerToPositive, PanelToPositive, PanelToNegative,
			ScrollViewToNegative, ScrollViewToPositvie, flowerToNegative;
	
	/**
	 * Page count returned by the adapter: read from TOTAL_COUNT, 31 by default and 101 after a
	 * purchase.
	 */
	int PagerCount;
	/**
	 * Static launch counter; a value of 5 shows the rate dialog in Intializations.
	 */
	public static int LuanchCount = 1;
	Boolean IsDigit = false;
	Fragment_Digits fragment_digits;
	Fragment_Digits_autoplay fragment_Digits_autoplay;
	Animation animation1, animation2;
	IabHelper mHelper;
	String ITEM_SKU,base64EncodedPublicKey;
	/**
	 * One percent of each screen side, truncated; for a height of 1920, h_ratio is 19 and is used
	 * as every thumbnail margin.
	 */
	int h_ratio, w_ratio;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// Created before any view work; this activity is both context and update listener, so
		// purchase results arrive in onPurchasesUpdated.
		billingManager = new BillingManager(this,this);
		adTimer = new AdTimer(this);
		MobileAds.initialize(this, getString(R.string.admob_app_id));

		// Kept ahead of Intializations, which reads Constants.DEVICE_HEIGHT and DEVICE_WIDTH into
		// height and width.
		utils.CalculateDeviceDimensions(getWindowManager());
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// Order matters: Intializations creates the views, list and layout that pagersettings and
		// ScrollPanel_contents use, and thumbnail clicks need the pager built by pagersettings.
		Intializations();
		pagersettings();
		ScrollPanel_contents();
		getAdTimer();
	}

	/**
	 * Looks up and sizes the views, builds the slide animators, seeds shared-preference defaults
	 * and counts launches.
	 */
	public void Intializations() {

		packageName = getApplicationContext().getPackageName();
		fragment_digits = new Fragment_Digits();

		// On first launch this may be null; it is read again below after the default
		// "unregistereduser" has been saved.
		PurchaseStatus = utils.getFromSharedPref(this, Constants.PURCHASESTATUSSTRING);
		ITEM_SKU= getResources().getString(R.string.itemsku);
		base64EncodedPublicKey = getResources().getString(R.string.InAppkey);
		
		
		
		height = Constants.DEVICE_HEIGHT;
		width = Constants.DEVICE_WIDTH;
		
		w_ratio=(int)(width*0.01);
		h_ratio=(int)(height*0.01);
		
		
		jimmyB = new Bundle();
		PageHandler = new Handler();
		SoundHandler = new Handler();
		SongHandler = new Handler();
		adsHandler = new Handler();

		Home = (ImageView) findViewById(R.id.scroll_home);
		
		scrollview = (HorizontalScrollView) findViewById(R.id.scrollbar);
		Scroll_linearLayout = new LinearLayout(this);
		
		ScrollViewContainer= (LinearLayout) findViewById(R.id.scollcontainer);
		banner = (AdView) findViewById(R.id.adView);
		
		FrameLayout.LayoutParams params_buttons_layer = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// Right margin of 5% and bottom margin of 17% of height; with a height of 1000, these are
		// 50 and 170 pixels, which keeps the panel above the thumbnail strip.
		params_buttons_layer.setMargins(0, 0, (int) (height*0.05), (int) (height*0.17));
		params_buttons_layer.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		
		
		Container_InternalSettings = (LinearLayout) findViewById(R.id.internal_settings);
		Container_InternalSettings.setLayoutParams(params_buttons_layer);
		
		
		mix_button = (ImageView) findViewById(R.id.mix_button);
		blue_button = (ImageView) findViewById(R.id.blue_button);
		green_button = (ImageView) findViewById(R.id.green_button);
		red_button = (ImageView) findViewById(R.id.red_button);
		white_button = (ImageView) findViewById(R.id.swap_button);

		mix_button.setOnClickListener(this);
		blue_button.setOnClickListener(this);
		green_button.setOnClickListener(this);
		red_button.setOnClickListener(this);
		white_button.setOnClickListener(this);

		mix_button.setImageBitmap(scaledbitmap(getResources(),
				R.drawable.mix_button));
		blue_button.setImageBitmap(scaledbitmap(getResources(),
				R.drawable.blue_button));
		green_button.setImageBitmap(scaledbitmap(getResources(),
				R.drawable.green_button));
		red_button.setImageBitmap(scaledbitmap(getResources(),
				R.drawable.red_button));
		white_button.setImageBitmap(scaledbitmap(getResources(),
				R.drawable.white_button));

		thumbnails = new ArrayList<ImageView>();
		flower = (ImageView) findViewById(R.id.flower);
		flower.setOnClickListener(this);
		flower.setVisibility(View.GONE);
		flower.setImageDrawable(utils.ResizeImage(getResources(),
				R.drawable.flower_small, 6));

		
		digit_switch = (ImageView) findViewById(R.id.digit_switch);
		digit_switch.setOnClickListener(this);
		digit_switch.setVisibility(View.GONE);
		digit_switch.setImageDrawable(utils.ResizeImage(getResources(),
                R.drawable.digit_switch_on, 15));
		

		// The flower rises by 20% of the screen height when the panel opens and falls back when it
		// closes; both animations take 500 ms.
		FlowerToPositive = ObjectAnimator.ofFloat(flower, "translationY", 0,
				-(0.2f * height));
		FlowerToPositive.setDuration(500);

		flowerToNegative = ObjectAnimator.ofFloat(flower, "translationY",
				-(0.2f * height), 0);
		flowerToNegative.setDuration(500);
		flowerToNegative.setStartDelay(50);

		// The thumbnail strip slides between half the screen height below its place and its place.
		ScrollViewToPositvie = ObjectAnimator.ofFloat(ScrollViewContainer,
				"translationY", height / 2, 0);
		ScrollViewToPositvie.setDuration(500);
		ScrollViewToPositvie.setStartDelay(50);

		ScrollViewToNegative = ObjectAnimator.ofFloat(ScrollViewContainer,
				"translationY", 0, height / 2);
		ScrollViewToNegative.setDuration(500);

		PanelToPositive = ObjectAnimator.ofFloat(Container_InternalSettings,
				"translationY", height, 0);
		PanelToPositive.setDuration(500);

		PanelToNegative = ObjectAnimator.ofFloat(Container_InternalSettings,
				"translationY", 0, height);
		PanelToNegative.setDuration(500);
		PanelToNegative.setStartDelay(50);
		// Starting both hide animators at load pushes the settings panel down by a full height and
		// the strip by half a height, so they start off-screen until ShowPanel.
		PanelToNegative.setCurrentPlayTime(0);
		PanelToNegative.start();
		
		ScrollViewToNegative.setCurrentPlayTime(0);
		ScrollViewToNegative.start();

		String settingsValue = utils.getFromSharedPref(this, Constants.SOUND_SETTINGS);
		
		// A null read means the key was never saved, so defaults are written only on first launch;
		// playBackgroundMusic relies on SOUND_SETTINGS being present.
		if(settingsValue == null){
			utils.saveToSharedPref(this, Constants.SOUND_SETTINGS, Constants.SOUND_HIGH);
		}
		
		String storedTeacher = utils.getFromSharedPref(this,Constants.TEACHERNAME);
		
		if(storedTeacher == null){
			utils.saveToSharedPref(this, Constants.TEACHERNAME, "ella");
		}
		
		String PurchaseStatusString = utils.getFromSharedPref(this,Constants.PURCHASESTATUSSTRING);
		
		if(PurchaseStatusString == null){
			utils.saveToSharedPref(this, Constants.PURCHASESTATUSSTRING, "unregistereduser");
		}

		int Totalcount = utils.getIntFromSharedPref(this,Constants.TOTAL_COUNT);
		
		// Zero is treated as unset; 31 pages means the title page plus numbers 1 to 30.
		if(Totalcount==0){
			utils.saveIntToSharedPref(this, Constants.TOTAL_COUNT, 31);
		}
		
		PagerCount = utils.getIntFromSharedPref(this,Constants.TOTAL_COUNT);
		PurchaseStatus = utils.getFromSharedPref(this,Constants.PURCHASESTATUSSTRING);
		
		
		// Launch 1 stores 2, and each later launch adds one, so the fifth launch reads 5; from
		// then on the count is not increased, so the rate dialog appears on every later launch.
		int lunchCount= utils.getIntFromSharedPref(this,Constants.Launch_Count);
		
		if(lunchCount==0){
			LuanchCount = utils.saveIntToSharedPref(this,Constants.Launch_Count,1);
		}else{
			LuanchCount = utils.getIntFromSharedPref(this, Constants.Launch_Count);
		}
		
		
		if(LuanchCount==5){
			RateAppCustomDialogue MyAlertDialog = new RateAppCustomDialogue(Main.this);
			MyAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x80000000)); 
			MyAlertDialog.show();
		}else{
			utils.saveIntToSharedPref(this,Constants.Launch_Count ,(utils.getIntFromSharedPref(this, Constants.Launch_Count) +1));
		}
		
	}
	
	/**
	 * Shows a non-cancelable prompt; the positive button opens a CaptchaDialog, and its
	 * captchaMatched callback starts the InApp activity.
	 */
	void ShowInAppdialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(Main.this, R.style.AlertDialogTheme));
		builder.setTitle(getResources().getString(R.string.InAppAlert_title));
		builder.setMessage(getResources().getString(R.string.InAppAlert_message))
		       .setCancelable(false)
		       .setPositiveButton(getResources().getString(R.string.InAppAlert_PostiveButton),
				       new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
					   new CaptchaDialog(Main.this, new CaptchaDialog.CapchaDialogInterface() {
						   @Override
						   public void captchaMatched(boolean status) {
							   startActivity(new Intent(Main.this,InApp.class));
						   }
					   }).show();
		           }
		       }).setNegativeButton(getResources().getString(R.string.InAppAlert_NegativeButton),
				       new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                dialog.cancel();
		           }
		       });
		AlertDialog alert = builder.create();
		alert.show();
	}

	
	

	 /**
	  * Results the helper does not claim go to the superclass; any exception from the helper is
	  * printed and swallowed rather than ending the activity.
	  */
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	 // Pass on the activity result to the helper for handling
	 		try{
	 			if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
	 			    super.onActivityResult(requestCode, resultCode, data);
	 			}
			}catch(Exception e){
				e.printStackTrace();
			}
	 } 

	public void ShowSettingsDialog() {
		Settings_Dialogue MyAlertDialog = new Settings_Dialogue(Main.this);
		MyAlertDialog.show();
	}

	/**
	 * Sizes the strip to 15% of the screen height, fills it with 100 equal-weight thumbnails, and
	 * wires Home to close the panel and go back to the title page.
	 */
	public void ScrollPanel_contents() {

		Scroll_linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,(int)(height*0.15));
		params.gravity = Gravity.BOTTOM;
		ScrollViewContainer.setLayoutParams(params);
		Scroll_linearLayout.setGravity(Gravity.CENTER);

		scrollview.addView(Scroll_linearLayout);
		
		Home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				flowerToNegative.start();

				HidePanel();
				
				thumbnailActivityStart =false;
				
				(new Handler()).postDelayed(new Runnable() {
					@Override
					public void run() {
						pager.setCurrentItem(0,false);
						if (!isPurchased && shouldShowAds ) {
							initializeAdsTask();
						}
					}
				}, 450);
			}
		});

		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT);
		imageParams.weight = 1;
		imageParams.setMargins(h_ratio,h_ratio,h_ratio,h_ratio);
		
		// x runs from 1 to 100, making 100 thumbnails to match the 101-page full set (title plus
		// 100 numbers).
		for (int x = 1; x < 101; x++) {
			ImageView displayimage = new ImageView(this);
			displayimage.setLayoutParams(imageParams);
			thumbnails.add(displayimage);
			Scroll_linearLayout.addView(displayimage);
		}
		changethumbnail(color, IsDigit);
	}

	/**
	 * Posting defers the scroll until the queued layout work has run, so the reset applies to the
	 * strip as shown.
	 */
	void ScrollToZero() {
		scrollview.post(new Runnable() {
			public void run() {
				scrollview.scrollTo(0, 0);
			}
		});
	}

	/**
	 * Sets the Home and flower icons by the colour prefix, then reloads every thumbnail's image,
	 * background, id and click handler.
	 */
	public void changethumbnail(String colorname, Boolean IsDigit) {
		if (colorname.startsWith("white_")) {
			Home.setImageDrawable(utils.ResizeImage(getResources(),
					R.drawable.white_home, 20));
			flower.setImageDrawable(utils.ResizeImage(getResources(),
					R.drawable.flower_small_white, 6));
		} else if (colorname.startsWith("red_")) {
			Home.setImageDrawable(utils.ResizeImage(getResources(),
					R.drawable.red_home, 20));
			flower.setImageDrawable(utils.ResizeImage(getResources(),
					R.drawable.flower_small, 6));
		} else if (colorname.startsWith("green_")) {
			Home.setImageDrawable(utils.ResizeImage(getResources(),
					R.drawable.green_home, 20));
			flower.setImageDrawable(utils.ResizeImage(getResources(),
					R.drawable.flower_small, 6));
		} else if (colorname.startsWith("blue_")) {
			Home.setImageDrawable(utils.ResizeImage(getResources(),
					R.drawable.blue_home, 20));
			flower.setImageDrawable(utils.ResizeImage(getResources(),
					R.drawable.flower_small, 6));

		} else {
			Home.setImageDrawable(utils.ResizeImage(getResources(),
					R.drawable.mixed_home, 20));
			flower.setImageDrawable(utils.ResizeImage(getResources(),
					R.drawable.flower_small, 6));
		}

		
		for (int thumbposition = 0; thumbposition < thumbnails.size(); thumbposition++) {
			int identifier;
			// Digit mode looks up names like "blue_thumb_7", and the other mode looks up
			// "cn_blue_thumb_7", both for thumbnail index 6.
			if(IsDigit){
				identifier = getResources().getIdentifier(
						(colorname + "thumb_" + (thumbposition + 1)), "drawable",packageName);

				thumbnails.get(thumbposition).setImageBitmap(
						scaledbitmap(getResources(), identifier));
			
			}else{
			identifier = getResources().getIdentifier(
					("cn_" + colorname + "thumb_" + (thumbposition + 1)),
					"drawable", packageName);

			thumbnails.get(thumbposition).setImageBitmap(
					scaledbitmap(getResources(), identifier));
			}

			
			if(colorname.contains("white")){
				thumbnails.get(thumbposition).setBackgroundResource(R.drawable.white_round_corners);
			}else{
				thumbnails.get(thumbposition).setBackgroundResource(R.drawable.mixed_round_corners);
			}
			
			thumbnails.get(thumbposition).setAdjustViewBounds(true);
			thumbnails.get(thumbposition).setId((thumbposition+1));
			thumbnails.get(thumbposition).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// With PagerCount 31 and an unregistered user, thumbnail 31 has id 31
							// > 30 and shows the purchase dialog after closing the panel, while
							// thumbnail 30 opens page 30.
							if(view.getId()>PagerCount-1 && PurchaseStatus.startsWith("unregistereduser") ){
								
								if(thumbnailActivityStart){
									HidePanel();
									flowerToNegative.start();
									thumbnailActivityStart =false;
								}
								ShowInAppdialog();
							}else{
							pager.setCurrentItem(view.getId(), false);
							}
						}
					});
		}
	}

	/**
	 * Expects the current page's fragment to be a Fragment_Digits stored by the adapter's getItem;
	 * the title page at position 0 is never stored in the map.
	 */
	public void ShowPanel() {
		int position =pager.getCurrentItem();
		MyPagerAdapter adapter = ((MyPagerAdapter)pager.getAdapter());
		Fragment_Digits fragment_data_child = ( (Fragment_Digits)adapter.getFragment(position) );
		fragment_data_child.AnimationOnShowPanel();
		ScrollViewToPositvie.start();
		PanelToPositive.start();
		digit_switch.setVisibility(View.GONE);
	}

	/**
	 * Mirrors ShowPanel with the same fragment expectation, and shows the digit switch again once
	 * the panel slides away.
	 */
	public void HidePanel() {
		int position =pager.getCurrentItem();
		MyPagerAdapter adapter = ((MyPagerAdapter)pager.getAdapter());
		Fragment_Digits fragment_data_child = ( (Fragment_Digits)adapter.getFragment(position) );
		fragment_data_child.AnimationOnHidePanel();
		ScrollViewToNegative.start();
		PanelToNegative.start();
		digit_switch.setVisibility(View.VISIBLE);
	}

	/**
	 * Scales a drawable to a fixed share of screen height, keeping its aspect ratio: 13% for the
	 * five colour buttons and 17% for everything else. A 200×100 image with height 1000 becomes
	 * 260×130 as a button or 340×170 as a thumbnail; a failed decode passes null through.
	 */
	public Bitmap scaledbitmap(Resources resources, int drwableId) {
		
		Bitmap bitmap = BitmapFactory.decodeResource(resources, drwableId, null);
		if (null != bitmap) {
			float aspactRatio = 0f;
			float actualWidth = bitmap.getWidth();
			float actualHeight = bitmap.getHeight();
			float reqHieght = 0f;
			if (drwableId == R.drawable.mix_button
					|| drwableId == R.drawable.blue_button
					|| drwableId == R.drawable.red_button
					|| drwableId == R.drawable.white_button
					|| drwableId == R.drawable.green_button) {

				aspactRatio = actualWidth / actualHeight;
				reqHieght = (float) (0.13 * height);
				
			} else {

				aspactRatio = actualWidth / actualHeight;
				reqHieght = (float) (0.17 * height);
			}
			float reqWidth = aspactRatio * reqHieght;
			return Bitmap.createScaledBitmap(bitmap, (int) reqWidth,(int) reqHieght, true);
		} else
			return bitmap;

	}

	/**
	 * Stops any previous word, writes clip value-1 from DataDictionaries to a cache temp file, and
	 * plays it through the file's descriptor. In autoplay, each completion advances CurrentValue
	 * and calls AutoPlaySound, forming the chain that walks through the numbers.
	 */
	public void WordSound(int value) {
		StopWordMediaPalyer();
		
		try {
			
			File soundfile = File.createTempFile("kurchina", "mp3", getCacheDir());
		    soundfile.deleteOnExit();
		    FileOutputStream fos = new FileOutputStream(soundfile);
		    
		    try {
				fos.write(DataDictionaries.getSoundByteArray(value-1));
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} finally {
				fos.close();
			}
		    

		    Word_mp = new MediaPlayer();
		    FileInputStream fis = new FileInputStream(soundfile);
		    try {
				Word_mp.setDataSource(fis.getFD());
				Word_mp.prepare();
				Word_mp.start();

				// The file is deleted right after playback starts; the player keeps using the
				// descriptor it was given.
				soundfile.delete();
			} finally {
				fis.close();
			}
			
		}catch(IOException ex) {
		    ex.printStackTrace();
		}
		
		if (Autoplay) {
			Word_mp
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						public void onCompletion(MediaPlayer arg0) {
							
							CurrentValue++;
							try {
								AutoPlaySound();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					});
		}

	}

	/**
	 * Scales the view from 1 to startScaleXY horizontally and 1 to endScaleXY vertically about its
	 * centre for 250 ms, then reverses once, so it ends at normal size.
	 */
	public void scaleView(View v, float startScaleXY, float endScaleXY,
			float pivotx, float pivoty) {
		Animation anim = new ScaleAnimation(1f, startScaleXY, 1f, endScaleXY,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(250);
		anim.setRepeatCount(1);
		anim.setRepeatMode(Animation.REVERSE);
		v.startAnimation(anim);
	}

	/**
	 * Builds the pager and adapter and attaches the swipe and page-change handling that enforces
	 * the free-page limit and resets state on the title page.
	 */
	public void pagersettings() {
		pager = (Zpager) findViewById(R.id.pager);
		madpter = new MyPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(madpter);
		pager.setCurrentItem(0);
		pager.setOnSwipeOutListener(new Zpager.OnSwipeOutListener() {
			
			@Override
			public void onSwipeOutAtRight() {
				// Swiping past the right edge from page 30 or later shows the purchase prompt for
				// unregistered users, except during autoplay or the song.
				if(pager.getCurrentItem() >= 30 &&PurchaseStatus.startsWith("unregistereduser")){
					
					if(!Autoplay && !PlayingSong){
						ShowInAppdialog();
					}
				}
			}
			
			@Override
			public void onSwipeOutAtLeft() {
			}
		});
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {

				
				// Returning to the title page stops all sound and queued steps, resets the
				// playback flags and CurrentValue, disables paging, and hides the panel, strip,
				// flower and switch.
				if (pager.getCurrentItem() == 0) {
					banner.setVisibility(View.GONE);
					StopMediaPlayers();
					stopAutoPlayCalls();
					CurrentValue = 1;
					Swap = false;
					Autoplay = false;
					PlayingSong = false;
					pager.setPagingEnabled(false);
					flower.setVisibility(View.GONE);
					digit_switch.setVisibility(View.GONE);
					
					PanelToNegative.setCurrentPlayTime(0);
					PanelToNegative.start();
					Container_InternalSettings.setVisibility(View.GONE);
					ScrollViewContainer.setVisibility(View.GONE);

				} else {
					// Any other page shows the banner only for unregistered users.
					if(PurchaseStatus.startsWith("unregistereduser")){
						banner.setVisibility(View.VISIBLE);
					}else{
						banner.setVisibility(View.GONE);
					}
					flower.setVisibility(View.VISIBLE);
					digit_switch.setVisibility(View.VISIBLE);

				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// Any page movement closes an open thumbnail panel first, so the panel never stays
				// open over a different page.
				if(thumbnailActivityStart){
					HidePanel();
					flowerToNegative.start();
					thumbnailActivityStart =false;
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

		});

	}


	/**
	 * Scans the owned purchases; a matching SKU unlocks all pages. With no match, it sets
	 * condition to 100, loads the banner and an interstitial, and allows ads after the initial
	 * delay in seconds, so an initial time of 30 gives 30000 ms.
	 */
	@Override
	public void onPurchasesUpdated(List<Purchase> purchases) {
		for (Purchase purchase : purchases) {
			Log.e("Purchase", purchase.toString());
			if(purchase.getSku().equals("com.valnevan.normelia.producta")){
				isPurchased = true;
				condition = 101;
				thisIsPurchased();
			}
		}
		if(!isPurchased){
			condition = 100;
			AdMobHelper.Companion.loadBanner(banner);
			loadIntersitialAd();
			scheduleAdTimer(adTimer.getInitialTime() * 1000, new Runnable() {
				@Override
				public void run() {
					shouldShowAds = true;
				}
			});
		}

	}

	private void scheduleAdTimer(long delay, Runnable runnable){
		adHandler.postDelayed(runnable, delay);
	}

	/**
	 * Shows the interstitial only if one has finished loading; otherwise nothing happens until the
	 * next Home press.
	 */
	private void initializeAdsTask() {
		if(mInterstitialAd.isLoaded()){
			mInterstitialAd.show();
		}
	}

	private void retryAdLoad(){
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Each close or load failure turns ads off, waits the secondary or fail delay in seconds, then
	 * turns them on and requests a new ad, so interstitials are spaced by the AdTimer values.
	 */
	private void loadIntersitialAd() {
		mInterstitialAd = AdMobHelper.Companion.loadInterstitial(this, new AdListener() {
			@Override
			public void onAdClosed() {
				shouldShowAds = false;
				scheduleAdTimer(adTimer.getSecondaryTime() * 1000, new Runnable() {
					@Override
					public void run() {
						shouldShowAds = true;
						retryAdLoad();
					}
				});
				super.onAdClosed();
			}

			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				shouldShowAds = false;
				scheduleAdTimer(adTimer.getFailTime() * 1000, new Runnable() {
					@Override
					public void run() {
						shouldShowAds = true;
						retryAdLoad();
					}
				});
				super.onAdFailedToLoad(loadAdError);
			}
		});
	}

	private void thisIsPurchased() {
		// Saving 101 and the purchase status turns on every page for this session and for later
		// launches, because Intializations reads PagerCount and PurchaseStatus back.
		utils.saveIntToSharedPref(Main.this, Constants.TOTAL_COUNT, 101);
		utils.saveToSharedPref(Main.this, Constants.PURCHASESTATUSSTRING, "registereduser");
		PurchaseStatus = utils.getFromSharedPref(Main.this, Constants.PURCHASESTATUSSTRING);
		PagerCount = utils.getIntFromSharedPref(Main.this, Constants.TOTAL_COUNT);
		// getItemPosition returns POSITION_NONE, so this rebuilds every page with the new count of
		// 101; a running autoplay or song is sent back to the title page.
		madpter.notifyDataSetChanged();
		if(Autoplay||PlayingSong){
			pager.setCurrentItem(0,false);
		}
	}

	/**
	 * The local limit is 31 for unregistered users and 101 otherwise. After 800 ms, if
	 * CurrentValue is still below the limit, it plays that number and updates the autoplay
	 * fragment; otherwise it shows the purchase prompt or returns to the title page. With an
	 * unregistered user, 30 plays, completion makes it 31, and the next call shows the prompt.
	 */
	public void AutoPlaySound() throws IOException {

		int condition;
		if(PurchaseStatus.startsWith("unregistereduser")){
			condition=31;
		}else{
			condition=101;
		}
	
		// A new Handler is made on every call; stopAutoPlayCalls can reach only the latest one
		// through PageHandler.
		PageHandler = new Handler();
		PagerRunner = new Runnable() {
			public void run() {
				
				if (CurrentValue<condition) {


					WordSound(CurrentValue);
					try {
						MyPagerAdapter adapter = ((MyPagerAdapter)pager.getAdapter());
						Fragment_Digits_autoplay fragment_data_child = ( (Fragment_Digits_autoplay)adapter.getFragment(pager.getCurrentItem()) );
						fragment_data_child.getalphabet(CurrentValue, Integer.toString(CurrentValue));
					} catch (IOException e) {
						e.printStackTrace();
					}
				
				} else {
					
					if(utils.getIntFromSharedPref(Main.this, Constants.TOTAL_COUNT) == 31 && PurchaseStatus.startsWith("unregistereduser")){
						ShowInAppdialog();
					}else{
					pager.setCurrentItem(0, false);
					}
				}

			}
		};
		
		PageHandler.postDelayed(PagerRunner, 800);
			

	}

	/**
	 * Loads the song's delay table before starting the song and queuing its page steps, so
	 * MovetoNextPageForSong can read it.
	 */
	public void getdelays() {
		jimmy_delays = getResources().obtainTypedArray(R.array.jimmy_song);
		playsong();
		MovetoNextPageForSong();
	}

	/**
	 * Queues one NextPage for each x from 1 to condition-1, each at table entry x-1 seconds from
	 * now; an entry of 2.5 posts at 2500 ms. With condition at 100, this is 99 steps.
	 */
	public  void MovetoNextPageForSong(){
		
		SongHandler = new Handler();
		for (int x = 1; x < condition; x++) {
			
			float _sec = jimmy_delays.getFloat(x-1, 0f)*1000;
			SongRunner = new Runnable() {
				public void run() {
					NextPage();
				}
			};
			// SongRunner keeps only the last runnable, but all these posts share SongHandler, so
			// clearing that handler's messages removes every queued step.
			SongHandler.postDelayed(SongRunner, (long)_sec);
		}
	}
	
	public void NextPage() {
		// Unless bought, reaching 31 stops the song and all queued steps and shows the prompt;
		// otherwise the current number is shown on the autoplay fragment and CurrentValue advances
		// by one.
		if(CurrentValue>=31 && !isPurchased){
			song_mp.stop();
			StopMediaPlayers();
			stopAutoPlayCalls();
			ShowInAppdialog();
		}else{
			try {
				MyPagerAdapter adapter = ((MyPagerAdapter)pager.getAdapter());
				Fragment_Digits_autoplay fragment_data_child = ( (Fragment_Digits_autoplay)adapter.getFragment(pager.getCurrentItem()) );
				fragment_data_child.getalphabet(CurrentValue, Integer.toString(CurrentValue));
			} catch (Exception e) {
				e.printStackTrace();
			}
			CurrentValue++;
		}
	}
	
	/**
	 * Writes the second entry of DataDictionaries.songs to a temp file, plays it, and returns to
	 * the title page with a smooth scroll when it ends.
	 */
	public void playsong() {
		
		try {
			
			File soundfile = File.createTempFile("kurchina", "mp3", getCacheDir());
		    soundfile.deleteOnExit();
		    FileOutputStream fos = new FileOutputStream(soundfile);
		    

		    fos.write(DataDictionaries.songs.get(1));
		    fos.close();
		    

		    song_mp = new MediaPlayer();
		    FileInputStream fis = new FileInputStream(soundfile);
		    song_mp.setDataSource(fis.getFD());
		    song_mp.prepare();
		    song_mp.start();

		    soundfile.delete();
		    fis.close();
			
			
		}catch(IOException ex) {
		    ex.printStackTrace();
		}

		song_mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer arg0) {
				pager.setCurrentItem(0, true);
			}
		});
	}

	/**
	 * Does nothing while the song is playing or the background player is already running.
	 */
	public void playBackgroundMusic() {
		if (!PlayingSong) {
			if (Back_mp == null)
				Back_mp = new MediaPlayer();

			if (!Back_mp.isPlaying()) { 

				// SOUND_SETTINGS is seeded in Intializations, so this read is expected to be
				// non-null.
				if(utils.getFromSharedPref(this, Constants.SOUND_SETTINGS).equals(Constants.SOUND_HIGH)){
					Back_mp.setAudioStreamType(AudioManager.STREAM_RING);
					// The stream type is set on the old player, and that player is then released
					// and replaced by a new one from create. Music plays only when the sound
					// setting is SOUND_HIGH.
					Back_mp.release();
					Back_mp = MediaPlayer.create(Main.this, R.raw.song_1_low);
					Back_mp.start();
					Back_mp.setLooping(true);
				}	
			}
		}
	}

	@Override
	public void onClick(View v) {
		
		// During autoplay or the song, the flower works as an exit to the title page; otherwise it
		// toggles the thumbnail panel, and the flower is brought to front after closing.
		if (v.getId() == R.id.flower) {
			if(Autoplay||PlayingSong){
				pager.setCurrentItem(0, false);
			}else{
			if (!thumbnailActivityStart) {
				
				ScrollToZero();
				FlowerToPositive.start();
				ShowPanel();
				thumbnailActivityStart = true;

			} else if (thumbnailActivityStart) {
				flowerToNegative.start();
				HidePanel();
				flower.bringToFront();
				thumbnailActivityStart = false;
			}
			}

		}else if (v.getId() == R.id.digit_switch) {
			
			
			// The icon shows digit_switch_on while IsDigit is false and digit_switch_off while it
			// is true. Pages and thumbnails are redrawn only when nothing is playing.
			if(IsDigit){
				
				IsDigit=false;
				digit_switch.setImageDrawable(utils.ResizeImage(getResources(),
	                    R.drawable.digit_switch_on, 15));
			}else{
				IsDigit=true;
				digit_switch.setImageDrawable(utils.ResizeImage(getResources(),
	                    R.drawable.digit_switch_off, 15));
			}
			
			if(!Autoplay&&!PlayingSong){
				madpter.notifyDataSetChanged();
				changethumbnail(color,IsDigit);
			}

			
			
		} else {
			
			// Any colour button first closes an open panel, then sets the prefix, redraws the
			// thumbnails and rebuilds the pages.
			if(thumbnailActivityStart){
				flowerToNegative.start();
				HidePanel();
				flower.bringToFront();
				thumbnailActivityStart = false;
			}
			
			if (v.getId() == R.id.mix_button) {
				color = "mixed_";
				Swap = false;
				changethumbnail(color,IsDigit);
				madpter.notifyDataSetChanged();
			} else if (v.getId() == R.id.blue_button) {
				color = "blue_";
				Swap = false;
				changethumbnail(color,IsDigit);
				madpter.notifyDataSetChanged();
			} else if (v.getId() == R.id.green_button) {
				color = "green_";
				Swap = false;
				changethumbnail(color,IsDigit);
				madpter.notifyDataSetChanged();
			} else if (v.getId() == R.id.red_button) {
				color = "red_";
				Swap = false;
				changethumbnail(color,IsDigit);
				madpter.notifyDataSetChanged();
			} else if (v.getId() == R.id.swap_button) {

				// The first press saves the current colour to preferences and switches to white;
				// the next press restores the saved colour, so Swap must stay in step with the
				// stored value.
				if (!Swap) {

					utils.saveToSharedPref(this,Constants.COLOR_VALUE, color);
					color = "white_";
					changethumbnail("white_",IsDigit);
					Swap = true;
				} else {
					color = utils.getFromSharedPref(this, Constants.COLOR_VALUE);
					changethumbnail(color,IsDigit);
					Swap = false;
				}
				madpter.notifyDataSetChanged();

			}
		}
	}

	
	
	
	/**
	 * Clears the page, sound, song and ad handlers. removeMessages(0) also drops posted runnables,
	 * which carry a what value of 0, so every queued step is removed, not only the one kept in
	 * each runner field.
	 */
	public void stopAutoPlayCalls() {
		if (PageHandler != null) {
			PageHandler.removeMessages(0);
			PageHandler.removeCallbacks(PagerRunner);
			PageHandler.removeCallbacksAndMessages(PagerRunner);
		}
		if (SoundHandler != null) {
			SoundHandler.removeMessages(0);
			SoundHandler.removeCallbacks(SoundRunner);
			SoundHandler.removeCallbacksAndMessages(SoundRunner);
		}
		if (SongHandler != null) {
			SongHandler.removeMessages(0);
			SongHandler.removeCallbacks(SongRunner);
			SongHandler.removeCallbacksAndMessages(SongRunner);
		}
		if (adsHandler != null) {
			adsHandler.removeMessages(0);
			adsHandler.removeCallbacks(adsRunner);
			adsHandler.removeCallbacksAndMessages(adsRunner);
		}
	}

	/**
	 * Nulling the field after release lets later null checks tell that no song player exists.
	 */
	public void stopSong() {
		if (song_mp != null) {
			song_mp.stop();
			song_mp.reset();
			song_mp.release();
			song_mp = null;
		}
	}


	public void StopMediaPlayers() {

		stopSong();

		if (Back_mp != null) {
			Back_mp.stop();
			Back_mp.reset();
			Back_mp.release();
			Back_mp = null;
		}
		StopWordMediaPalyer();
	}
	
	
	/**
	 * Stops, resets and releases the word player and clears the field, so WordSound can create a
	 * fresh one.
	 */
	public void StopWordMediaPalyer(){
		if (Word_mp != null) {
			Word_mp.stop();
			Word_mp.reset();
			Word_mp.release();
			Word_mp = null;
		}
	}

	@Override
	public void onBackPressed() {
		// Only the title page exits the activity; any other page goes back to the title, waiting
		// 450 ms when the panel must slide away first.
		if (pager.getCurrentItem() == 0) {
			super.onBackPressed();
		} else {
			if(thumbnailActivityStart){
				flowerToNegative.start();
				HidePanel();
				thumbnailActivityStart = false;
				
				(new Handler()).postDelayed(new Runnable() {

					@Override
					public void run() {
						pager.setCurrentItem(0,false);
					}
				}, 450);
				
			}else{
				pager.setCurrentItem(0,false);
			}
		}
	}

	@Override
	protected void onPause() {
		// The Pause flag makes the stop work run once per pause and tells onResume there is state
		// to restore.
		if (!Pause) {
			StopMediaPlayers();
			stopAutoPlayCalls();
			Pause = true;
		}
		super.onPause();
	}

	@Override
	protected void onResume() {

		// Background music restarts only off the title page. Autoplay resumes unless it stopped at
		// the unregistered limit of 31; a song cannot resume, so it returns to the title page.
		if (Pause) {
			if (pager.getCurrentItem() != 0) {
				playBackgroundMusic();
			}
			if (Autoplay) {
				
				if(CurrentValue!=31 || !PurchaseStatus.startsWith("unregistereduser")){
					try {
						AutoPlaySound();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}else{
					pager.setCurrentItem(0,false);
				}
			} else if (PlayingSong) {
				pager.setCurrentItem(0,false);
			}
			Pause = false;
		}
		super.onResume();
	}

	
	
	@Override
	protected void onDestroy() {
		
		
		
		// Queued steps are cleared before the players are released, so no pending runnable touches
		// a released player.
		stopAutoPlayCalls();
		StopMediaPlayers();
		super.onDestroy();
	}

	@Override
	public void onBillingClientSetupFinished() {

	}

	@Override
	public void onConsumeFinished(String token, int result) {

	}




	/**
	 * Supplies PagerCount pages: position 0 is the title, positions below the purchase limit are
	 * Fragment_Digits with the number as argument, and the rest are Fragment_Digits_autoplay
	 * without arguments.
	 */
	class MyPagerAdapter extends FragmentStatePagerAdapter {
		
		
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		
		}
		
		
		public void destroyItem(View collection, int position, Object view) {
			((Zpager) collection).removeView((View) view);
		}

		
		/**
		 * Maps position to the fragment most recently built there, for getFragment; entries are
		 * overwritten on rebuild and never removed.
		 */
		private Map<Integer, Fragment> mPageReferenceMap = new HashMap<Integer, Fragment>();
		
		@Override
		public Fragment getItem(int position) {
			
			// The limit is 31 for unregistered users and 101 otherwise, matching the page counts
			// stored in TOTAL_COUNT.
			int condition;
			if(PurchaseStatus.startsWith("unregistereduser")){
				condition=31;
			}else{
				condition=101;
			}
			
			if (position == 0) {
				return new Fragment_Title();
			} else if (position < condition) {
				Bundle args = new Bundle();
				String value_ = Integer
						.toString(position);
				// "value" carries the number as text and "Imageposition" as an int, both equal to
				// the position.
				args.putString("value", value_);
				args.putInt("Imageposition", position);
				fragment_digits = new Fragment_Digits();
				
				
				fragment_digits.setArguments(args);

	            mPageReferenceMap.put(position, fragment_digits);
				

				return fragment_digits;
			} else {
				fragment_Digits_autoplay = new Fragment_Digits_autoplay();
	            
				mPageReferenceMap.put(position, fragment_Digits_autoplay);
				return fragment_Digits_autoplay;
			}
		}


		@Override
		public int getCount() {
			return PagerCount;
		}
		
		public Fragment getFragment(int key) {
	        return mPageReferenceMap.get(key);
	    }
		
		/**
		 * POSITION_NONE makes every notifyDataSetChanged recreate all pages, which is how colour,
		 * digit mode and page-count changes reach existing pages.
		 */
		@Override
		public int getItemPosition(Object object) {
		    return POSITION_NONE;
		}
	}


	/**
	 * Starts at 101, and onPurchasesUpdated sets it to 101 or 100; it bounds the song steps in
	 * MovetoNextPageForSong.
	 */
	private int condition = 101;
	
	/**
	 * Runs only when Network reports a connection; a parse error is printed, a failed request is
	 * ignored, and only the first parsed model is passed to doAction.
	 */
	private void getAdTimer() {
		if (Network.INSTANCE.isAvailable(this)) {
			RequestParams requestParams = new RequestParams();
			MyHttpClient.get(this, getString(R.string.ads_timer_url), requestParams, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					try {
						list = AdsTimeModel.Companion.parseJson(new String(responseBody));
						if (list.size() > 0) {
							doAction(list.get(0));
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				}
			});
		}
	}
	
	/**
	 * Copies the server's fail, first-ad and between-ad delays onto a new AdTimer made from this
	 * activity; exceptions are printed and otherwise ignored.
	 */
	private void doAction(AdsTimeModel adsTimeModel) {
		try {
			AdTimer adTimer = new AdTimer(this);
			adTimer.setFailTime(adsTimeModel.getInterstitialFailedDelay());
			adTimer.setInitialTime(adsTimeModel.getInterstitialFirstAdDelay());
			adTimer.setSecondaryTime(adsTimeModel.getInterstitialAdDelay());
		} catch (Exception e) {
			e.printStackTrace();
		}


	}
}
