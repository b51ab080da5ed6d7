package com.elrario.badge.core.mutable;

import android.view.View;

import com.elrario.badge.core.style.BadgeStyle;

/**
 * Keeps what every badge has: its style and whether it is shown. A new badge is hidden until
 * show() is called. The owner is the view that draws the badge; it is redrawn on every change.
 */
public abstract class AbsBadgeMutable implements BadgeMutable {

    private final BadgeStyle badgeStyle;
    private boolean visible = false;
    /**
     * Null until a BadgeManager adopts the badge, and again after it is replaced; changes then
     * redraw nothing.
     */
    private View owner;

    public AbsBadgeMutable(BadgeStyle badgeStyle) {
        this.badgeStyle = badgeStyle;
    }

    public BadgeStyle getBadgeStyle() {
        return badgeStyle;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Set by the BadgeManager that draws this badge.
     */
    public void setOwner(View owner) {
        this.owner = owner;
    }

    @Override public BadgeMutable show() {
        visible = true;
        invalidateOwner();
        return this;
    }

    @Override public BadgeMutable hide() {
        visible = false;
        invalidateOwner();
        return this;
    }

    /**
     * Setters call this after changing state, so the next draw already sees the new value.
     */
    protected void invalidateOwner() {
        if (owner != null) {
            owner.invalidate();
        }
    }
}
