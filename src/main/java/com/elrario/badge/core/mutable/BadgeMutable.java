package com.elrario.badge.core.mutable;

/**
 * A badge whose figure and visibility can be changed. Every setter returns the badge so calls can
 * be chained.
 */
public interface BadgeMutable {

    /**
     * Negative means a dot without text; above 99 is drawn as "99+".
     */
    int getFigure();

    BadgeMutable setFigure(int figure);

    BadgeMutable show();

    BadgeMutable hide();
}
