/*
 * Draws a white-stroked circle with two wave-edged fill shapes clipped inside it, and an optional
 * centred title and subtitle. Sizes, colours, labels, animation duration and wave direction come
 * from XML attributes, with dp/sp defaults. On each size change the view rebuilds its circle
 * paths, derives how many waves fit across, and creates four wave animators, a blink animator and
 * a fade-in animator, each handed this view through a listener object; the fade-in is started
 * there. onDraw reads waveLeft, rightWaveLeft, waveBaseline, alpha and drawLabel, public fields
 * that this class reads but never assigns.
 */
package talsara.in.charginganimation;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.ui.widget.BlinkUpdateListener;
import battery.view.support.FadeInUpdateListener;
import battery.view.support.Wave1Listener;
import battery.view.support.Wave1UpdateListener;
import battery.view.support.Wave2Listener;
import battery.view.support.Wave2UpdateListener;
import battery.view.support.Wave3Listener;
import battery.view.support.Wave3UpdateListener;
import battery.view.support.Wave4Listener;
import battery.view.support.Wave4UpdateListener;

public class BatteryView extends View {
    public int strokeWidth;
    /**
     * Radius of the outer circle in pixels; onMeasure sizes the view around it and the inner clip
     * circle is derived from it.
     */
    public int radius;
    public int fillColor;
    /**
     * Horizontal length of one wave segment in pixels; it also sets how many segments fit across
     * the view and how far each wave animator travels.
     */
    public int waveWidth;
    public int animDuration;
    public float waveAmplitude;
    public int percent;
    public int animationRepeat = 2;
    public String chargingLabel = "Charging...";
    public String completeLabel = "Charging is complete";
    public String chargedLabel = "Charged";
    public String lowLabel = "Low battery";

    public String title;
    public String subtitle;
    public int titleColor;
    public float titleSize;
    public int textColor;
    public float subtitleSize;
    public int highlightColor;
    public boolean highlighted;
    public int maxPercent;
    /**
     * Fraction read through getFraction; the constructor rejects values above 1, and 1 itself is
     * accepted.
     */
    public float lowPercent;

    /**
     * A value of 1 makes animators 1 and 4 run towards positive offsets; any other value mirrors
     * all four wave animators' ranges.
     */
    public int direction;
    public int viewWidth;
    public int viewHeight;
    /**
     * Opacity from 0 to 1, scaled to 0–255 for the fill, title and subtitle paints.
     */
    public float alpha;
    /**
     * Number of whole wave segments that fit in the view width, set in onSizeChanged.
     */
    public int waveCount;
    public boolean wavesReady;
    /**
     * Y coordinate of the wave's resting line; the labels are also positioned relative to it.
     */
    public float waveBaseline;
    public float waveLeft;
    public float rightWaveLeft;
    public boolean paused;

    public Paint fillPaint;
    public Paint strokePaint;
    public Paint titlePaint;
    public Paint subtitlePaint;
    public Path wavePath;
    public Path outerCirclePath;
    public Path innerClipPath;
    public ValueAnimator waveAnimator1;
    public ValueAnimator waveAnimator2;
    public ValueAnimator waveAnimator3;
    public ValueAnimator waveAnimator4;
    public ValueAnimator fadeInAnimator;
    public ValueAnimator blinkAnimator;
    public boolean animating;
    // when highlighted, labels are drawn only while this is set
    public boolean drawLabel;

    /**
     * Every default is converted from dp or sp to pixels with the current display metrics, so it
     * scales with screen density.
     */
    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // The numeric indices below are positions in R.styleable.BatteryView. Reordering that
        // array changes which attribute each line reads.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BatteryView);
        try {
            // The dimension is cast to int, so fractional pixels are dropped; for example, 5dp at
            // density 2.625 gives 13.125, stored as 13.
            strokeWidth = (int) typedArray.getDimension(
                    12,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getContext().getResources().getDisplayMetrics()));
            radius = (int) typedArray.getDimension(
                    11,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140, getContext().getResources().getDisplayMetrics()));
            waveWidth = (int) typedArray.getDimension(
                    16,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getContext().getResources().getDisplayMetrics()));
            waveAmplitude = typedArray.getDimension(
                    15,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getContext().getResources().getDisplayMetrics()));
            // Each attribute follows the same pattern: assign the default, then let the attribute
            // override it when present.
            animDuration = 1500;
            animDuration = typedArray.getInt(14, animDuration);
            fillColor = Color.parseColor("#55acee");
            fillColor = typedArray.getColor(13, fillColor);
            textColor = Color.WHITE;
            textColor = typedArray.getColor(7, textColor);
            subtitleSize = typedArray.getDimension(
                    8,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getContext().getResources().getDisplayMetrics()));
            titleColor = Color.WHITE;
            titleColor = typedArray.getColor(2, titleColor);
            titleSize = typedArray.getDimension(
                    3,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40, getContext().getResources().getDisplayMetrics()));
            highlightColor = Color.RED;
            highlightColor = typedArray.getColor(4, highlightColor);

            // A label is replaced only when the attribute is set, so an absent attribute keeps the
            // English default.
            if( typedArray.getString(0) != null ) {
                chargingLabel = typedArray.getString(0);
            }

            if( typedArray.getString(1) != null ) {
                completeLabel = typedArray.getString(1);
            }

            if( typedArray.getString(9) != null ) {
                chargedLabel = typedArray.getString(9);
            }

            if( typedArray.getString(6) != null ) {
                lowLabel = typedArray.getString(6);
            }

            lowPercent = 0.2f;
            // With base and pbase both 1, both "50%" and "50%p" give 0.5; with no attribute, 0.2
            // stays.
            lowPercent = typedArray.getFraction(5, 1, 1, lowPercent);

            direction = 1;
            direction = typedArray.getInt(10, 1);

            // The check comes after reading but inside try, so the finally block still recycles
            // the TypedArray when this throws.
            if(lowPercent > 1) {
                throw new IllegalArgumentException("lowperPercent must be less than 1");
            }
        } finally {
            typedArray.recycle();
        }

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The stroke is white whatever the attributes say; only its width is configurable.
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);

        titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setColor(titleColor);
        titlePaint.setStyle(Paint.Style.FILL);
        titlePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getContext().getResources().getDisplayMetrics()));
        titlePaint.setTextSize(titleSize);

        subtitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        subtitlePaint.setColor(textColor);
        subtitlePaint.setStyle(Paint.Style.FILL);
        subtitlePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getContext().getResources().getDisplayMetrics()));
        subtitlePaint.setTextSize(subtitleSize);

        maxPercent = 100;
        wavePath = new Path();
        outerCirclePath = new Path();
        innerClipPath = new Path();
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawPath(outerCirclePath, strokePaint); // draw outer circle

        // Scales alpha to a paint alpha; for example, 0.5 gives (int) 127.5 = 127.
        fillPaint.setAlpha((int) (alpha * 255));

        // The outer circle is drawn before the clip, so its stroke is not cut; restore() ends the
        // clip before the labels are drawn.
        canvas.save();
        canvas.clipPath(innerClipPath); // make sure content doesn't draw outside of inner circle

            // draw left fill
            wavePath.reset();
            // The left shape starts at waveLeft and chains one quadratic curve per segment, each
            // waveWidth wide. Even segments bend to baseline + amplitude, which is lower on
            // screen, and odd ones bend upward. For example, a view 350 wide with waveWidth 100
            // gives waveCount 3 and curves whose control points sit at x offsets 50, 150 and 250.
            // waveWidth / 2 is integer division, so a width of 101 puts control points at 50.
            wavePath.moveTo(waveLeft, waveBaseline);
            for (int i = 0; i < waveCount; i++) {
                wavePath.quadTo(waveLeft + waveWidth / 2 + i * waveWidth,
                        (i % 2 == 0) ? waveBaseline + waveAmplitude
                                : waveBaseline - waveAmplitude,
                        waveLeft + waveWidth + i * waveWidth, waveBaseline);
            }
            // One extra segment continues the alternation, so the shape spans waveWidth *
            // (waveCount + 1), which is 400 in the example and equals the distance the wave
            // animators cover.
            if (waveCount % 2 == 0) {
                wavePath.quadTo(
                        waveLeft + waveWidth / 2 + waveCount * waveWidth,
                        waveBaseline + waveAmplitude, waveLeft + waveWidth
                                + waveCount * waveWidth, waveBaseline);
            } else {
                wavePath.quadTo(
                        waveLeft + waveWidth / 2 + waveCount * waveWidth,
                        waveBaseline - waveAmplitude, waveLeft + waveWidth
                                + waveCount * waveWidth, waveBaseline);
            }
            // These lines drop to the view's bottom edge and return to the start, closing the
            // region so it fills everything below the wave.
            wavePath.lineTo(waveLeft + waveWidth + waveCount * waveWidth,
                    viewHeight);
            wavePath.lineTo(waveLeft, viewHeight);
            wavePath.lineTo(waveLeft, waveBaseline);

            canvas.drawPath(wavePath, fillPaint);

            // draw right fill
            wavePath.reset();
            // The right shape uses the same geometry from rightWaveLeft, but the bulge direction
            // follows i from waveCount + 1. With waveCount 3, i = 4, 5, 6 gives the same
            // down-up-down pattern as the left shape; with waveCount 2, i = 3, 4 gives the
            // opposite phase.
            wavePath.moveTo(rightWaveLeft, waveBaseline);
            for (int i = waveCount + 1; i < 2 * waveCount + 1; i++) {
                wavePath.quadTo(rightWaveLeft + waveWidth / 2 + (i - waveCount - 1)
                                * waveWidth,
                        (i % 2 == 0) ? waveBaseline + waveAmplitude
                                : waveBaseline - waveAmplitude,
                        rightWaveLeft + waveWidth + (i - waveCount - 1)
                                * waveWidth, waveBaseline);
            }
            if ((2 * waveCount + 1) % 2 == 0) {
                wavePath.quadTo(
                        rightWaveLeft + waveWidth / 2 + waveCount * waveWidth,
                        waveBaseline + waveAmplitude, rightWaveLeft + waveWidth
                                + waveCount * waveWidth, waveBaseline);
            } else {
                wavePath.quadTo(
                        rightWaveLeft + waveWidth / 2 + waveCount * waveWidth,
                        waveBaseline - waveAmplitude, rightWaveLeft + waveWidth
                                + waveCount * waveWidth, waveBaseline);
            }
            // The right region is closed to the bottom edge in the same way as the left.
            wavePath.lineTo(rightWaveLeft + waveWidth + waveCount * waveWidth,
                    viewHeight);
            wavePath.lineTo(rightWaveLeft, viewHeight);
            wavePath.lineTo(rightWaveLeft, waveBaseline);

            canvas.drawPath(wavePath, fillPaint);
        canvas.restore();

        // setColor also resets the paint's alpha, which is why drawLabels reapplies alpha after
        // these calls.
        if (highlighted) {
            // indicates we are highlighted
            titlePaint.setColor(highlightColor);
            subtitlePaint.setColor(highlightColor);
            if(!drawLabel) {
                return;
            }
        } else {
            // The normal colours are restored on every frame; without this, a highlight colour
            // would remain after highlighted is cleared.
            titlePaint.setColor(titleColor);
            subtitlePaint.setColor(textColor);
        }

        drawLabels(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The outer circle is centred in the view; the view's padding does not shift it.
        viewWidth = getWidth();
        viewHeight = getHeight();
        outerCirclePath.reset();
        outerCirclePath.addCircle(viewWidth / 2, viewHeight / 2, radius,
                Path.Direction.CCW);
        // The stroke is centred on the outer circle, so clipping at radius - strokeWidth / 2 keeps
        // the fill inside the stroke's inner edge. For example, 420 - 15 / 2 = 413. Both paths are
        // reset first, so a new size leaves no circle of the old one behind.
        innerClipPath.reset();
        innerClipPath.addCircle(viewWidth / 2, viewHeight / 2, radius
                - strokeWidth / 2, Path.Direction.CCW);
        // Integer division: 350 / 100 = 3. A waveWidth of 0 would throw ArithmeticException here.
        waveCount = viewWidth / waveWidth;
        // Every animator spans waveWidth * (waveCount + 1), one full wave-path width, for example
        // 400. Animators 1 and 4 run 0 → span, while 2 and 3 run −span → 0; all four ranges are
        // negated when direction is not 1. A later size change builds new animators and overwrites
        // these references.
        if (direction == 1) {
            waveAnimator1 = ValueAnimator.ofFloat(0, waveWidth
                    + waveCount * waveWidth);
        } else {
            waveAnimator1 = ValueAnimator.ofFloat(0,
                    -(waveWidth + waveCount * waveWidth));
        }
        // A linear interpolator keeps the horizontal speed constant over animDuration, 1500 ms by
        // default.
        waveAnimator1.setDuration(animDuration);
        waveAnimator1.setInterpolator(new LinearInterpolator());
        waveAnimator1.addUpdateListener(new Wave1UpdateListener(this));
        waveAnimator1.addListener(new Wave1Listener(this));

        if (direction == 1) {
            waveAnimator2 = ValueAnimator.ofFloat(-(waveWidth + waveCount
                    * waveWidth), 0);
        } else {
            waveAnimator2 = ValueAnimator.ofFloat(waveWidth + waveCount
                            * waveWidth,
                    0);
        }
        waveAnimator2.setDuration(animDuration);
        waveAnimator2.setInterpolator(new LinearInterpolator());
        waveAnimator2.addUpdateListener(new Wave2UpdateListener(this));
        waveAnimator2.addListener(new Wave2Listener(this));

        if (direction == 1) {
            waveAnimator3 = ValueAnimator.ofFloat(-(waveWidth + waveCount
                            * waveWidth),
                    0);
        } else {
            waveAnimator3 = ValueAnimator.ofFloat(waveWidth + waveCount
                    * waveWidth, 0);
        }
        waveAnimator3.setDuration(animDuration);
        waveAnimator3.setInterpolator(new LinearInterpolator());
        waveAnimator3.addUpdateListener(new Wave3UpdateListener(this));
        waveAnimator3.addListener(new Wave3Listener(this));

        if (direction == 1) {
            waveAnimator4 = ValueAnimator.ofFloat(0, waveWidth + waveCount
                    * waveWidth);
        } else {
            waveAnimator4 = ValueAnimator.ofFloat(0,
                    -(waveWidth + waveCount * waveWidth));
        }
        waveAnimator4.setDuration(animDuration);
        waveAnimator4.setInterpolator(new LinearInterpolator());
        waveAnimator4.addUpdateListener(new Wave4UpdateListener(this));
        waveAnimator4.addListener(new Wave4Listener(this));

        // Emits the integers 0 to 2 every 500 ms and repeats without end until ended.
        blinkAnimator = ValueAnimator.ofInt(0, 2);
        blinkAnimator.setDuration(500);
        blinkAnimator.setInterpolator(new LinearInterpolator());
        blinkAnimator.setRepeatCount(ValueAnimator.INFINITE);
        blinkAnimator.addUpdateListener(new BlinkUpdateListener(this));

        // No interpolator is set, so ValueAnimator's default accelerate-decelerate curve applies;
        // the animator is started on every size change.
        fadeInAnimator = ValueAnimator.ofFloat(0, 1);
        fadeInAnimator.setDuration(2000);
        fadeInAnimator.addUpdateListener(new FadeInUpdateListener(this));
        fadeInAnimator.start();

    }


    /**
     * Nothing is drawn unless both title and subtitle are non-empty.
     */
    public final void drawLabels(Canvas canvas) {
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(subtitle)) {

            titlePaint.setAlpha((int) (alpha * 255));
            // Each text is centred horizontally by subtracting half its measured width. ascent is
            // negative, so the title's baseline sits above waveBaseline; for example, ascent −37
            // and descent 10 put it at waveBaseline − 27.
            canvas.drawText(title,
                    viewWidth / 2 - titlePaint.measureText(title) / 2f,
                    waveBaseline + titlePaint.descent()
                            + titlePaint.ascent(), titlePaint);
            subtitlePaint.setAlpha((int) (alpha * 255));
            // Subtracting half of (descent + ascent) centres the subtitle vertically on
            // waveBaseline; for example, ascent −18 and descent 5 give waveBaseline + 6.5.
            canvas.drawText(subtitle, viewWidth / 2
                            - subtitlePaint.measureText(subtitle) / 2f, waveBaseline
                            - (subtitlePaint.descent() + subtitlePaint.ascent()) / 2,
                    subtitlePaint);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // No listener starts another animator once the view is detached.
        paused = true;

        // end(), unlike cancel(), jumps to the final value and notifies listeners at once, so
        // paused is already true when they run.
        if (waveAnimator2 != null && waveAnimator2.isRunning()) {
            waveAnimator2.end();
        }
        if (waveAnimator1 != null && waveAnimator1.isRunning()) {
            waveAnimator1.end();
        }
        if (waveAnimator3 != null && waveAnimator3.isRunning()) {
            waveAnimator3.end();
        }
        if (waveAnimator4 != null && waveAnimator4.isRunning()) {
            waveAnimator4.end();
        }
        if (blinkAnimator != null && blinkAnimator.isRunning()) {
            blinkAnimator.end();
        }
        if (fadeInAnimator != null && fadeInAnimator.isRunning()) {
            fadeInAnimator.end();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For AT_MOST and UNSPECIFIED the parent's size is not consulted, and the view asks for
        // the circle's diameter plus padding plus two stroke widths. Under EXACTLY it takes the
        // larger of that and the given size; for example, radius 420 and stroke 15 with no padding
        // need 870, so an exact 600 still measures 870.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int w, h;
        if (widthMode != MeasureSpec.EXACTLY) {
            w = radius * 2 + getPaddingLeft() + 2 * strokeWidth
                    + getPaddingRight();
        } else {
            w = Math.max(
                    widthSize,
                    radius * 2 + getPaddingLeft() + 2 * strokeWidth
                            + getPaddingRight());
        }
        // Height follows the same rule, using top and bottom padding.
        if (heightMode != MeasureSpec.EXACTLY) {
            h = radius * 2 + getPaddingTop() + 2 * strokeWidth
                    + getPaddingBottom();
        } else {
            h = Math.max(
                    heightSize,
                    radius * 2 + getPaddingTop() + 2 * strokeWidth
                            + getPaddingBottom());
        }
        setMeasuredDimension(w, h);
    }
}
