/*
 * Checks that the app's Application class is MyApplication and that its onCreate creates the app
 * folder when storage is mounted. It then checks that the package's launch intent resolves to
 * MainActivity, with the action menu and settings button visible. Last, it draws the main window's
 * decor view into a bitmap, writes it as a PNG under target/screenshots, and prints the absolute
 * path.
 */
package com.prirazo.textphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.prirazo.textphoto.main.MainActivity;
import com.prirazo.textphoto.main.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.StoragePaths;

/**
 * The launcher intent starts MyApplication and MainActivity. Also the README's start
 * command: it writes a screenshot of the main screen and prints its path.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherStartsApplicationAndMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        // A device with its storage mounted: the application's start makes the app folder
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // onCreate is called again by hand after the storage state is set, because Robolectric
        // creates the application before the test body runs, while storage was not yet marked
        // mounted.
        app.onCreate();
        assertTrue(StoragePaths.appDirectory.isDirectory());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        View menu = activity.findViewById(R.id.multiple_actions);
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.settings_btn).getVisibility());

        View root = activity.getWindow().getDecorView();
        // Depends on the decor view having a nonzero size once setup() has run; createBitmap
        // throws on a zero width or height.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is resolved against the working directory, and mkdirs creates
        // target/screenshots on the first run.
        File file = new File("target/screenshots/main-screen.png").getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen screenshot: " + file);
    }
}
