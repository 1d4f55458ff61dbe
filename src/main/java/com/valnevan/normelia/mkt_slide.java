/*
 * Builds a landscape marketing screen that shows a description panel, a name-and-email
 * subscription form, social and feedback buttons, and a scrolling grid of other apps loaded from a
 * web service. onCreate starts a JSONParse task for the app catalog and lays out the views; when
 * the task finishes, the catalog is split into KinderGarten and Professional lists, OrderLists
 * groups them by display heading into ParentArray, and MoreAppsScroller builds two-column rows
 * from those groups. The same JSONParse task is reused for the subscription request, and
 * onPostExecute picks its handling by matching the request URL. toggle_contents slides the
 * description panel in or out and resizes and moves the apps area to match. Sizes are derived from
 * height_ratio and width_ratio, each one percent of the device dimension.
 */
package com.valnevan.normelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.normelia.utils.AutoResizer;
import com.normelia.utils.Constants;
import com.normelia.utils.JSONParser;
import com.normelia.utils.autofitText;
import com.normelia.utils.utils;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that implements OnClickListener itself so that one onClick method dispatches on view id
 * for all fixed buttons.
 */
public class mkt_slide extends Activity implements OnClickListener {

	/**
	 * Must stay declared above url, because url's initializer reads it and field initializers run
	 * in textual order.
	 */
	String locallanguage = "jp";
	LinearLayout ldsp_mkt_social_buttons1, ldsp_mkt_social_buttons2, ldsp_RightPane, ldsp_LeftPane,
			ldsp_subscribe_area, ldsp_content_area, ldsp_PT_header, ldsp_apps_area;
	ScrollView ldsp_MoreApps;
	String displayHeading = "Japanese";
	LinearLayout scrollContents, ldsp_mkt_bottombar_flower;
	EditText ldsp_emailaddress, ldsp_username;
	AutoResizer ldsp_btn_PT, ldsp_subscription_text;
	ImageView ldsp_btn_problem, ldsp_btn_suggestion, ldsp_btn_rate, ldsp_btn_share, ldsp_btn_website, ldsp_mkt_top_flower, ldsp_btn_email, ldsp_btn_back, ldsp_mkt_bottombar_flower1, ldsp_mkt_bottombar_flower2;
	LinearLayout ldsp_mkt_topbar_flower;
	/**
	 * Groups of app entries produced by OrderLists; each inner list shares one display heading and
	 * becomes one section in the scroller.
	 */
	ArrayList<ArrayList<JSONObject>> ParentArray;
	/**
	 * Reset for each group in MoreAppsScroller; index i in this list and in ImageContainers and
	 * TextContainers is the cell for the i-th app of the current group.
	 */
	ArrayList<LinearLayout> InnerContainersList;
	int height_ratio, width_ratio;
	autofitText ldsp_moreApps_text;
	FrameLayout prt_apps_area;
	/**
	 * Catalog request; onPostExecute recognises it by the "index.php?platform=androidStoreID"
	 * part, so changing that part changes which branch handles the response.
	 */
	private String url = "http://www.kids-apps.example/mktSlideProj/index.php?platform=androidStoreID&category=Kindergarten&languageSelected="
			+ locallanguage;
	ArrayList<JSONObject> KinderGarten;
	ArrayList<JSONObject> Professional;
	int lengthOfJsonArray;
	TextView PT_text_body;
	/**
	 * Height in pixels of the description panel; the apps area is translated down by this amount
	 * while the panel is shown.
	 */
	float ViewHeight;
	ArrayList<TextView> TextContainers;
	ArrayList<ImageView> ImageContainers;
	ArrayList<String> AndroidAppStroreid;
	ImageView IconImage;
	Typeface font;
	String subscribtionResponse = null;
	/**
	 * Two fixed sizes for the apps area, swapped by toggle_contents: the taller one while the
	 * description is hidden, the shorter while it is shown.
	 */
	FrameLayout.LayoutParams AppsAreaExpanded;
	FrameLayout.LayoutParams AppsAreaCollapsed;
	boolean IsPause = false;

	/**
	 * Starts the catalog download before the views are found; this works because onPostExecute
	 * runs on the main thread only after onCreate has returned, by which time mktLayout_landscape
	 * has assigned every view it writes to.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mkt_slide);
		setupUI(findViewById(R.id.ParentLayout), R.id.ParentLayout);
		utils.CalculateDeviceDimensions(getWindowManager());
		// Ratios are one percent of the device size, truncated: a height of 800 px gives
		// height_ratio 8, so height_ratio * 12 is a 96 px bar.
		height_ratio = (int) (Constants.DEVICE_HEIGHT * 0.01);
		width_ratio = (int) (Constants.DEVICE_WIDTH * 0.01);
		KinderGarten = new ArrayList<JSONObject>();
		Professional = new ArrayList<JSONObject>();
		AndroidAppStroreid = new ArrayList<String>();
		font = Typeface.createFromAsset(getAssets(), "Sassoon_primary.ttf");

		new JSONParse(url, "Loading").execute();

		mktLayout_landscape();
	}

	/**
	 * Finds every view in the layout and gives it pixel sizes, fonts, colours and listeners
	 * computed from the two ratios. Views are created by setContentView, so this must run after
	 * it.
	 */
	void mktLayout_landscape() {

		ldsp_mkt_topbar_flower = (LinearLayout) findViewById(R.id.ldsp_mkt_topbar_flower);
		ldsp_mkt_bottombar_flower = (LinearLayout) findViewById(R.id.ldsp_mkt_bottombar_flower);
		ldsp_mkt_top_flower = (ImageView) findViewById(R.id.ldsp_mkt_top_flower);
		ldsp_mkt_bottombar_flower1 = (ImageView) findViewById(R.id.ldsp_mkt_bottombar_flower1);
		ldsp_mkt_bottombar_flower2 = (ImageView) findViewById(R.id.ldsp_mkt_bottombar_flower2);
		ldsp_btn_rate = (ImageView) findViewById(R.id.ldsp_btn_rate);
		ldsp_btn_problem = (ImageView) findViewById(R.id.ldsp_btn_problem);
		ldsp_btn_website = (ImageView) findViewById(R.id.ldsp_btn_website);
		ldsp_btn_share = (ImageView) findViewById(R.id.ldsp_btn_share);
		ldsp_btn_suggestion = (ImageView) findViewById(R.id.ldsp_btn_suggestion);
		ldsp_btn_email = (ImageView) findViewById(R.id.ldsp_btn_email);
		ldsp_btn_PT = (AutoResizer) findViewById(R.id.ldsp_btn_PT);
		ldsp_btn_back = (ImageView) findViewById(R.id.ldsp_btn_back);
		PT_text_body = (TextView) findViewById(R.id.ldsp_PT_text_body);
		ldsp_moreApps_text = (autofitText) findViewById(R.id.ldsp_moreApps_text);
		ldsp_subscription_text = (AutoResizer) findViewById(R.id.ldsp_subscription_text);
		ldsp_username = (EditText) findViewById(R.id.ldsp_username);
		ldsp_emailaddress = (EditText) findViewById(R.id.ldsp_emailaddress);
		ldsp_LeftPane = (LinearLayout) findViewById(R.id.ldsp_LeftPane);
		ldsp_apps_area = (LinearLayout) findViewById(R.id.apps_area);
		ldsp_RightPane = (LinearLayout) findViewById(R.id.ldsp_RightPane);
		ldsp_mkt_social_buttons1 = (LinearLayout) findViewById(R.id.ldsp_mkt_social_buttons1);
		ldsp_mkt_social_buttons2 = (LinearLayout) findViewById(R.id.ldsp_mkt_social_buttons2);
		ldsp_subscribe_area = (LinearLayout) findViewById(R.id.ldsp_subscribe_area);
		ldsp_content_area = (LinearLayout) findViewById(R.id.ldsp_content_area);
		ldsp_PT_header = (LinearLayout) findViewById(R.id.ldsp_PT_header);
		ldsp_MoreApps = (ScrollView) findViewById(R.id.ldsp_MoreApps);
		scrollContents = (LinearLayout) findViewById(R.id.scrollContents);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Constants.DEVICE_WIDTH, height_ratio * 12);
		params.gravity = Gravity.TOP;
		ldsp_mkt_topbar_flower.setLayoutParams(params);

		FrameLayout.LayoutParams frameparam = new FrameLayout.LayoutParams(height_ratio * 40, height_ratio * 12);
		frameparam.gravity = Gravity.TOP | Gravity.RIGHT;
		ldsp_mkt_top_flower.setLayoutParams(frameparam);

		params = new FrameLayout.LayoutParams(Constants.DEVICE_WIDTH, height_ratio * 12);
		params.gravity = Gravity.BOTTOM;
		ldsp_mkt_bottombar_flower.setLayoutParams(params);

		FrameLayout.LayoutParams content_layoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
		        FrameLayout.LayoutParams.MATCH_PARENT);
		content_layoutParam.setMargins(width_ratio * 2, width_ratio * 2, width_ratio * 2, 0);
		ldsp_content_area.setLayoutParams(content_layoutParam);

		// The right pane takes weight 1 against the left pane's 2.5, so it gets about 29% of the
		// width; its margins keep it clear of the 12-ratio top bar and the bottom bar area.
		LayoutParams rightpaneparam = new LayoutParams(0, LayoutParams.MATCH_PARENT);
		rightpaneparam.weight = 1;
		rightpaneparam.topMargin = height_ratio * 12;
		rightpaneparam.bottomMargin = height_ratio * 14;
		ldsp_RightPane.setLayoutParams(rightpaneparam);

		// One params object is shared by three views; each of the name field, email field and
		// status text takes an equal weighted share of the right pane's height.
		LayoutParams right_pane_textparam = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		right_pane_textparam.weight = 1;
		right_pane_textparam.setMargins(height_ratio, 0, 0, height_ratio);
		ldsp_username.setLayoutParams(right_pane_textparam);
		ldsp_emailaddress.setLayoutParams(right_pane_textparam);

		ldsp_subscription_text.setLayoutParams(right_pane_textparam);

		ldsp_subscription_text.setTypeface(font);
		ldsp_subscription_text.setTextColor(Color.parseColor("#59352D"));
		ldsp_subscription_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, height_ratio * 4);
		ldsp_subscription_text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		LayoutParams leftpaneparam = new LayoutParams(0, LayoutParams.MATCH_PARENT);
		leftpaneparam.weight = 2.5f;
		ldsp_LeftPane.setLayoutParams(leftpaneparam);

		LayoutParams social_buttonsparam = new LayoutParams(height_ratio * 21, LayoutParams.MATCH_PARENT);
		ldsp_btn_back.setLayoutParams(social_buttonsparam);

		LayoutParams ldsp_btn_PTparam = new LayoutParams(height_ratio * 50, height_ratio * 15);
		ldsp_btn_PT.setLayoutParams(ldsp_btn_PTparam);
		ldsp_btn_PT.setTextSize(TypedValue.COMPLEX_UNIT_PX, height_ratio * 5);
		ldsp_btn_PT.setTypeface(font, Typeface.BOLD);
		ldsp_btn_PT.setTextColor(Color.parseColor("#59352D"));
		ldsp_btn_PT.setGravity(Gravity.CENTER);
		ldsp_btn_PT.setSingleLine();

		LinearLayout.LayoutParams ldsp_PT_header_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
		        LinearLayout.LayoutParams.WRAP_CONTENT);
		ldsp_PT_header.setLayoutParams(ldsp_PT_header_param);

		LinearLayout.LayoutParams ldsp_moreApps_text_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
		        height_ratio * 12);
		ldsp_moreApps_text_param.gravity = Gravity.LEFT;

		ldsp_moreApps_text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		ldsp_moreApps_text.setTypeface(font, Typeface.BOLD);
		ldsp_moreApps_text.setTextColor(Color.parseColor("#A65E46"));
		ldsp_moreApps_text.setLayoutParams(ldsp_moreApps_text_param);
		ldsp_moreApps_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, height_ratio * 8);

		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height_ratio * 75);
		PT_text_body.setLayoutParams(param);
		// Kept equal to the panel height set just above so that the apps area's translation
		// matches the space the panel occupies.
		ViewHeight = height_ratio * 75;
		PT_text_body.setMovementMethod(new ScrollingMovementMethod());
		PT_text_body.setPadding(width_ratio * 5, width_ratio * 5, width_ratio * 5, width_ratio * 5);
		PT_text_body.setTypeface(font);
		PT_text_body.setTextColor(Color.parseColor("#59352D"));
		PT_text_body.setTextSize(TypedValue.COMPLEX_UNIT_PX, height_ratio * 5.5f);

		// With height 800 (ratio 8), the expanded area is 800 - 144 = 656 px and the collapsed one
		// is 800 - (200 + 360) = 240 px.
		AppsAreaExpanded = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Constants.DEVICE_HEIGHT - height_ratio
		        * 18);
		AppsAreaCollapsed = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Constants.DEVICE_HEIGHT
		        - (height_ratio * 25 + height_ratio * 45));
		scrollContents.setPadding(0, 0, 0, height_ratio * 10);
		ldsp_apps_area.setLayoutParams(AppsAreaCollapsed);
		ldsp_apps_area.setPadding(0, width_ratio * 1, 0, 0);
		// Starts the apps area pushed down by the panel height, matching the initial state in
		// which the description is visible.
		ldsp_apps_area.animate().translationY(ViewHeight);

		ldsp_btn_problem.setOnClickListener(this);
		ldsp_btn_suggestion.setOnClickListener(this);
		ldsp_btn_PT.setOnClickListener(this);
		ldsp_btn_website.setOnClickListener(this);
		ldsp_btn_share.setOnClickListener(this);
		ldsp_btn_email.setOnClickListener(this);
		ldsp_btn_rate.setOnClickListener(this);
		ldsp_btn_back.setOnClickListener(this);
		ldsp_username.setSingleLine(true);
		ldsp_emailaddress.setSingleLine(true);

		ldsp_username.setTypeface(font);
		ldsp_emailaddress.setTypeface(font);

		ldsp_emailaddress.setHint("Email");
		ldsp_username.setHint("Name");
		ldsp_username.setTextColor(Color.parseColor("#59352D"));
		ldsp_username.setHintTextColor(Color.parseColor("#59352D"));
		ldsp_emailaddress.setHintTextColor(Color.parseColor("#59352D"));
		ldsp_emailaddress.setTextColor(Color.parseColor("#59352D"));
		ldsp_username.setTextSize(TypedValue.COMPLEX_UNIT_PX, height_ratio * 6);
		ldsp_emailaddress.setTextSize(TypedValue.COMPLEX_UNIT_PX, height_ratio * 6);
		// The name field's action moves focus to the email field and the email field's action
		// closes the keyboard; the no-extract flag keeps the full-screen text editor from covering
		// the landscape layout.
		ldsp_username.setImeOptions(EditorInfo.IME_ACTION_NEXT | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		ldsp_emailaddress.setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
	}

	/**
	 * Called from OrderLists after ParentArray is filled. For each group it adds a heading, except
	 * for the first group, then rows of two cells holding an icon and a description, and wires
	 * each filled cell to open that app's store page.
	 */
	void MoreAppsScroller() throws JSONException {

		getIconUrl();

		LinearLayout.LayoutParams rootparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
		        LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams cellParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		cellParam.weight = 1;
		cellParam.setMargins(height_ratio, height_ratio, height_ratio, height_ratio);
		LinearLayout.LayoutParams childparam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		childparam.gravity = Gravity.CENTER;
		LinearLayout.LayoutParams textview_param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		textview_param.gravity = Gravity.CENTER;
		LinearLayout.LayoutParams heading_param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height_ratio * 10);
		heading_param.leftMargin = height_ratio * 2;
		heading_param.topMargin = height_ratio * 7;
		heading_param.bottomMargin = height_ratio * 2;
		ldsp_moreApps_text.setTypeface(font, Typeface.BOLD);

		// The three per-cell lists are replaced for each group, so click listeners capture indexes
		// rather than these lists.
		for (int p = 0; p < ParentArray.size(); p++) {
			ImageContainers = new ArrayList<ImageView>();
			TextContainers = new ArrayList<TextView>();
			InnerContainersList = new ArrayList<LinearLayout>();
			if (p != 0) {
				autofitText apps_area_heading = new autofitText(this);
				apps_area_heading.setLayoutParams(heading_param);
				apps_area_heading.setText(ParentArray.get(p).get(0).getString("displayHeading"));
				apps_area_heading.setTextColor(Color.parseColor("#A65E46"));
				apps_area_heading.setTypeface(font, Typeface.ITALIC);
				apps_area_heading.setTextSize(TypedValue.COMPLEX_UNIT_PX, height_ratio * 4);
				scrollContents.addView(apps_area_heading);
			}

			int looplimit;
			// Number of rows is the group size divided by two, rounded up: 4 apps give 2 rows, 5
			// apps give 2 + 1 = 3 rows.
			if (Math.floor(ParentArray.get(p).size()) % 2 == 0) {
				looplimit = (int) Math.floor(ParentArray.get(p).size() / 2);

			} else
				looplimit = (int) Math.floor(ParentArray.get(p).size() / 2) + 1;

			for (int i = 0; i < looplimit; i++) {
				LinearLayout OuterContainers = new LinearLayout(this);
				OuterContainers.setOrientation(LinearLayout.HORIZONTAL);
				OuterContainers.setLayoutParams(rootparam);
				scrollContents.addView(OuterContainers);
				// Each row always receives two cells, so a group with an odd count has one more
				// cell than apps.
				for (int k = 0; k < 2; k++) {
					LinearLayout InnerContainers = new LinearLayout(this);
					InnerContainers.setOrientation(LinearLayout.HORIZONTAL);
					InnerContainers.setLayoutParams(cellParam);
					InnerContainersList.add(InnerContainers);
					OuterContainers.addView(InnerContainers);

					IconImage = new ImageView(this);
					IconImage.setAdjustViewBounds(true);
					ImageContainers.add(IconImage);

					AutoResizer Text = new AutoResizer(this);
					Text.setLayoutParams(textview_param);
					Text.setTextColor(Color.parseColor("#A5883C"));
					Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, height_ratio * 4);
					Text.setTypeface(font);

					TextContainers.add(Text);

					InnerContainers.addView(IconImage);
					InnerContainers.addView(Text);
				}
			}

			// Only cells with an app get the border, padding, text and click listener; in a 5-app
			// group the sixth cell stays as a bare, non-clickable placeholder.
			for (int i = 0; i < ParentArray.get(p).size(); i++) {
				InnerContainersList.get(i).setBackgroundResource(R.drawable.mkt_border);
				InnerContainersList.get(i).setPadding(height_ratio * 2, height_ratio * 2, height_ratio * 2, height_ratio * 2);
				ImageContainers.get(i).setAdjustViewBounds(true);
				ImageContainers.get(i).setLayoutParams(childparam);
				TextContainers.get(i).setText(ParentArray.get(p).get(i).getString("appMiniDescription"));
				// The icon and text are made non-clickable so taps fall through to the cell's
				// listener.
				TextContainers.get(i).setClickable(false);
				ImageContainers.get(i).setClickable(false);
				// Final copies of the loop indexes let the listener look up the store id in
				// ParentArray at click time; a JSONException there is only printed.
				final int parentIndex = p;
				final int ChildIndex = i;
				InnerContainersList.get(i).setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						try {
							OpenStore("https://play.google.com/store/apps/details?id=" + ParentArray.get(parentIndex).get(ChildIndex).getString("androidStoreID"));
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
			}
		}
		// Two seconds after the grid is built, the description is collapsed if it is still
		// visible, revealing the apps.
		new Handler().postDelayed(new Runnable() {

			public void run() {
				if (PT_text_body.isShown())
					toggle_contents();
			}
		}, 2000);
	}

	private String getIconUrl() {
		return "http://www.kids-apps.example/mktSlideProj/mktg_icons/144/";
	}

	/**
	 * Opens the URL with an ACTION_VIEW intent; no handler check is made here, so a device without
	 * a matching app would throw.
	 */
	void OpenStore(String URL) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL)));
	}

	/**
	 * Flips between two states using the panel's visibility as the current state. Shown: slide it
	 * up, hide it, move the apps area to 0 and use the expanded size. Hidden: show it first so the
	 * slide-down animation is visible, then move the apps area down by ViewHeight and use the
	 * collapsed size.
	 */
	public void toggle_contents() {

		if (PT_text_body.isShown()) {
			slide_up(PT_text_body, ldsp_apps_area);
			PT_text_body.setVisibility(View.GONE);
			ldsp_apps_area.setLayoutParams(AppsAreaExpanded);

		} else {
			PT_text_body.setVisibility(View.VISIBLE);
			slide_down(PT_text_body, ldsp_apps_area);
			ldsp_apps_area.setLayoutParams(AppsAreaCollapsed);
		}

	}

	/**
	 * Plays the text_down animation on slideview and moves view1 down by ViewHeight over 500 ms.
	 * Nothing happens when the animation fails to load or slideview is null; view1 must not be
	 * null.
	 */
	public void slide_down(View slideview, View view1) {
		Animation slidedown = AnimationUtils.loadAnimation(this, R.anim.text_down);

		if (slidedown != null) {
			slidedown.reset();
			if (slideview != null) {
				slideview.clearAnimation();
				slideview.startAnimation(slidedown);
				view1.animate().translationY(ViewHeight).setDuration(500);
			}
		}

	}

	/**
	 * Reverse of slide_down: plays text_up on slideview and returns view1 to translation 0 over
	 * 500 ms, under the same null checks.
	 */
	public void slide_up(View slideview, View view1) {

		Animation slideup = AnimationUtils.loadAnimation(this, R.anim.text_up);

		if (slideup != null) {
			slideup.reset();
			if (slideview != null) {
				slideview.clearAnimation();
				slideview.startAnimation(slideup);
				view1.animate().translationY(0).setDuration(500);
			}
		}

	}

	/**
	 * Background JSON fetch with a progress dialog, used both for the catalog and for
	 * subscriptions. Its own url field shadows the activity's url and decides which branch
	 * onPostExecute takes.
	 */
	private class JSONParse extends AsyncTask<String, String, JSONArray> {

		private ProgressDialog pDialog;
		String url = null;
		String ProgressText = null;

		public JSONParse(String URl, String Text) {
			url = URl;
			ProgressText = Text;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(mkt_slide.this);
			pDialog.setMessage(ProgressText + "...");
			pDialog.setIndeterminate(false);
			// Cancelable means a back press only closes the dialog; the download still runs and
			// onPostExecute still fills the views.
			pDialog.setCancelable(true);
			pDialog.show();

		}

		@Override
		protected JSONArray doInBackground(String... args) {
			JSONParser jParser = new JSONParser();

			// Runs off the main thread; the result may be null, which onPostExecute treats as a
			// connection failure.
			JSONArray json = jParser.getJSONFromUrl(url);

			return json;
		}

		@Override
		protected void onPostExecute(final JSONArray jsonArray) {

			pDialog.dismiss();
			try {
				if (jsonArray != null) {
					lengthOfJsonArray = jsonArray.length();

					System.out.println("length of json array:" + lengthOfJsonArray);
					if (lengthOfJsonArray != 0) {

						if (url.contains("index.php?platform=androidStoreID")) {

							// Element 0 of the catalog holds the screen texts under "displayData";
							// app entries start at element 1.
							PT_text_body.setText(jsonArray.getJSONObject(0).getJSONObject("displayData").getString("detail"));
							ldsp_moreApps_text.setText(jsonArray.getJSONObject(0).getJSONObject("displayData").getString("moreAppsText"));
							ldsp_btn_PT.setText(jsonArray.getJSONObject(0).getJSONObject("displayData").getString("heading"));
							JSONObject object;
							for (int i = 1; i < jsonArray.length(); i++) {
								object = jsonArray.getJSONObject(i).getJSONObject("app");
								// Any category not starting with "Professional" is filed under
								// KinderGarten, including an empty category.
								if (!object.getString("category").startsWith("Professional")) {
									KinderGarten.add(object);
								} else
									Professional.add(object);
							}
							this.pDialog.dismiss();
							// Runs only after both lists are filled, since OrderLists groups them
							// and then builds the grid.
							OrderLists();
						} else {

							if (url.contains("enterSubscribers.php?userNames")) {

								// A subscription reply without "urlresponse" is treated like a
								// failed request; a reply whose text contains "success" in any
								// case also clears both fields.
								if (jsonArray.getJSONObject(0).has("urlresponse")) {
									ldsp_subscription_text.setText(jsonArray.getJSONObject(0).getString("urlresponse"));
									if (jsonArray.getJSONObject(0).getString("urlresponse").toLowerCase().contains("success")) {
										ldsp_username.setText("");
										ldsp_emailaddress.setText("");

									}
								} else {
									try {
										if (!isNetworkAvailable())
											Showdialog("You must be connected to internet");
										else
											Showdialog("Service is temporarily unavailble");
									} catch (UnknownHostException e) {
										e.printStackTrace();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}

							}

						}

					}

				} else {
					try {
						if (!isNetworkAvailable())
							Showdialog("You must be connected to internet");
						else
							Showdialog("Service is temporarily unavailble");
					} catch (UnknownHostException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
				Showdialog("Service is temporarily unavailble");
			}

		}
	}

	/**
	 * Returns true when an active network is connected or connecting; this only tells which
	 * message to show, not whether the server can be reached.
	 */
	private boolean isNetworkAvailable() throws UnknownHostException, IOException {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}

	/**
	 * Modal dialog that cannot be cancelled; its only button closes the activity, so each failure
	 * path that calls it ends the screen.
	 */
	void Showdialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Connection Failed");
		builder.setMessage(msg).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {
				finish();
			}
		});
		builder.create();
		builder.show();
	}

	/**
	 * Builds ParentArray from both lists, with the KinderGarten groups first, then the
	 * Professional groups, and finishes by calling MoreAppsScroller.
	 */
	void OrderLists() throws JSONException {
		ParentArray = new ArrayList<ArrayList<JSONObject>>();

		if (KinderGarten.size() != 0) {

			Collections.sort(KinderGarten, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject o1, JSONObject o2) {
					String x1 = "";
					String x2 = "";
					try {
						x1 = o1.getString("displayHeading").toLowerCase();
						x2 = o2.getString("displayHeading").toLowerCase();
					} catch (JSONException e) {
						e.printStackTrace();
						return 0;
					}

					return x1.compareTo(x2);
				}
			});

			// Each match rotates the whole list right by one. For sorted headings [A, B, J1, J2]
			// with preferred prefix "J": at i=2 the list becomes [J2, A, B, J1], and at i=3 it
			// becomes [J1, J2, A, B].
			for (int i = 0; i < KinderGarten.size(); i++) {
				if (KinderGarten.get(i).getString("displayHeading").startsWith(displayHeading)) {
					Collections.rotate(KinderGarten, 1);

				}
			}

			// Split the list into groups of consecutive entries sharing a display heading
			int startIndex = 0, endIndex = 0;
			String curr_ID = displayHeading;

			// Heading matching uses startsWith, so a heading that only extends the current one
			// joins the current group. The i-- re-examines the entry that ended a group against
			// its own heading, so it opens the next group. For headings [A, A, B], the groups are
			// [A, A] and [B].
			for (int i = 0; i < KinderGarten.size(); i++) {
				if (KinderGarten.get(i).getString("displayHeading").startsWith(curr_ID)) {
					endIndex++;
				} else {

					ArrayList<JSONObject> innerArray = new ArrayList<JSONObject>();
					innerArray.addAll(KinderGarten.subList(startIndex, endIndex));
					ParentArray.add(innerArray);
					curr_ID = KinderGarten.get(i).getString("displayHeading");
					startIndex = endIndex;
					i--;
				}

			}
			// Closes the last run, which the loop never adds itself.
			ArrayList<JSONObject> outerArray = new ArrayList<JSONObject>();
			outerArray.addAll(KinderGarten.subList(startIndex, endIndex));
			ParentArray.add(outerArray);

		}
		if (Professional.size() != 0) {
			// Professional entries are not sorted, so runs are grouped in the order the server
			// returned them, starting from the first entry's heading.
			int startIndex = 0, endIndex = 0;
			String curr_ID = Professional.get(0).getString("displayHeading");
			for (int i = 0; i < Professional.size(); i++) {
				if (Professional.get(i).getString("displayHeading").startsWith(curr_ID))
					endIndex++;
				else {
					ArrayList<JSONObject> innerArray = new ArrayList<JSONObject>();
					innerArray.addAll(Professional.subList(startIndex, endIndex));
					ParentArray.add(innerArray);
					curr_ID = Professional.get(i).getString("displayHeading");
					startIndex = endIndex;
					i--;
				}

			}
			ArrayList<JSONObject> outerArray = new ArrayList<JSONObject>();
			outerArray.addAll(Professional.subList(startIndex, endIndex));
			ParentArray.add(outerArray);
		}

		MoreAppsScroller();

	}

	/**
	 * Opens a mail chooser addressed to Email with AppName plus a fixed suffix as the subject; if
	 * no app can handle it, a toast is shown instead of throwing.
	 */
	void OpenMail(String AppName, String Email, View v) {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("message/rfc822");
		i.putExtra(Intent.EXTRA_EMAIL, new String[] { Email });
		i.putExtra(Intent.EXTRA_SUBJECT, AppName + " (AVB_en , v:2  , Android)");
		i.putExtra(Intent.EXTRA_TEXT, "");
		try {
			startActivity(Intent.createChooser(i, "Send mail..."));
		} catch (android.content.ActivityNotFoundException ex) {
			Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Shares this app's store link as plain text through a chooser.
	 */
	void OpenSharing(View v) {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String shareBody = "https://play.google.com/store/apps/details?id=" + this.getPackageName();
		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		startActivity(Intent.createChooser(sharingIntent, "Share Using..."));

	}

	String subscriptionResponseUrl(String userName, String emailAddress) throws JSONException {
		// The first listed app's category; empty while no app is loaded. The first group is empty
		// when no app has the preferred heading.
		String category = "";
		if (ParentArray != null) {
			for (ArrayList<JSONObject> group : ParentArray) {
				if (group.size() > 0) {
					category = group.get(0).getString("category");
					break;
				}
			}
		}
		// Name and email go through Uri.encode; category and the language codes do not, and the
		// final replaceAll turns any of their spaces into %20, e.g. "Kindergarten Apps" becomes
		// "Kindergarten%20Apps".
		String s = "https://www.kids-apps.example/mktSlideProj/enterSubscribers.php?userNames=" + Uri.encode(userName) + "&emailAddress=" + Uri.encode(emailAddress)
		        + "&category=" + category + "&deviceLanguage=" + Locale.getDefault().getLanguage()
		        + "&appLanguage=" + locallanguage + "&paid=No" + "&platform=android";
		return s.replaceAll(" ", "%20");
	}

	String setUrl(String Name, String EmailAddress) throws JSONException {

		return subscriptionResponseUrl(Name, EmailAddress);
	}

	/**
	 * Both trimmed fields must be non-empty and the email must match Patterns.EMAIL_ADDRESS before
	 * the subscription request starts; otherwise only the status text changes.
	 */
	void ValidateEmailAndResponed() throws JSONException {

		String UserEmail = ldsp_emailaddress.getText().toString().trim();
		String name = ldsp_username.getText().toString().trim();

		if (UserEmail.length() > 0 && name.length() > 0) {
			if (Patterns.EMAIL_ADDRESS.matcher(UserEmail).matches() && !ldsp_username.getText().toString().isEmpty())
				new JSONParse(setUrl(name, UserEmail), "Subscribing").execute();
			else
				ldsp_subscription_text.setText("Please enter valid username or email");
		} else {
			ldsp_subscription_text.setText("Please enter valid username or email");
		}
	}

	public void onClick(View v) {

		if (v.getId() == R.id.ldsp_btn_PT) {
			toggle_contents();
		} else if (v.getId() == R.id.ldsp_btn_website) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.kids-apps.example/")));
		} else if (v.getId() == R.id.ldsp_btn_problem) {
			OpenMail("Report a Problem (JP123FK , 1.0 , Android)", "info@kids-apps.example", v);
		} else if (v.getId() == R.id.ldsp_btn_suggestion) {
			OpenMail("Suggest an improvement (JP123FK , 1.0 , Android)", "suggestion@kids-apps.example", v);
		} else if (v.getId() == R.id.ldsp_btn_email) {
			// Keyboard is hidden before validation so that the status text and progress dialog are
			// not covered.
			hideSoftKeyboard(this);
			try {
				ValidateEmailAndResponed();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (v.getId() == R.id.ldsp_btn_rate) {
			OpenStore("https://play.google.com/store/apps/details?id=" + this.getPackageName());
		} else if (v.getId() == R.id.ldsp_btn_back) {
			this.finish();
		} else if (v.getId() == R.id.ldsp_btn_share) {
			OpenSharing(v);
		}
	}

	/**
	 * Does nothing when no view has focus, since there is no window token to pass.
	 */
	public static void hideSoftKeyboard(Activity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		View focused = activity.getCurrentFocus();
		if (focused != null) {
			inputMethodManager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
		}
	}

	/**
	 * Walks the view tree recursively from the given root and adds a touch listener to every view
	 * except text fields, the heading button and the description body. Touching any of those views
	 * hides the keyboard and collapses the description.
	 */
	public void setupUI(View view, final int id) {

		// Set up touch listener for non-text box views to hide keyboard.
		if (!(view instanceof EditText) && id != R.id.ldsp_btn_PT && id != R.id.ldsp_PT_text_body) {

			view.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					hideSoftKeyboard(mkt_slide.this);
					if (PT_text_body.isShown())
						toggle_contents();
					// Returning false leaves the touch unconsumed, so clicks and scrolling on the
					// view still work.
					return false;
				}
			});
		}

		// If a layout container, iterate over children and seed recursion.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View innerView = ((ViewGroup) view).getChildAt(i);

				setupUI(innerView, innerView.getId());
			}
		}
	}

	@Override
	protected void onResume() {

		// Clears both fields every time the screen resumes, including the first start, so typed
		// details are not kept after leaving.
		ldsp_emailaddress.setText("");
		ldsp_username.setText("");
		super.onResume();

	}

}
