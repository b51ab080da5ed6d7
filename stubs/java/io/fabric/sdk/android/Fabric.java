// Stand-in for Fabric (io.fabric.sdk.android), the service that starts Crashlytics, which is not
// available from any registry. It starts nothing: with() only returns.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    /** Does nothing; the kits handed in (here a Crashlytics) are ignored. */
    public static void with(Context context, Object... kits) {
    }
}
