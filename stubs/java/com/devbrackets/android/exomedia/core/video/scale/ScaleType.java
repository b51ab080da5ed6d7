// Stand-in for the ExoMedia library (com.devbrackets.android.exomedia), which is not available
// from any registry: only the constants this app uses.
package com.devbrackets.android.exomedia.core.video.scale;

/** How the video is scaled inside its view. */
public enum ScaleType {
    NONE
}
