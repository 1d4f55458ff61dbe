/*
 * Binds a list of Apps models to rows inflated from adapter_app, filling each row with the app's
 * name, star rating and icon, and making a tap call SnapAdapter.openMarket with the app's store
 * ID. The horizontal flag is fixed at construction, and it only decides whether each row is
 * stretched to the parent's width. The list reference is kept as given, so the row count and
 * contents follow whatever that list holds when RecyclerView asks.
 */
package com.alvilix.moreapps;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvilix.moreapps.models.Apps;

import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/**
 * The apps of one section: icon, name and rating; a tap opens the app's store page.
 */
public class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

    /**
     * When false, onCreateViewHolder widens every inflated row to MATCH_PARENT. When true, each
     * row keeps the width its layout declares.
     */
    private final boolean mHorizontal;
    private final List<Apps> mApps;

    public Adapter(boolean horizontal, List<Apps> apps) {
        mHorizontal = horizontal;
        mApps = apps;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconImageView;
        public TextView nameTextView;
        public MaterialRatingBar ratingBar;

        public ViewHolder(View itemView) {
            super(itemView);
            iconImageView = itemView.findViewById(R.id.app_icon);
            nameTextView = itemView.findViewById(R.id.app_name);
            ratingBar = itemView.findViewById(R.id.app_rating);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_app, parent, false);
        // A vertical section gives each app a whole row.
        if (!mHorizontal) {
            v.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Apps app = mApps.get(position);
        holder.nameTextView.setText(app.getAppName());
        // A null average rating shows as zero stars instead of failing when the Double is unboxed.
        holder.ratingBar.setRating(app.getAverageRating() == null ? 0 : app.getAverageRating().floatValue());
        // Every "~/" is stripped from the stored icon path before it is appended to the base
        // address, so "~/stars.png" ends the address as "stars.png".
        GlideApp.with(holder.iconImageView.getContext()).load("http://media-host.example/apps/marketing/" + app.getAppIcon().replace("~/", "")).centerCrop().into(holder.iconImageView);
        // A new listener is set on every bind, so a recycled row opens the app it is bound to now,
        // not the one it first showed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SnapAdapter.openMarket(v.getContext(), app.getStoreID(), v.getContext().getString(R.string.app_name));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mApps.size();
    }
}
