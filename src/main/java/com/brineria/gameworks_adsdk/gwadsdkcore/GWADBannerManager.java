/*
 * One shared instance adds views to the activity's content root and takes them out again.
 */
package com.brineria.gameworks_adsdk.gwadsdkcore;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Puts banner containers into the activity's root content and takes them out again.
 */
public class GWADBannerManager
{
    private static final GWADBannerManager instance = new GWADBannerManager();

    public static GWADBannerManager GetInstance()
    {
        return instance;
    }

    public void addViewToRoot(Activity activity, View view, ViewGroup.LayoutParams layoutParams)
    {
        // Each call looks the content root up again, so it works with whichever activity is
        // passed.
        ViewGroup root = activity.findViewById(android.R.id.content);
        root.addView(view, layoutParams);
    }

    public void removeViewFromRoot(Activity activity, View view)
    {
        ViewGroup root = activity.findViewById(android.R.id.content);
        root.removeView(view);
    }
}
