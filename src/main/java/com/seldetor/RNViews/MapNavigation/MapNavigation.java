package com.seldetor.RNViews.MapNavigation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Opens an installed map app at a place through a geo: intent.
 */
public class MapNavigation {

    /**
     * @param title  label of the place on the map
     * @param latlng "lat,lng"
     */
    public static void openNavigation(Activity activity, String title, String latlng) {
        Uri uri = Uri.parse("geo:" + latlng + "?q=" + latlng + "(" + Uri.encode(title) + ")");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            Toast.makeText(activity, "未安装地图应用", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.startActivity(intent);
    }
}
