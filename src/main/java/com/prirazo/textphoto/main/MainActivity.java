/*
 * Home screen that styles its bar, reads the display size, requests a native ad and offers two
 * image-loading actions plus settings from a floating menu. onCreate runs initUi, which sets up
 * the bar, reads the display size, starts the ad request and then builds the ad dialog that the ad
 * callback fills in. The handler that onBackPressed uses is also created there. After the base
 * class finishes initializing, checkForUpdate counts the launch and may open the update screen.
 * Both image actions start StyleActivity and differ only in the action string they pass.
 */
package com.prirazo.textphoto.main;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.prirazo.textphoto.R;
import com.prirazo.textphoto.StyleActivity;
import com.prirazo.textphoto.dialog.UpdateDialog;
import com.prirazo.textphoto.setting.SettingsActivity;

import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.BaseActivity;

public class MainActivity extends BaseActivity {

    @BindView(R.id.multiple_actions) protected FloatingActionsMenu floatingActionsMenu;
    @BindView(R.id.ad_btn_trigger) protected ImageView adIconTrigger;
    @BindView(R.id.shadow_view) protected View shadowView;
    @BindView(R.id.ad_trigger_container) View adTriggerContainer;

    /**
     * Built once in setupAdDialog and reused; triggerAd shows it, and an ad error or ad click
     * dismisses it.
     */
    private AlertDialog adDialog;
    /**
     * Null when no network was found, since loadNativeAd only creates it when connected.
     */
    private NativeAd nativeAd;
    private MediaView nativeAdMediaView;
    private ImageView nativeAdIcon;
    private TextView nativeAdTitle;
    private TextView nativeAdBody;
    private TextView nativeAdButton;

    /**
     * Display size in pixels, read before the ad request so onAdLoaded can size the media view
     * from its height.
     */
    private Point screenSize;
    /**
     * True only in the 400 ms after a first back press; onBackPressed sets it and a delayed
     * runnable clears it.
     */
    private boolean exitPending = false;
    /**
     * Created in setupAdDialog, so onBackPressed relies on initUi having run.
     */
    private Handler handler;

    /**
     * Order matters: screenSize is read before loadNativeAd so its callback can use it.
     * setupAdDialog assigns the dialog view fields only after loadAd has been called, so
     * onAdLoaded relies on the ad arriving later. Any exception in that callback is caught and
     * printed.
     */
    private void initUi() {
        setupActionBar();
        loadScreenSize();
        loadNativeAd();
        setupAdDialog();
    }

    private void loadScreenSize() {
        Display display = getWindowManager().getDefaultDisplay();
        screenSize = new Point();
        display.getSize(screenSize);
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        AppUtils.setStatusBarColor(this, R.color.dark_color);
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.dark_color));
        }
    }

    private void setupAdDialog() {
        handler = new Handler();
        // Shows the shadow behind the expanded menu. Tapping the shadow collapses the menu through
        // hideFloatingActionButton, and collapsing fires onMenuCollapsed, which hides the shadow
        // again.
        floatingActionsMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                shadowView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onMenuCollapsed() {
                shadowView.setVisibility(View.GONE);
            }
        });

        // Inflated with no parent because AlertDialog attaches it, so the root element's layout
        // params are not applied.
        ViewGroup dialogView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.layout_ad_home_dialog, null, false);
        adDialog = new AlertDialog.Builder(this).setView(dialogView).create();

        nativeAdMediaView = (MediaView) dialogView.findViewById(R.id.native_ad_media_view);
        nativeAdIcon = (ImageView) dialogView.findViewById(R.id.native_ad_icon);
        nativeAdTitle = (TextView) dialogView.findViewById(R.id.native_ad_title);
        nativeAdBody = (TextView) dialogView.findViewById(R.id.native_ad_body);
        nativeAdButton = (TextView) dialogView.findViewById(R.id.native_ad_button);
    }

    private void loadNativeAd() {
        // Without a network no ad is requested, the trigger stays hidden and nativeAd remains
        // null.
        if (!AppUtils.isNetworkAvailable(this)) {
            adTriggerContainer.setVisibility(View.GONE);
        } else {
            nativeAd = new NativeAd(this, getString(R.string.native_ads_dialog_home));
            nativeAd.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // On failure the trigger is hidden and any open dialog is closed, so an empty
                    // dialog cannot be opened.
                    adTriggerContainer.setVisibility(View.GONE);
                    dismissAdDialog();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    try {
                        adTriggerContainer.setVisibility(View.VISIBLE);
                        // The media view takes two sevenths of the screen height in integer math:
                        // for a height of 1920 px, 1920 * 2 / 7 = 548.
                        nativeAdMediaView.getLayoutParams().height = screenSize.y * 2 / 7;
                        nativeAdMediaView.setNativeAd(nativeAd);
                        NativeAd.Image adIcon = nativeAd.getAdIcon();
                        NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
                        // The same icon goes both to the dialog and to the trigger button on the
                        // home screen.
                        NativeAd.downloadAndDisplayImage(adIcon, adIconTrigger);
                        nativeAdTitle.setText(nativeAd.getAdTitle());
                        nativeAdBody.setText(nativeAd.getAdBody());
                        nativeAdButton.setText(nativeAd.getAdCallToAction());
                        // Only the call-to-action button is registered, so only it reports clicks,
                        // and those dismiss the dialog through onAdClicked.
                        nativeAd.registerViewForInteraction(nativeAdButton);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    dismissAdDialog();
                }
            });
            nativeAd.loadAd();
        }
    }

    // Counts launches and offers the update screen every third launch when a newer version is published
    private void checkForUpdate() {
        // Launches without a network are neither counted nor prompted.
        if (AppUtils.isNetworkAvailable(this)) {
            AppPreferences preferences = AppPreferences.getInstance(this);
            // The value from before this launch decides the prompt. A stored 3 becomes 4, and
            // since 3 % 3 == 0 the update screen opens if the remote version code is higher; a
            // stored 4 or 5 does not prompt.
            int useNumber = preferences.getInt("use_number");
            preferences.putInt("use_number", useNumber + 1);
            // The counter is saved before this block, so a failure reading the remote or local
            // version still counts the launch.
            try {
                int newestAppVersion = RemoteSettings.getNumber("app_version");
                int currentVersion = AppUtils.getVersionCode(this);
                if ((newestAppVersion > currentVersion) && ((useNumber % 3) == 0)) {
                    Intent intent = new Intent(this, UpdateDialog.class);
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // ------------------------------------------------ Main -----------------------------------------------------------------------
    @Override
    protected int getLayoutId() {
        return R.layout.layout_main;
    }

    @Override
    protected void onInitialized() {
        // The base class initializes first; checkForUpdate may then start UpdateDialog on top of
        // this screen.
        super.onInitialized();
        checkForUpdate();
    }

    /**
     * Runs on the UI thread so the ad listener can call it from its callbacks. adDialog is null
     * until setupAdDialog runs, hence the check.
     */
    public void dismissAdDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adDialog != null) adDialog.dismiss();
            }
        });
    }

    // --------------------------------------- Navigation to other Screen -----------------------------------------------------------

    private void startActivityWithAction(String action, Class activityClass) {
        // FLAG_ACTIVITY_NEW_TASK is added for every target. Collapsing the menu afterwards also
        // hides the shadow through the menu listener.
        Intent intent = new Intent(MainActivity.this, activityClass)
                .setAction(action)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        floatingActionsMenu.collapse();
    }

    @OnClick(R.id.settings_btn) void handleNavigatingSettingScreen() {
        // SettingsActivity never reads the intent action, so an empty one is passed.
        startActivityWithAction("", SettingsActivity.class);
    }

    @OnClick(R.id.fab_load_plain_image) void loadPlainImage() {
        startActivityWithAction("load_plain_image", StyleActivity.class);
    }

    @OnClick(R.id.fab_load_from_device) void loadImageFromDevice() {
        startActivityWithAction("load_from_device", StyleActivity.class);
    }

    // -------------------------------------------- Action Callbacks ----------------------------------------------------------------

    @OnClick(R.id.ad_trigger_cardview) @SuppressWarnings("unused") protected void triggerAd() {
        // The trigger only becomes visible in onAdLoaded; any exception from show is caught and
        // printed.
        try {
            adDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.shadow_view) @SuppressWarnings("unused") void hideFloatingActionButton() {
        try {
            floatingActionsMenu.collapse();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ----------------------------------------- Lifecycles -------------------------------------------------------------------------------

    // A second back press within 400 ms exits
    @Override
    public void onBackPressed() {
        // A second press inside the window falls through to the default behavior, which finishes
        // the activity.
        if (exitPending) {
            super.onBackPressed();
        } else {
            exitPending = true;
            showMessage(getString(R.string.exit_message));
            // Clears the flag after 400 ms, so a press after that shows the message again instead
            // of exiting.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 400);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initUi uses the bound view fields, so it runs after super.onCreate.
        super.onCreate(savedInstanceState);
        initUi();
    }
}
