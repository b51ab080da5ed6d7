/*
 * A badge with no number: getFigure always reports -1, and setFigure ignores its argument and
 * returns this so chained calls still work.
 */
package com.elrario.badge.mutable;

import com.elrario.badge.core.mutable.AbsBadgeMutable;
import com.elrario.badge.core.mutable.BadgeMutable;
import com.elrario.badge.core.style.BadgeStyle;

public final class DotBadge extends AbsBadgeMutable {

    public DotBadge(BadgeStyle badgeStyle) {
        super(badgeStyle);
    }

    @Override public int getFigure() {
        return -1;
    }

    @Override public BadgeMutable setFigure(int figure) {
        return this;
    }
}
