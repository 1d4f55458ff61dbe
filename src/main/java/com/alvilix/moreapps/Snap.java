package com.alvilix.moreapps;

import com.alvilix.moreapps.models.Apps;

import java.util.List;

/**
 * One section of the more-apps list: how it lays out and snaps (a Gravity), its title and its apps.
 */
public class Snap {

    private final int mGravity;
    private final String mText;
    private final List<Apps> mApps;

    /**
     * The list is kept by reference, so later changes to it show in the section.
     */
    public Snap(int gravity, String text, List<Apps> apps) {
        mGravity = gravity;
        mText = text;
        mApps = apps;
    }

    public int getGravity() {
        return mGravity;
    }

    public String getText() {
        return mText;
    }

    public List<Apps> getApps() {
        return mApps;
    }
}
