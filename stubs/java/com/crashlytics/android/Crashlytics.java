// Stand-in for Crashlytics (com.crashlytics.android), a crash-report service that is not
// available from any registry. It reports nothing: the app only creates one to hand to
// io.fabric.sdk.android.Fabric.with.
package com.crashlytics.android;

public class Crashlytics {
}
