package com.lanrefen.nemocomany.advanced_class;

import android.graphics.Color;

import com.elrario.badge.core.style.BadgeStyle;

/**
 * Badge look used for the new-report counters in the category menu: white figure on red.
 */
public class MyBadgeStyle extends BadgeStyle {

    /**
     * Every instance gets the same fixed colours and sizes; none can be passed in.
     */
    public MyBadgeStyle() {
        super(Color.parseColor("#E53935"), Color.WHITE, 9f, 11f);
    }
}
