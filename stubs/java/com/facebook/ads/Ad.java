// Stand-in (stubs/, see README) for the ad network library, which is not rebuilt here.
package com.facebook.ads;

/** An ad that a listener is told about. */
public interface Ad {
}
