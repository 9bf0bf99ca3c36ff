/*
 * Shows the device's image files in a three-column grid and returns the one the user picks to the
 * caller. onCreate runs initialize, which sets up the toolbar, records the display size, builds
 * the adapter over the imageFiles list, shows a progress dialog and then starts a background load.
 * When the load finishes, the dialog is hidden and either the empty layout is shown or the list is
 * refilled and a native ad is requested. The ad's listener sizes its media view from the recorded
 * screen height before showing the ad card. Back and the toolbar home button finish with result
 * 197; tapping an image finishes with 198 and the file path as the intent data.
 */
package com.prirazo.textphoto.imagebrowser;

import android.app.AlertDialog;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.prirazo.textphoto.R;
import com.prirazo.textphoto.view.CustomTextView;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.AppUtils;

public class ImageBrowserActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.native_ad)
    CardView nativeAdCard;

    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    @BindView(R.id.empty_layout)
    ViewGroup emptyLayout;

    @BindView(R.id.empty_text)
    CustomTextView emptyText;

    @BindView(R.id.empty_arrow)
    ImageView emptyArrow;

    /* ADS NATIVE */
    private NativeAd nativeAd;
    /**
     * Ad views are looked up from nativeAdCard in setupRecyclerView and filled only in onAdLoaded,
     * which cannot run before that lookup because ads are requested only after images load.
     */
    private MediaView mediaView;
    private ImageView iconView;
    private TextView titleView;
    private TextView bodyView;
    private TextView callToActionView;

    private ImageBrowserAdapter adapter;
    /**
     * The same list object is passed to the adapter in setupRecyclerView and refilled in place by
     * showFiles, so this reference is never replaced.
     */
    private List<File> imageFiles = new ArrayList<>(0);

    /**
     * Filled by initScreenSize during initialize; onAdLoaded reads its height to size the media
     * view.
     */
    private Point screenSize;
    /**
     * Built lazily by showProgress, set to null by hideProgress and dismissed without being
     * cleared in onStop.
     */
    private AlertDialog progressDialog;

    /* (non-Javadoc)
     * @see unnamed.BaseActivity#getLayoutId()
     */
    @Override protected int getLayoutId() {
        return R.layout.activity_image_browser;
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onBackPressed()
     */
    @Override public void onBackPressed() {
        // Result code 197 carries no intent data; the home button reaches here too through
        // onOptionsItemSelected.
        setResult(197);
        finish();
    }

    /* (non-Javadoc)
     * @see android.support.v7.app.AppCompatActivity#onCreate(android.os.Bundle)
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    /* (non-Javadoc)
     * @see android.support.v7.app.AppCompatActivity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Routes the up arrow through onBackPressed so it ends with the same result; the
                // method still falls through to the superclass call afterwards.
                onBackPressed();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override protected void onPause() {
        super.onPause();
    }

    /* (non-Javadoc)
     * @see android.support.v7.app.AppCompatActivity#onStop()
     */
    @Override protected void onStop() {
        super.onStop();

        // Closes a dialog still showing when the activity stops; the field is kept, so a later
        // showProgress shows the same dialog again.
        if (progressDialog != null) progressDialog.dismiss();
    }

    /**
     * The order matters: setupRecyclerView creates the adapter and finds the ad views that
     * showFiles and onAdLoaded later use, so loadImages must come after it.
     */
    private void initialize() {
        setupToolbar();
        initScreenSize();
        setupRecyclerView();
        loadImages();
    }

    private void initScreenSize() {
        Display display = getWindowManager().getDefaultDisplay();
        screenSize = new Point();
        display.getSize(screenSize);
    }

    private void loadNativeAd() {
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        // Without a network no ad is requested, and the ad card keeps whatever visibility the
        // layout gives it.
        if (AppUtils.isNetworkAvailable(this)) {
            nativeAd = new NativeAd(this, getString(R.string.native_ads_dialog_home));
            nativeAd.loadAd();

            nativeAd.setAdListener(new AdListener() {
                @Override public void onAdClicked(Ad ad) {
                }

                @Override public void onAdLoaded(Ad ad) {
                    try {
                        // The media view is two sevenths of the screen height in integer math; for
                        // example, a 1920 px screen gives 3840 / 7 = 548 px.
                        mediaView.getLayoutParams().height = screenSize.y * 2 / 7;
                        mediaView.setNativeAd(nativeAd);
                        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), iconView);
                        titleView.setText(nativeAd.getAdTitle());
                        bodyView.setText(nativeAd.getAdBody());
                        callToActionView.setText(nativeAd.getAdCallToAction());
                        // Only the call-to-action text is registered, so taps elsewhere on the
                        // card are not sent to the ad.
                        nativeAd.registerViewForInteraction(callToActionView);
                        nativeAdCard.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override public void onError(Ad ad, AdError error) {
                    System.out.println("AD ERR: " + error.getErrorMessage());
                }
            });
        }
    }

    private void setupRecyclerView() {
        showProgress();
        adapter = new ImageBrowserAdapter(this, imageFiles);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        // Each cell gets 15 px on all four sides, so neighbouring images end up 30 px apart.
        recyclerView.addItemDecoration(new SpacingDecoration(15));
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter.setItemClickListener(new ImageBrowserAdapter.OnImageClickListener() {
            @Override public void onImageClick(File file) {
                // The path is parsed as a Uri and set on the intent that started this activity,
                // which is then returned with result 198.
                setResult(198, getIntent().setData(Uri.parse(file.getPath())));
                finish();
            }
        });

        // Looked up once here, before images load, so onAdLoaded can fill them without any further
        // lookups.
        mediaView = (MediaView) nativeAdCard.findViewById(R.id.native_ad_media_view);
        iconView = (ImageView) nativeAdCard.findViewById(R.id.native_ad_icon);
        titleView = (TextView) nativeAdCard.findViewById(R.id.native_ad_title);
        bodyView = (TextView) nativeAdCard.findViewById(R.id.native_ad_body);
        callToActionView = (TextView) nativeAdCard.findViewById(R.id.native_ad_button);
    }

    private void loadImages() {
        // doInBackground runs loadFiles on a worker thread; onPostExecute passes the result to
        // showFiles on the main thread, where views can be touched.
        new AsyncTask<Void, Void, List<File>>() {

            protected List<File> loadFiles(Void... params) {
                return AppUtils.getImageFiles(ImageBrowserActivity.this);
            }

            protected void showFiles(List<File> files) {
                hideProgress();
                // For an empty result, the list and adapter are left unchanged, the arrow is
                // hidden, the message is set, and no ad is requested.
                if (files.isEmpty()) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyArrow.setVisibility(View.GONE);
                    emptyText.setText(getString(R.string.empty_text_browser));
                } else {
                    // The list is cleared and refilled in place rather than replaced, so the
                    // adapter's reference stays valid before notifyDataSetChanged.
                    imageFiles.clear();
                    imageFiles.addAll(files);
                    adapter.notifyDataSetChanged();
                    loadNativeAd();
                }
            }

            @Override protected List<File> doInBackground(Void... params) {
                return loadFiles(params);
            }

            @Override protected void onPostExecute(List<File> files) {
                showFiles(files);
            }
        }.execute();
    }

    private void setupToolbar() {
        AppUtils.setStatusBarColor(this, R.color.dark_color);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDefaultDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        }
    }

    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new SpotsDialog(this, R.style.CustomProgressDialog);
            // Not cancelable, so the user cannot dismiss it before showFiles hides it.
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field makes the next showProgress build a new dialog and makes onStop
            // skip the dismiss.
            progressDialog = null;
        }
    }

    /**
     * Gives every item the same offset on each side, whatever its position or column.
     */
    public class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = spacing;
            outRect.top = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing;
        }
    }
}
