package com.lanrefen.nemocomany.service;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that shrinks its text, one pixel at a time, until it fits: within maxLines when the
 * view has a line limit, otherwise within the view's height. It never grows past the text size
 * given in the layout, and never shrinks below MIN_TEXT_SIZE_SP.
 */
public class AutoResizeTextView extends TextView {

    private static final float MIN_TEXT_SIZE_SP = 8f;
    /**
     * Font size from the layout, in px; each fit starts again from it.
     */
    private float maxTextSize;

    public AutoResizeTextView(Context context) {
        super(context);
        // Each fit starts from this size, so the text grows back when the view gets bigger or the
        // text shorter.
        maxTextSize = getTextSize();
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitText(w, h);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText(getWidth(), getHeight());
    }

    @SuppressWarnings("deprecation")
    private void fitText(int viewWidth, int viewHeight) {
        CharSequence text = getText();
        // Compound padding includes any drawables beside the text, so only the text area is
        // measured.
        int width = viewWidth - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = viewHeight - getCompoundPaddingTop() - getCompoundPaddingBottom();
        // Called from the super constructor too, before maxTextSize is known and before layout.
        if (maxTextSize <= 0 || width <= 0 || height <= 0 || text == null || text.length() == 0) {
            return;
        }
        float minSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
        int maxLines = getMaxLines();
        // With no line limit getMaxLines gives Integer.MAX_VALUE, so the height decides instead.
        boolean byLines = maxLines > 0 && maxLines != Integer.MAX_VALUE;
        // A copy, so the trial sizes never change the view's own paint.
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        // Example: 20sp at density 2 is 40px and the 8sp minimum is 16px; sizes 40, 39 … 17 are
        // tried, then the loop stops at 16, so at most 24 layouts.
        while (size > minSize) {
            paint.setTextSize(size);
            StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
                    getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
            boolean fits = byLines ? layout.getLineCount() <= maxLines : layout.getHeight() <= height;
            if (fits) {
                break;
            }
            size -= 1f;
        }
        // setTextSize starts a new layout, so it is skipped when the size is already right.
        if (size != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(size, minSize));
        }
    }
}
