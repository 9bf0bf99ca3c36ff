package com.prirazo.textphoto;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/** Test helpers that act on the app as a user would. */
public final class Ui {

    private static PausedExecutorService tasks;

    private Ui() {
    }

    /** Runs the main looper for 50 ms of the device's clock (frames included). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** A tap; ButterKnife's click listeners take the next tap only after the main looper ran. */
    public static void click(View view) {
        idle();
        view.performClick();
        idle();
    }

    /**
     * Mounts the external storage and holds AsyncTasks until runTasks. Frames come with the clock,
     * so that the progress dialog's endless animation lets the looper go idle.
     */
    public static void prepareDevice() {
        ShadowChoreographer.setPaused(true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        tasks = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
    }

    /** Runs the pending AsyncTasks and what they post, until nothing is left. */
    public static void runTasks() {
        do {
            idle();
        } while (tasks.runAll() > 0);
        idle();
    }

    /** A solid picture file, for the tests to open. */
    public static File writeImage(File file, int width, int height, int color, Bitmap.CompressFormat format)
            throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
        }
        return file;
    }

    public static File writeImage(String name, int width, int height) throws IOException {
        return writeImage(new File(Environment.getExternalStorageDirectory(), name), width, height, Color.BLACK,
                          name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG);
    }

    /** Makes the content uri give the file's content, as another app's provider would. */
    public static void serveAsContent(Uri uri, final File file) {
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                throw new RuntimeException(e);
            }
        });
    }

    /** The editor started with the intent, once its loading is done. */
    public static StyleActivity openEditor(Intent intent) {
        StyleActivity activity = Robolectric.buildActivity(StyleActivity.class, intent).setup().get();
        runTasks();
        return activity;
    }
}
