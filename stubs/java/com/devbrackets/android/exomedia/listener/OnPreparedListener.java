// Stand-in for the ExoMedia library (com.devbrackets.android.exomedia), which is not available
// from any registry: only the members this app calls.
package com.devbrackets.android.exomedia.listener;

/** Called back when the video view's player is ready to play. */
public interface OnPreparedListener {
    void onPrepared();
}
