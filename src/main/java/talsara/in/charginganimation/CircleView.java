/*
 * Draws a filled circle at the view's centre, ringed by ringCount concentric stroked rings that
 * fade outward. Colours, stroke width, radius and ring count come from the CircleView styleable,
 * read by index. A ValueAnimator is started in the constructor, restarted on attach and cancelled
 * on detach, and CircleViewUpdateListener receives its updates. onSizeChanged stores the size that
 * onDraw uses to find the centre.
 */
package talsara.in.charginganimation;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.charging.ui.CircleViewUpdateListener;

public class CircleView extends View {
    public int ringColor;
    public int fillColor;
    public float strokeWidth;
    public float radius;
    public int ringCount;
    public Paint ringPaint;
    public Paint fillPaint;
    public int width;
    public int height;
    public ValueAnimator animator;

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Indices 0 to 4 follow the attribute order in the styleable. The defaults are blue
        // colours, stroke 20, radius 90 and 3 rings.
        TypedArray  typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleView, 0, 0);
        this.ringColor = typedArray.getColor(2, Color.BLUE);
        this.fillColor = typedArray.getColor(0, Color.BLUE);
        this.strokeWidth = typedArray.getFloat(4, 20.0f);
        this.radius = typedArray.getFloat(1, 90.0f);
        this.ringCount = typedArray.getInt(3, 3);
        typedArray.recycle();
        this.ringPaint = new Paint();
        this.ringPaint.setAlpha(255);
        this.ringPaint.setAntiAlias(true);
        this.ringPaint.setDither(true);
        this.ringPaint.setStyle(Paint.Style.STROKE);
        this.ringPaint.setColor(this.ringColor);
        this.ringPaint.setStrokeWidth(this.strokeWidth);
        this.fillPaint = new Paint();
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setDither(true);
        this.fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.fillPaint.setColor(this.fillColor);
        // Counts from 0 to ringCount and back, one second each way, while the view is attached.
        this.animator = ValueAnimator.ofInt( 0, this.ringCount);
        this.animator.setRepeatMode(ValueAnimator.REVERSE);
        this.animator.setRepeatCount(ValueAnimator.INFINITE);
        this.animator.addUpdateListener(new CircleViewUpdateListener(this));
        this.animator.setDuration(1000);
        this.animator.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawCircle((float) (this.width / 2), (float) (this.height / 2), this.radius, this.fillPaint);
        for (int i = 0; i < this.ringCount; ) {
            // Ring 0 gets alpha 200, ring 1 gets 180, and so on. From ring 10 on, alpha is clamped
            // to 0 and those rings are invisible.
            int alpha = 200 - (i * 20);
            if (alpha <= 0) {
                alpha = 0;
            }
            this.ringPaint.setAlpha(alpha);
            // The stroke is centred on the path, so adding half a stroke puts ring 0's inner edge
            // next to the fill. With the defaults, ring 0 is drawn at 99.5, spanning 89.5 to
            // 109.5, and ring 1 at 119.5.
            canvas.drawCircle((float) (this.width / 2), (float) (this.height / 2), (this.radius + (this.strokeWidth * (((float) i) + 0.5f))) - 0.5f, this.ringPaint);
            i++;
            // Each ring schedules another redraw, at 10, 20 and 30 ms for three rings, so the view
            // keeps redrawing itself.
            postInvalidateDelayed((long) (i * 10));
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both stay 0 until the first layout, so the centre sits at (0,0) before then.
        this.width = w;
        this.height = h;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.animator.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The endless animator would otherwise keep running, and keep the view, once it is gone.
        this.animator.cancel();
    }

}
