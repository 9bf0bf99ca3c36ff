// Stand-in (stubs/, see README) for the ad network library, which is not rebuilt here.
package com.facebook.ads;

public final class AdSettings {
    private AdSettings() {
    }

    /** Marks a test device; the stand-in serves no real ads anyway. */
    public static void addTestDevice(String deviceHash) {
    }
}
