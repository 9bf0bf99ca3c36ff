/*
 * Robolectric tests for MainActivity's floating menu, its back-to-exit rule, its ad trigger and
 * its update offer, plus UpdateDialog's two buttons. One loopback HTTP server runs for the whole
 * class and serves a settings document from a temp file on each request. Every test begins with
 * that file deleted, so the server answers 404 until publishVersion writes it. publishVersion then
 * reruns the application's onCreate and polls RemoteSettings until the new number appears. An
 * update offer is detected as an UpdateDialog intent taken from the application's queue of started
 * activities.
 */
package com.prirazo.textphoto.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.prirazo.textphoto.R;
import com.prirazo.textphoto.StyleActivity;
import com.prirazo.textphoto.Ui;
import com.prirazo.textphoto.dialog.UpdateDialog;
import com.prirazo.textphoto.setting.SettingsActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;

import stubs.SettingsServer;
import unnamed.AppPreferences;
import unnamed.AppUtils;

/** The main screen, its ad and the update offer. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Read by the server on each request. While it is absent, the server sends 404 with no body.
     */
    private static File document;
    private static HttpServer server;
    private Application app;

    @BeforeClass
    public static void startSettingsServer() throws IOException {
        // The temp file is created only to get a unique path. It is deleted at once so that no
        // settings are published at first.
        document = File.createTempFile("app_settings", ".json");
        document.delete();
        server = SettingsServer.start(8765, document);
    }

    @AfterClass
    public static void stopSettingsServer() {
        // A delay of zero closes the server without waiting for open exchanges.
        server.stop(0);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Deleting the file here stops a version written by an earlier test from leaking into the
        // next one.
        document.delete();
    }

    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void dropNetwork() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // NativeAd's posted load callback reads the active network info when it runs. With null it
        // calls onError instead of onAdLoaded.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** Publishes the version, starts the app and waits until it has read it. */
    private void publishVersion(int version) throws Exception {
        try (FileWriter writer = new FileWriter(document)) {
            writer.write("{\"app_version\": " + version + "}");
        }
        app.onCreate();
        // Ten-second deadline with 20 ms sleeps, so about 500 polls before the assertion fails.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            try {
                // This waits for the exact value, not just any value. Publishing 8 after 7
                // therefore keeps waiting while the old 7 is still cached.
                if (RemoteSettings.getNumber("app_version") == version) {
                    return;
                }
            } catch (Exception e) {
                // nothing fetched yet
            }
            assertTrue("settings not loaded", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    private boolean updateOffered() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // getNextStartedActivity consumes the intent, so each call judges only the launch just
        // made.
        return next != null && UpdateDialog.class.getName().equals(next.getComponent().getClassName());
    }

    @Test
    public void floatingMenuShowsShadowAndStartsEachScreen() {
        MainActivity activity = launch();
        FloatingActionsMenu menu = activity.findViewById(R.id.multiple_actions);
        View shadow = activity.findViewById(R.id.shadow_view);

        // Expanding the menu must show the shadow overlay. A click on the overlay must collapse
        // the menu and hide the overlay again.
        menu.expand();
        assertEquals(View.VISIBLE, shadow.getVisibility());
        Ui.click(shadow);
        assertFalse(menu.isExpanded());
        assertEquals(View.GONE, shadow.getVisibility());

        // Each row holds a view id name, the class it should start and its action. The settings
        // row demands an empty action string, which is not the same as null.
        String[][] buttons = {
                { "fab_load_from_device", StyleActivity.class.getName(), "load_from_device" },
                { "fab_load_plain_image", StyleActivity.class.getName(), "load_plain_image" },
                { "settings_btn", SettingsActivity.class.getName(), "" },
        };
        for (String[] button : buttons) {
            // Ids are resolved by name so the table can hold plain strings.
            Ui.click(activity.findViewById(activity.getResources().getIdentifier(button[0], "id", app.getPackageName())));
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(button[1], started.getComponent().getClassName());
            assertEquals(button[2], started.getAction());
        }
    }

    @Test
    public void secondBackWithin400MsLeaves() {
        MainActivity activity = launch();
        activity.onBackPressed();
        assertEquals(app.getString(R.string.exit_message), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Idling 500 ms moves past the 400 ms window, so the next press counts as a first press
        // again. Only the press right after it finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adTriggerOpensAdDialogAndAdClickClosesIt() {
        MainActivity activity = launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_trigger_container).getVisibility());

        Ui.click(activity.findViewById(R.id.ad_trigger_cardview));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Ui.click(dialog.findViewById(R.id.native_ad_button));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noNetworkOrAdErrorHidesTrigger() {
        // The network is lost while the ad loads: the ad reports an error
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        // The ad's answer is posted to the main looper and checks the network only when it runs.
        // Dropping the network after create therefore still fails a load begun earlier.
        dropNetwork();
        controller.start().resume().visible();
        assertEquals(View.GONE, controller.get().findViewById(R.id.ad_trigger_container).getVisibility());

        // The network is still down, so this launch loads with no network from the start.
        assertEquals(View.GONE, launch().findViewById(R.id.ad_trigger_container).getVisibility());
    }

    @Test
    public void newerVersionIsOfferedOnEveryThirdLaunch() throws Exception {
        publishVersion(AppUtils.getVersionCode(app) + 1);
        boolean[] offered = new boolean[5];
        for (int i = 0; i < offered.length; i++) {
            launch();
            offered[i] = updateOffered();
        }
        // The update is offered on launches 1 and 4, which is every third launch counting from the
        // first. use_number counts all five launches.
        assertTrue(offered[0]);
        assertFalse(offered[1]);
        assertFalse(offered[2]);
        assertTrue(offered[3]);
        assertFalse(offered[4]);
        assertEquals(5, AppPreferences.getInstance(app).getInt("use_number"));
    }

    @Test
    public void noOfferForSameVersionUnreadableSettingsOrNoNetwork() throws Exception {
        // The settings file is absent, so the fetch gets a 404 and no version is known.
        app.onCreate();
        launch();
        assertFalse("settings cannot be read", updateOffered());

        publishVersion(AppUtils.getVersionCode(app));
        launch();
        assertFalse("same version", updateOffered());

        publishVersion(AppUtils.getVersionCode(app) + 1);
        dropNetwork();
        // A count of 3 is a launch that would get an offer, as offered[3] shows above. With no
        // network the offer must still be withheld and the count left unchanged.
        AppPreferences.getInstance(app).putInt("use_number", 3);
        launch();
        assertFalse("no network", updateOffered());
        assertEquals(3, AppPreferences.getInstance(app).getInt("use_number"));
    }

    @Test
    public void versionFetchedAtAnEarlierStartIsOfferedWhenTheNextFetchFails() throws Exception {
        publishVersion(AppUtils.getVersionCode(app) + 1);
        // The newer version was fetched earlier and cached. After the delete the next fetch gets a
        // 404, and the cached version must still cause the offer.
        document.delete();
        app.onCreate();
        launch();
        assertTrue(updateOffered());
    }

    @Test
    public void updateOpensStorePageAndLaterCloses() {
        UpdateDialog dialog = Robolectric.buildActivity(UpdateDialog.class).setup().get();
        Ui.click(dialog.findViewById(R.id.update_btn));
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store address is built from the application's package name.
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        assertTrue(dialog.isFinishing());

        UpdateDialog later = Robolectric.buildActivity(UpdateDialog.class).setup().get();
        Ui.click(later.findViewById(R.id.later_btn));
        assertTrue(later.isFinishing());
        // The later button must finish the dialog without starting anything.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
