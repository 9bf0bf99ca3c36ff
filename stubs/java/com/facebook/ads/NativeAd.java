// Stand-in (stubs/, see README) for the ad network library, which is not rebuilt here.
package com.facebook.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

/**
 * A native ad. Loading answers later on the main thread: with a network, an ad whose texts and
 * icon are empty; without one, an error.
 */
public class NativeAd implements Ad {

    private final Context context;
    private AdListener listener;

    public NativeAd(Context context, String placementId) {
        this.context = context;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads the ad. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    listener.onAdLoaded(NativeAd.this);
                } else {
                    listener.onError(NativeAd.this, new AdError("No network"));
                }
            }
        });
    }

    /** The ad's icon. */
    public Image getAdIcon() {
        return new Image();
    }

    /** The ad's title. */
    public String getAdTitle() {
        return "";
    }

    /** The ad's body text. */
    public String getAdBody() {
        return "";
    }

    /** The ad's call to action. */
    public String getAdCallToAction() {
        return "";
    }

    /** A click on the view is the ad's click. */
    public void registerViewForInteraction(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(NativeAd.this);
                }
            }
        });
    }

    /** Shows the image in the view; an empty image leaves the view as it is. */
    public static void downloadAndDisplayImage(Image image, ImageView view) {
    }

    /** An ad image; the stand-in's images are empty. */
    public static class Image {
    }
}
