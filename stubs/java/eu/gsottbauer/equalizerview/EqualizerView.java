// Stand-in for the EqualizerView library (eu.gsottbauer.equalizerview), which is not available
// from any registry. A small working replacement with only the members this app calls: a row of
// filled bars whose heights move while animateBars() runs and stand still after stopBars().
package eu.gsottbauer.equalizerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.Random;

public class EqualizerView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private int barCount;
    private long animationDuration = 3000;
    /** Each bar's height as a fraction of the view's height. */
    private float[] heights;
    /** How many up-and-down moves each bar makes in one animation cycle, and where it starts. */
    private int[] speeds;
    private float[] offsets;
    private ValueAnimator animator;

    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFF9800);
        paint.setStyle(Paint.Style.FILL);
        setBarCount(10);
    }

    public void setBarCount(int count) {
        barCount = count;
        heights = new float[count];
        speeds = new int[count];
        offsets = new float[count];
        for (int i = 0; i < count; i++) {
            speeds[i] = 1 + random.nextInt(4);
            offsets[i] = random.nextFloat();
            heights[i] = 0.2f + 0.6f * offsets[i];
        }
        invalidate();
    }

    /** The length of one animation cycle, in milliseconds. */
    public void setAnimationDuration(long duration) {
        animationDuration = duration;
        if (animator != null) {
            animator.setDuration(duration);
        }
    }

    /** Starts moving the bars; does nothing if they already move. */
    public void animateBars() {
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(animationDuration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (Float) animation.getAnimatedValue();
                for (int i = 0; i < barCount; i++) {
                    double angle = 2 * Math.PI * (speeds[i] * t + offsets[i]);
                    heights[i] = 0.1f + 0.9f * (float) Math.abs(Math.sin(angle));
                }
                invalidate();
            }
        });
        animator.start();
    }

    /** Stops the bars where they are. */
    public void stopBars() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopBars();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (barCount == 0) {
            return;
        }
        float slot = (float) getWidth() / barCount;
        float gap = slot / 5;
        int bottom = getHeight();
        for (int i = 0; i < barCount; i++) {
            float left = i * slot + gap / 2;
            canvas.drawRect(left, bottom - heights[i] * bottom, left + slot - gap, bottom, paint);
        }
    }
}
