package com.seldetor.RNViews.Permission;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import com.tbruyelle.rxpermissions.RxPermissions;

import rx.functions.Action1;

public class PermissionManager {
    /**
     * Asks for location and storage permissions through RxPermissions. The answer arrives later in
     * the subscriber, so this method returns before the user responds.
     */
    public static void requestPermission(Activity context){
        String[] PERMISSIONS_STORAGE = new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        if (Build.VERSION.SDK_INT >= 28) {

            PERMISSIONS_STORAGE = new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }


        new RxPermissions(context)
                .request(
                        PERMISSIONS_STORAGE
                )
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // RxPermissions emits true only when every requested permission was
                        // granted.
                        if (aBoolean) {
                        }
                    }
                });
    }
}
