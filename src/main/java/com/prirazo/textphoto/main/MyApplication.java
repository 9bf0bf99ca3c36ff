/*
 * Application entry point that, at process start, creates the app's external directory when
 * storage is mounted, then runs the startup initializer and activates Facebook app event logging.
 */
package com.prirazo.textphoto.main;

import android.os.Environment;

import com.facebook.appevents.AppEventsLogger;

import java.io.File;

import unnamed.StartupInitializer;
import unnamed.StoragePaths;

import xavier.lib.XavierApplication;

public class MyApplication extends XavierApplication {

    private void createAppDirectory() {
        // Nothing is created while external storage is not mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File appFile = StoragePaths.appDirectory;
            if (!appFile.exists()) {
                appFile.mkdirs();
            }
        }
    }

    // -------------------------------------------- main ---------------------------------------------------------------------

    @Override
    public void onCreate() {
        super.onCreate();
        createAppDirectory();
        StartupInitializer.init(this);
        AppEventsLogger.activateApp(this);
    }
}
