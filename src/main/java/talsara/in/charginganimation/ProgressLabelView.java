/*
 * Draws an integer as text at the top left, with its alpha tied to fadeProgress. setProgress
 * writes the new number, space-padded, into nextDigits and compares it with the digits on screen.
 * A changed number animates fadeProgress down to 0 through ProgressLabelUpdater. An equal number
 * animates it back up to 1 through the inner listener. onDraw trims the padding and draws at
 * -ascent so the top of the text meets the top of the view.
 */
package talsara.in.charginganimation;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import app.ui.widget.ProgressLabelUpdater;

import java.util.Arrays;

/**
 * Shows a number that fades out and back in when it changes.
 */
public class ProgressLabelView extends View {
    /**
     * Eleven chars hold any int in decimal, the longest being -2147483648. Places past the number
     * stay spaces, which trim drops when drawing.
     */
    public char[] digits = new char[11];
    public char[] nextDigits = new char[11];
    public float fadeProgress = 1;
    public int progress;
    public ValueAnimator animator;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ProgressLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Arrays.fill(digits, ' ');
        paint.setColor(Color.WHITE);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, getResources().getDisplayMetrics()));
    }

    /**
     * Fades the shown digits out to 0 where they differ from the new number; ProgressLabelUpdater
     * then swaps the new ones in and calls this again, which fades them back in.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        Arrays.fill(nextDigits, ' ');
        String text = String.valueOf(progress);
        text.getChars(0, text.length(), nextDigits, 0);
        // Cancelling first leaves one animator driving fadeProgress. The new one starts from the
        // current value, so an interrupted fade carries on from where it stopped.
        if (animator != null) {
            animator.cancel();
        }
        if (!Arrays.equals(digits, nextDigits)) {
            animator = ValueAnimator.ofFloat(fadeProgress, 0);
            animator.addUpdateListener(new ProgressLabelUpdater(this));
        } else {
            animator = ValueAnimator.ofFloat(fadeProgress, 1);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    fadeProgress = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
        animator.setDuration(300);
        animator.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A fadeProgress of 0.5 gives an alpha of 127.
        paint.setAlpha((int) (fadeProgress * 255));
        canvas.drawText(new String(digits).trim(), 0, -paint.ascent(), paint);
    }
}
