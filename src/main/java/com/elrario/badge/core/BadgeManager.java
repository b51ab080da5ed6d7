package com.elrario.badge.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import com.elrario.badge.core.mutable.AbsBadgeMutable;
import com.elrario.badge.core.style.BadgeStyle;
import com.elrario.badge.mutable.FigureBadge;

/**
 * A layout that draws badges over its children. Each badge belongs to one child, found by id, and
 * is drawn at that child's top-right corner after the children themselves, so it stays on top.
 */
public class BadgeManager extends FrameLayout {

    // One badge per target id; adapters create a badge on every bind, so a new one replaces the old.
    private final SparseArray<AbsBadgeMutable> badges = new SparseArray<AbsBadgeMutable>();
    /**
     * Reused by every draw so dispatchDraw allocates nothing per frame; targetRect is overwritten
     * for each badge.
     */
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect targetRect = new Rect();

    public BadgeManager(Context context) {
        super(context);
    }

    public BadgeManager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The style is instantiated through its no-argument constructor. The badge starts hidden.
     */
    public FigureBadge createFigureBadge(int targetViewId, Class<? extends BadgeStyle> styleClass) {
        BadgeStyle style;
        try {
            // Any failure here, such as an abstract style class or a constructor that throws,
            // surfaces as IllegalArgumentException with the cause attached.
            style = styleClass.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot create badge style " + styleClass.getName(), e);
        }
        FigureBadge badge = new FigureBadge(style);
        badge.setOwner(this);
        // The replaced badge is detached so its later setters no longer redraw this layout.
        AbsBadgeMutable old = badges.get(targetViewId);
        if (old != null) {
            old.setOwner(null);
        }
        badges.put(targetViewId, badge);
        invalidate();
        return badge;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (int i = 0; i < badges.size(); i++) {
            AbsBadgeMutable badge = badges.valueAt(i);
            View target = findViewById(badges.keyAt(i));
            if (!badge.isVisible() || target == null || target.getVisibility() != View.VISIBLE) {
                continue;
            }
            target.getDrawingRect(targetRect);
            // getDrawingRect gives the target's own coordinates; this turns them into this
            // layout's.
            offsetDescendantRectToMyCoords(target, targetRect);
            drawBadge(canvas, badge);
        }
    }

    private void drawBadge(Canvas canvas, AbsBadgeMutable badge) {
        BadgeStyle style = badge.getBadgeStyle();
        int figure = badge.getFigure();
        // A negative figure (a dot badge) is drawn without text.
        String text = figure < 0 ? null : (figure > 99 ? "99+" : String.valueOf(figure));

        textPaint.setColor(style.getTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                style.getTextSizeSp(), getResources().getDisplayMetrics()));
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                style.getRadiusDp(), getResources().getDisplayMetrics());
        if (text != null) {
            // Widen to fit the text with a third of the radius as margin: radius 18px and "99+"
            // 30px wide give max(18, 15 + 6) = 21px.
            radius = Math.max(radius, textPaint.measureText(text) / 2f + radius / 3f);
        }

        // Centred on the corner, but kept inside this layout so it is not clipped.
        float cx = Math.max(radius, Math.min(targetRect.right, getWidth() - radius));
        // For a target whose top is 0, cy becomes radius, so the circle touches the top edge
        // instead of losing its upper half.
        float cy = Math.max(radius, Math.min(targetRect.top, getHeight() - radius));

        circlePaint.setColor(style.getBackgroundColor());
        canvas.drawCircle(cx, cy, radius, circlePaint);
        if (text != null) {
            // ascent is negative, so this moves the baseline down by half the glyph height,
            // centring the text on cy.
            float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(text, cx, baseline, textPaint);
        }
    }
}
