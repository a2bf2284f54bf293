/*
 * Sets up the React Native host and process-wide libraries: the host serves the bundled "index"
 * entry with the core and bridge packages, and onCreate readies native loading, the logger and
 * shared preferences before any activity runs.
 */
package com.seldetor;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.seldetor.RNViews.XYBridge.XYBridgePackage;
import com.seldetor.Utils.SharePreUtil;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            // False turns off the dev menu and packager, so the JS comes from the bundled file.
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            return Arrays.<ReactPackage>asList(new MainReactPackage(), new XYBridgePackage());
        }

        @Override
        protected String getJSMainModuleName() {
            return "index";
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // SoLoader must be ready before React Native loads its native code.
        SoLoader.init(this, false);
        Logger.addLogAdapter(new AndroidLogAdapter());
        SharePreUtil.init(this);
    }
}
