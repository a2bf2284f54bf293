// Stand-in for the RxPermissions library class (its RxJava 1 generation); written from its callers in this project.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;

import rx.Observable;
import rx.subjects.AsyncSubject;

/**
 * Asks the user for runtime permissions and emits true only when every one is granted. Already
 * granted permissions answer at once; otherwise the activity's own permission request is made
 * (Activity.requestPermissions), through React Native's PermissionAwareActivity, which the app's
 * ReactActivity is and which hands the answer back to a listener.
 */
public class RxPermissions {

    private static final int REQUEST_CODE = 42;
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        final AsyncSubject<Boolean> result = AsyncSubject.create();
        boolean allGranted = true;
        for (String permission : permissions) {
            allGranted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (allGranted) {
            result.onNext(true);
            result.onCompleted();
            return result;
        }
        ((PermissionAwareActivity) activity).requestPermissions(permissions, REQUEST_CODE, new PermissionListener() {
            @Override
            public boolean onRequestPermissionsResult(int requestCode, String[] requested, int[] grantResults) {
                if (requestCode != REQUEST_CODE) {
                    return false;
                }
                boolean granted = grantResults.length > 0;
                for (int grantResult : grantResults) {
                    granted &= grantResult == PackageManager.PERMISSION_GRANTED;
                }
                result.onNext(granted);
                result.onCompleted();
                return true;
            }
        });
        return result;
    }
}
