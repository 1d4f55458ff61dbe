/*
 * A RecyclerView adapter that shows a list of rows ("snaps"), each with a title and a nested
 * RecyclerView of apps, followed by an optional footer card for the current app. addSnap drops
 * entries whose store ID matches MoreApps.appPackage and skips any snap left with no apps.
 * setFooter adds one extra position after the last snap. getItemViewType chooses a vertical,
 * horizontal or footer layout, and onCreateViewHolder inflates it. onBindViewHolder sets each
 * inner list's layout manager and snap helper from the snap's gravity, or wires the footer's icon,
 * rating, support, share and store-link actions.
 */
package com.alvilix.moreapps;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import com.alvilix.moreapps.events.RxBus;
import com.alvilix.moreapps.events.RxEvent;
import com.alvilix.moreapps.models.Apps;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class SnapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Returned for snaps with gravity TOP, CENTER_VERTICAL or BOTTOM; any other gravity gives
     * HORIZONTAL.
     */
    public static final int VERTICAL = 0;

    public static final int HORIZONTAL = 1;

    /**
     * Kept apart from VERTICAL and HORIZONTAL so the footer gets its own layout and holder type.
     */
    private static final int FOOTER_VIEW      = 2;

    /**
     * Snaps in display order, so list index equals adapter position for every row except the
     * footer.
     */
    private ArrayList<Snap> mSnaps;

    /**
     * When non-null, counts as one extra item placed after all snaps.
     */
    private Apps            footer;

    /**
     * Stops the outer list from taking the gesture, so a vertical inner list can scroll inside it.
     * Returning false lets the inner list still handle the event itself.
     */
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        }
    };

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView     snapTextView;
        public RecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);

            snapTextView = itemView.findViewById(R.id.snapTextView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
        }
    }

    public static class FooterVH extends RecyclerView.ViewHolder {

        public ImageView thisAppIcon;
        public TextView          thisNameTextView;
        public AppCompatButton supportButton;
        public AppCompatButton shareButton;
        public MaterialRatingBar ratingBar;
        public CardView thisAppCard;

        public FooterVH(View itemView) {
            super(itemView);

            thisAppIcon     = itemView.findViewById(R.id.this_imageView);
            thisNameTextView  = itemView.findViewById(R.id.this_nameTextView);
            supportButton    = itemView.findViewById(R.id.support_button);
            shareButton = itemView.findViewById(R.id.share_button);
            ratingBar = itemView.findViewById(R.id.this_star_rating);
            thisAppCard = itemView.findViewById(R.id.this_app_cardview);

        }
    }

    public SnapAdapter() {
        mSnaps = new ArrayList<>();
    }

    public void addSnap(Snap snap){
        if(checkListForThisApp(snap.getApps()).size() > 0)
            mSnaps.add(snap);
    }

    /**
     * Matching entries are collected first and removed afterwards, because removing while
     * iterating with for-each would throw ConcurrentModificationException. The list returned by
     * getApps is changed in place, and matching ignores case. Example: [x, appPackage] becomes
     * [x], size 1, so addSnap keeps the snap.
     */
    private List<Apps> checkListForThisApp(List<Apps> apps){
        List<Apps> thisApp = new ArrayList<>();
        for(Apps app : apps){
            if(app.getStoreID().equalsIgnoreCase(MoreApps.appPackage))
                thisApp.add(app);
        }
        apps.removeAll(thisApp);
        return apps;
    }

    public void setFooter(Apps apps){
        footer = apps;
    }


    @Override
    public int getItemViewType(int position) {
        // Checked before mSnaps.get, because the footer position equals mSnaps.size() and would be
        // out of bounds.
        if (isPositionFooter(position))
            return FOOTER_VIEW;

        switch (mSnaps.get(position).getGravity()) {
            case Gravity.TOP:
            case Gravity.CENTER_VERTICAL:
            case Gravity.BOTTOM:
                return VERTICAL;
            default:
                return HORIZONTAL;
        }
    }

    private boolean isPositionFooter(int position) {
        // With 3 snaps the footer sits at position 3. getItemCount only counts that position when
        // a footer is set.
        return position == mSnaps.size();
    }

    /**
     * Only the snap list is emptied. The footer stays set and no change notification is sent here.
     */
    public void clearAdapter() {
        mSnaps.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v ;
        if (viewType==FOOTER_VIEW) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.this_app, parent, false);
            return new FooterVH(v);
        }

        if (viewType == VERTICAL) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_snap_vertical, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_snap, parent, false);
        }

        // Only vertical rows get the touch listener, since their scroll direction matches the
        // outer list's.
        if (viewType == VERTICAL)
            v.findViewById(R.id.recyclerView).setOnTouchListener(mTouchListener);

        return new ViewHolder(v);
    }

    /**
     * Spaces in appName become %2520, an encoded "%20", because the whole referrer value is itself
     * URL-encoded inside the URL. The Play Store app is tried first. If no activity can handle
     * that, the same URL is opened with any ACTION_VIEW handler.
     */
    static void openMarket(Context context, String packageId, String appName){
        String referrer         = "https://play.google.com/store/apps/details?id=" + packageId +
                "&referrer=utm_source%3DMarketing%2520Slide%26utm_medium%3D" + appName.replaceAll(" ", "%2520") +
                "%26utm_campaign%3DInhouse%2520promotion";
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(referrer));
            intent.setPackage("com.android.vending");
            context.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(
                    Intent.ACTION_VIEW, Uri.parse(referrer)));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Takes the footer branch only when a footer exists. Every other holder is bound as a snap
        // row.
        if (holder instanceof FooterVH && footer!= null) {
            ((FooterVH) holder).thisNameTextView.setText(footer.getAppName());
            try{
                // The stored icon path has its "~/" removed before it is appended to the media
                // host URL. The catch covers a null icon path or view.
                GlideApp.with(((FooterVH) holder).thisAppIcon.getContext()).load("http://media-host.example/apps/marketing/" + footer.getAppIcon().replace("~/", "")).centerCrop().into(((FooterVH) holder).thisAppIcon);
            }catch (NullPointerException e){
                e.printStackTrace();
            }
            ((FooterVH) holder).ratingBar.setRating(footer.getAverageRating() == null ? 0 : footer.getAverageRating().floatValue());

            // setup buttons
            ((FooterVH) holder).supportButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // A mailto URI with SENDTO limits the chooser to email apps.
                    Intent emailIntent     = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto", "support@contact.example", null));
                    String sub = "Report a problem ( " + footer.getAppName() + " 'Android' ) 1.0.2";
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, sub);
                    view.getContext().startActivity(Intent.createChooser(emailIntent, "Email VIA"));
                }
            });

            ((FooterVH) holder).shareButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    // The shared text is the share_message string with the footer app's store ID
                    // appended.
                    share.putExtra(Intent.EXTRA_TEXT, v.getContext().getString(R.string.share_message) + footer.getStoreID());
                    Intent sharing = new Intent(Intent.ACTION_CHOOSER);
                    sharing.putExtra(Intent.EXTRA_INTENT, share);
                    sharing.putExtra(Intent.EXTRA_TITLE, "Share VIA");
                    v.getContext().startActivity(sharing);
                }
            });

            ((FooterVH) holder).thisAppCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is published on RxBus before the store opens. openMarket receives
                    // this app's own app_name as its appName argument, so it appears in
                    // utm_medium.
                    String event = footer.getAppName() + " ( 'Android' ) ";
                    RxBus.INSTANCE.publish(new RxEvent.AppClickEvent(event));
                   openMarket(v.getContext(), footer.getStoreID(), ((FooterVH) holder).ratingBar.getContext().getString(R.string.app_name));
                }
            });
        } else {
            Snap snap = mSnaps.get(position);
            ViewHolder cHolder = (ViewHolder) holder;
            cHolder.snapTextView.setText(snap.getText());

            // START and END give a horizontal list with a GravitySnapHelper aligned to that edge.
            if (snap.getGravity() == Gravity.START || snap.getGravity() == Gravity.END) {
                cHolder.recyclerView.setLayoutManager(new LinearLayoutManager(cHolder.recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
                // A recycled row may still have an earlier snap helper attached.
                // attachToRecyclerView throws IllegalStateException if an OnFlingListener is
                // already set, so the listener is cleared first.
                cHolder.recyclerView.setOnFlingListener(null);
                new GravitySnapHelper(snap.getGravity()).attachToRecyclerView(cHolder.recyclerView);
            } else if (snap.getGravity() == Gravity.CENTER_HORIZONTAL || snap.getGravity() == Gravity.CENTER_VERTICAL ||
                    snap.getGravity() == Gravity.CENTER) {
                // CENTER_HORIZONTAL scrolls horizontally, while CENTER_VERTICAL and CENTER scroll
                // vertically. In every case LinearSnapHelper snaps items to the center.
                cHolder.recyclerView.setLayoutManager(new LinearLayoutManager(cHolder.recyclerView.getContext(), snap.getGravity() == Gravity.CENTER_HORIZONTAL ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL, false));
                cHolder.recyclerView.setOnFlingListener(null);
                new LinearSnapHelper().attachToRecyclerView(cHolder.recyclerView);
            } else {
                // Any remaining gravity, such as TOP or BOTTOM, uses the default vertical
                // orientation with edge snapping.
                cHolder.recyclerView.setLayoutManager(new LinearLayoutManager(cHolder.recyclerView.getContext()));
                cHolder.recyclerView.setOnFlingListener(null);
                new GravitySnapHelper(snap.getGravity()).attachToRecyclerView(cHolder.recyclerView);
            }

            // The boolean is true exactly for the gravities that got a horizontal layout manager
            // above.
            Adapter adapter = new Adapter(
                    snap.getGravity() == Gravity.START || snap.getGravity() == Gravity.END ||
                            snap.getGravity() == Gravity.CENTER_HORIZONTAL,
                    snap.getApps());
            cHolder.recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public int getItemCount() {
        // For example, 3 snaps with a footer give 4 items, and without a footer give 3.
        return footer == null ? mSnaps.size() : mSnaps.size() + 1;
    }
}
