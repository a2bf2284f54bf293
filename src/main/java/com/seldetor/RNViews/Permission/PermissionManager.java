/*
 * Asks the user at runtime for coarse and fine location plus external storage write access, using
 * RxPermissions attached to the given activity.
 */
package com.seldetor.RNViews.Permission;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import com.tbruyelle.rxpermissions.RxPermissions;

import rx.functions.Action1;

public class PermissionManager {
    /**
     * Returns as soon as the request is subscribed. The user's answer arrives later, as a single
     * Boolean that RxPermissions emits as true only when every listed permission is granted.
     */
    public static void requestPermission(Activity context){
        String[] permissions = new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

            permissions = new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }


        // RxPermissions needs a live Activity, so callers must pass one that is still attached and
        // not finishing.
        new RxPermissions(context)
                .request(
                        permissions
                )
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                        }
                    }
                });
    }
}
