// Stand-in for the StartApp ad SDK (not served on Maven Central): the members the app calls,
// doing nothing. No ads are shown.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {
    public StartAppAd(Context context) {
    }

    public void onBackPressed() {
    }
}
