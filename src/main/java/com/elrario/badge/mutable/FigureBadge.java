package com.elrario.badge.mutable;

import com.elrario.badge.core.mutable.AbsBadgeMutable;
import com.elrario.badge.core.mutable.BadgeMutable;
import com.elrario.badge.core.style.BadgeStyle;

/**
 * A badge that shows a number, for example the count of new reports in a category.
 */
public final class FigureBadge extends AbsBadgeMutable {

    /**
     * Zero is drawn as "0", not as a dot; only negative figures give a dot.
     */
    private int figure = 0;

    public FigureBadge(BadgeStyle badgeStyle) {
        super(badgeStyle);
    }

    @Override public int getFigure() {
        return figure;
    }

    @Override public BadgeMutable setFigure(int figure) {
        this.figure = figure;
        invalidateOwner();
        return this;
    }
}
