package com.elrario.badge.core.style;

import android.graphics.Color;

/**
 * How a badge looks: the colour of its circle, the colour and size of its figure, and the radius
 * of the circle. Sizes are in dp (radius) and sp (text) and are converted by the BadgeManager that
 * draws the badge.
 */
public class BadgeStyle {

    private final int backgroundColor;
    private final int textColor;
    private final float radiusDp;
    private final float textSizeSp;

    /**
     * BadgeManager creates styles by class, so every style needs a public constructor without
     * arguments.
     */
    public BadgeStyle() {
        // The radius is a minimum: BadgeManager widens the circle when the figure's text needs
        // more room.
        this(Color.RED, Color.WHITE, 9f, 11f);
    }

    /**
     * Protected so a subclass can pass its own values from its no-argument constructor.
     */
    protected BadgeStyle(int backgroundColor, int textColor, float radiusDp, float textSizeSp) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.radiusDp = radiusDp;
        this.textSizeSp = textSizeSp;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getRadiusDp() {
        return radiusDp;
    }

    public float getTextSizeSp() {
        return textSizeSp;
    }
}
