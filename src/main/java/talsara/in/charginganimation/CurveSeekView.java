/*
 * Draws a vertical seek bar: a stroked line near the right edge that bulges left around a round
 * knob, a scale of ticks to its left, and a column of value labels with a warning dot beside
 * labels whose value falls in set ranges. The position is held both as progress and as thumbY.
 * setProgress and onSizeChanged map one to the other, then updateCurvePath rebuilds the curve and
 * adjustLabels picks and moves the highlighted label before redraw. The four CubicSegment fields
 * are written by updateCurvePath and read by onDraw through bezierPoint, so ticks near the knob
 * sit on the same curve as the path. SavedState keeps progress across view state saves.
 */
package talsara.in.charginganimation;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.ui.widget.AnimatedProgressText;
import app.ui.widget.CubicSegment;
import app.ui.widget.FloatRange;
import app.ui.widget.LabelUpdateListener;
import app.ui.widget.ProgressData;

import common.ui.util.MathUtils;
import common.ui.util.ViewUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CurveSeekView extends View {
    /**
     * Value the knob stands for, in the minProgress..maxProgress range; once the view has height,
     * setProgress overwrites it with the value read back from the clamped thumb.
     */
    public float progress;
    public final float minProgress;
    public final float maxProgress;

    public Function1<? super Float, Unit> onProgressChangeListener;

    public final float minorTickLength;
    public float previousThumbY;
    public final float knobMargin;
    public final Paint trackPaint;

    public final int knobColor;
    public final Paint tickPaint;
    public long lastUpdateTime;

    public final int segmentCount;
    public final Paint knobPaint;
    public final float gradientStopLow;
    public final float trackPadding;
    public final float gradientStopHigh;
    public final int labelAccentColor;
    public final float labelPadding;
    public final float labelLeft;
    public final float knobRadius;
    public final int tickCount;
    public final int majorTickInterval;
    public final float strokeWidth;
    public final float labelTextSize;
    public final float majorTickLength;
    public final float labelGap;
    public final int labelCount;
    public final int scaleColor;
    public final int accentColor;
    public final int labelTextColor;

    public final CubicSegment leftCurveX;
    public final CubicSegment rightCurveX;
    public final CubicSegment leftCurveY;
    public final CubicSegment rightCurveY;

    public final Path curvePath;

    public final Rect labelBounds;

    /**
     * X of the straight part of the track and of the knob centre, set in onSizeChanged to width
     * minus knobRadius so the knob's circle ends at the right edge.
     */
    public float trackX;
    public final Drawable thumbIcon;
    public final String unitSuffix;
    public final FloatRange[] warningRanges;
    /**
     * Y of the knob centre in px; setProgress keeps it between trackPadding and height minus
     * trackPadding.
     */
    public float thumbY;
    public AnimatedProgressText[] labels;
    /**
     * Index into labels of the highlighted label, or -1 before adjustLabels has chosen one.
     */
    public int selectedIndex;
    public final float labelTextX;
    public final float warningDotRadius;
    public final float warningDotX;
    public final Paint warningPaint;
    public final int warningColor;

    public final int secondaryAccentColor;

    public CurveSeekView(Context context, AttributeSet set) {
        super(context, set, 0);
        this.accentColor = ViewUtils.getColorCompat(context, R.color.colorAccent);
        this.secondaryAccentColor = ViewUtils.getColorCompat(context, R.color.secondaryAccent);
        this.gradientStopLow = 0.3f;
        this.gradientStopHigh = 0.7f;
        this.strokeWidth = ViewUtils.dpToPx(4);
        this.scaleColor = ViewUtils.getColorCompat(context, R.color.scaleColor);
        this.trackPadding = ViewUtils.dpToPx(72);
        this.labelGap = ViewUtils.dpToPx(8);
        this.majorTickLength = ViewUtils.dpToPx(20);
        this.minorTickLength = ViewUtils.dpToPx(14);
        // Number of gaps between the ten labels, so the resting positions adjustLabels computes
        // match the ones onSizeChanged gives the labels.
        this.segmentCount = 9;

        // With tickCount 54, ticks 0, 6, ..., 54 are major: 10 of them, one at each label's
        // resting height, since 54 / 6 = 9 gaps, the same as segmentCount.
        this.majorTickInterval = 6;

        this.tickCount = 54;

        this.knobColor = ViewUtils.getColorCompat(context, R.color.white);
        this.thumbIcon = ContextCompat.getDrawable(context, R.drawable.ic_slider);

        this.knobMargin = ViewUtils.dpToPx(12);
        this.knobRadius = ViewUtils.dpToPx(16);
        this.labelAccentColor = ViewUtils.getColorCompat(context, R.color.colorAccent);
        this.labelTextColor = ViewUtils.getColorCompat(context, R.color.white);
        this.labelLeft = ViewUtils.dpToPx(28);
        this.labelTextSize = ViewUtils.dpToPx(18);
        this.labelPadding = ViewUtils.dpToPx(4);

        this.labelCount = 10;
        this.labelTextX = ViewUtils.dpToPx(16);

        this.unitSuffix = "%";
        this.warningColor = ViewUtils.getColorCompat(context, R.color.warningColor);

        // The warning dot sits halfway between the view's left edge and the start of the label
        // text.
        this.warningDotX = this.labelTextX * 0.5f;
        this.warningDotRadius = ViewUtils.dpToPx(2);
        // Ranges are in percent and inclusive at both ends; onDraw compares them with a label's
        // value times 100.
        this.warningRanges = new FloatRange[]{new FloatRange(10.0f, 30.5f), new FloatRange(80.0f, 100.0f)};
        this.minProgress = 1f;
        this.maxProgress = 100.0f;
        // The knob starts on the scale, at its bottom, until setProgress moves it.
        this.progress = minProgress;
        // Recomputed from progress in onSizeChanged before anything is drawn.
        this.thumbY = 0.5f;

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(accentColor);
        paint.setStrokeWidth(strokeWidth);
        this.trackPaint = paint;
        Paint knobFill = new Paint();
        knobFill.setStyle(Paint.Style.FILL_AND_STROKE);
        knobFill.setAntiAlias(true);
        knobFill.setColor(knobColor);
        this.knobPaint = knobFill;
        Paint tickStroke = new Paint();
        tickStroke.setStyle(Paint.Style.STROKE);
        tickStroke.setAntiAlias(true);
        tickStroke.setColor(scaleColor);
        tickStroke.setStrokeWidth(ViewUtils.dpToPx(1.0f));
        this.tickPaint = tickStroke;
        Paint warningFill = new Paint();
        warningFill.setStyle(Paint.Style.FILL_AND_STROKE);
        warningFill.setAntiAlias(true);
        warningFill.setColor(warningColor);
        this.warningPaint = warningFill;

        // -1 makes the first adjustLabels call pick the label nearest the knob.
        this.selectedIndex = -1;
        this.labelBounds = new Rect();
        this.leftCurveX = new CubicSegment(0, 0, 0, 0, 15);
        this.leftCurveY = new CubicSegment(0, 0, 0, 0, 15);
        this.rightCurveY = new CubicSegment(0, 0, 0, 0, 15);
        this.rightCurveX = new CubicSegment(0, 0, 0, 0, 15);
        curvePath = new Path();
        this.previousThumbY = thumbY;
        this.lastUpdateTime = System.currentTimeMillis();
    }

    // Evaluates one coordinate of a cubic Bezier segment at position t.
    public final float bezierPoint(float t, CubicSegment bezierCurve) {
        // Cubic Bernstein form: t = 0 gives startPoint and t = 1 gives endPoint. Since
        // updateCurvePath passes the same values to Path.cubicTo, points traced here lie on the
        // drawn curve.
        float inverse = 1 - t;
        return inverse * inverse * inverse * bezierCurve.startPoint
                + 3 * inverse * inverse * t * bezierCurve.control1
                + 3 * inverse * t * t * bezierCurve.control2
                + t * t * t * bezierCurve.endPoint;
    }

    /**
     * Keeps one label highlighted and carried along by the knob. If a label is already selected
     * and its box now overlaps another label's resting box, the old one is animated back and the
     * other becomes selected; the selected label is then moved just enough that thumbY lies within
     * its box. With none selected, the label nearest thumbY is chosen, placed at thumbY and
     * animated.
     */
    public final void adjustLabels() {
        int newIndex;
        int labelIndex = this.selectedIndex;

        if (labelIndex >= 0) {
            AnimatedProgressText selectedLabel = labels[labelIndex];
            selectedLabel.measureText(labelBounds);
            float labelCenterY = selectedLabel.rawProgress;

            // Box of the selected label where it is now: its y, plus or minus half the measured
            // text height and labelPadding.
            float labelTop = labelCenterY - (this.labelBounds.height() * 0.5f) - this.labelPadding;
            float labelBottom = labelCenterY + (this.labelBounds.height() * 0.5f) + this.labelPadding;

            float trackHeight = getHeight() - (2 * this.trackPadding);

            int adjacentTop = -1;
            int otherIndex = 0;

            for (AnimatedProgressText labelItem : labels) {
                labelItem.measureText(labelBounds);

                // Resting centre of label otherIndex, spaced as in onSizeChanged; e.g. on a 1000
                // px view with 200 px padding, index 3 rests at 200 + (600 / 9) * 3 = 400.
                float otherCenterY = this.trackPadding + ((trackHeight / segmentCount) * otherIndex);

                float otherLabelTop = otherCenterY - (labelBounds.height() * 0.5f) - labelPadding;
                float otherLabelBottom = otherCenterY + (labelBounds.height() * 0.5f) + labelPadding;

                // An overlap needs the selected box's top or bottom strictly inside the other box.
                // The selected label matches itself and is skipped, and if several overlap, the
                // highest index wins because later matches overwrite.
                if ((labelTop < otherLabelBottom && labelTop > otherLabelTop) || (labelBottom > otherLabelTop && labelBottom < otherLabelBottom)) {
                    if (otherIndex != this.selectedIndex) {
                        adjacentTop = otherIndex;
                    }
                }

                otherIndex += 1;
            }

            if (adjacentTop >= 0) {
                AnimatedProgressText oldLabel = labels[selectedIndex];
                // Animate the previously selected label back to its resting size and position
                oldLabel.selected = false;
                ValueAnimator runningAnimator = oldLabel.animator;
                if (runningAnimator != null) {
                    runningAnimator.cancel();
                }
                // Shrinks the text from endSize to startSize, moves y from where it was dragged
                // back to originalY, and runs a colour fraction from 0 to 1, using the label's own
                // duration and interpolator.
                ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofFloat("KEY_TEXT_SIZE",
                        oldLabel.endSize, oldLabel.startSize), PropertyValuesHolder.ofFloat("KEY_TEXT_Y", oldLabel.rawProgress, oldLabel.originalY),
                        PropertyValuesHolder.ofFloat("KEY_TEXT_COLOR", 0.0f, 1.0f));
                oldLabel.animator = animator;
                if (animator != null) {
                    animator.setDuration(oldLabel.duration);
                    animator.setInterpolator(oldLabel.interpolator);
                    animator.addUpdateListener(new LabelUpdateListener(oldLabel, this));
                    animator.start();
                }

                selectedIndex = adjacentTop;
                labels[adjacentTop].startAnimation(this);
            }

            AnimatedProgressText displayedLabel = labels[selectedIndex];

            displayedLabel.measureText(labelBounds);
            float displayedLabelTop = displayedLabel.rawProgress - (labelBounds.height() * 0.5f) - labelPadding;
            float displayedLabelBottom = displayedLabel.rawProgress + (labelBounds.height() * 0.5f) + labelPadding;

            // Drags the label so the thumb stays inside its box; e.g. with a box of 480..520
            // around y 500 and thumbY 530, the label moves to 510, putting its bottom at 530.
            if (thumbY > displayedLabelBottom) {
                displayedLabel.updateText(displayedLabel.rawProgress + (thumbY - displayedLabelBottom));
            } else if (thumbY < displayedLabelTop) {
                displayedLabel.updateText(displayedLabel.rawProgress - (displayedLabelTop - thumbY));
            } else {
                displayedLabel.updateText(displayedLabel.rawProgress);
            }
        } else {
            // Linear search for the label whose y is nearest thumbY. A tie keeps the lower index
            // because the test is strict, and labels needs at least one element.
            int lastIndex = labels.length - 1;

            newIndex = 0;
            if (1 <= lastIndex) {
                int candidate = 1;
                for (; ; ) {
                    float distance = Math.abs(labels[candidate].rawProgress - thumbY);

                    if (distance < Math.abs(labels[newIndex].rawProgress - thumbY)) {
                        newIndex = candidate;
                    }
                    if (candidate == lastIndex) {
                        break;
                    }
                    candidate += 1;
                }
            }
            labels[newIndex].updateText(thumbY);

            labels[newIndex].startAnimation(this);
            selectedIndex = newIndex;
        }
    }

    public final float getProgress() {
        // Fraction of the padded track, 0 at the top inset and 1 at the bottom inset, handed to
        // MathUtils.lerp with the progress range; e.g. thumbY 500 on a 1000 px view with 200 px
        // padding gives (500 - 200) / 600 = 0.5.
        float relativeProgress = (thumbY - trackPadding) / (float) (getHeight() - 2 * trackPadding);
        return MathUtils.lerp(minProgress, maxProgress, relativeProgress, maxProgress);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvas != null) {
            canvas.drawPath(curvePath, trackPaint);
            canvas.drawCircle(trackX, thumbY, knobRadius, knobPaint);
            if (thumbIcon != null) {
                thumbIcon.setBounds((int) (trackX - knobRadius), (int) (thumbY - knobRadius), (int) (trackX + knobRadius), (int) (thumbY + knobRadius));
                thumbIcon.draw(canvas);
            }
            // Ticks start labelGap left of the track stroke's left edge and extend further left by
            // their length.
            float tickOffset = -(labelGap + (strokeWidth * 0.5f));
            float tickStartX = trackX + tickOffset;
            // tickCount gaps give tickCount + 1 ticks, since the loop runs tick = 0..tickCount
            // inclusive: the first at the top inset, the last at the bottom inset.
            float tickSpacing = (canvas.getHeight() - (2 * trackPadding)) / tickCount;
            if (tickCount >= 0) {
                int tick = 0;
                for (; ; ) {
                    float tickLength;
                    if (tick % majorTickInterval == 0) {
                        tickLength = majorTickLength;
                    } else {
                        tickLength = minorTickLength;
                    }
                    float tickY = trackPadding + (tick * tickSpacing);
                    float tickX = tickStartX;
                    // Ticks near the knob follow the bulge of the curve
                    if (tickY > curveEndY(true) && tickY < curveEndY(false)) {

                        float progressInCurve;
                        float outerTickY;
                        // Above the knob, t runs from 0 at the curve's top end to 1 at thumbY,
                        // matching the left segment's direction; below it, t runs from 0 at thumbY
                        // to 1 at the bottom end, matching the right segment. The tick takes both
                        // the curve's x (plus the same offset) and its y.
                        if (tickY < thumbY) {
                            progressInCurve = 1 - ((thumbY - tickY) / (thumbY - curveEndY(true)));
                            tickX = bezierPoint(progressInCurve, leftCurveX) + tickOffset;
                            outerTickY = bezierPoint(progressInCurve, leftCurveY);
                        } else {
                            progressInCurve = (tickY - thumbY) / (curveEndY(false) - thumbY);
                            tickX = bezierPoint(progressInCurve, rightCurveX) + tickOffset;
                            outerTickY = bezierPoint(progressInCurve, rightCurveY);
                        }
                        tickY = outerTickY;
                    }
                    float tickEndX = tickX - tickLength;
                    canvas.drawLine(tickX, tickY, tickEndX, tickY, tickPaint);
                    if (tick == tickCount) {
                        break;
                    }
                    tick += 1;
                }
            }

            for (AnimatedProgressText currentLabel : labels) {
                currentLabel.measureText(labelBounds);
                // value is scaled by 100 to compare with the percent ranges; the first range that
                // contains it is enough for one dot.
                float currentValue = (100.0f * currentLabel.value);
                int warningRangesLength = warningRanges.length;
                FloatRange floatRange = null;
                int rangeIndex = 0;
                while (true) {

                    if (rangeIndex >= warningRangesLength) {
                        break;
                    }
                    FloatRange candidateRange = warningRanges[rangeIndex];
                    boolean inRange = false;

                    if (currentValue >= candidateRange.min && currentValue <= candidateRange.max) {
                        inRange = true;
                    }

                    if (inRange) {
                        floatRange = candidateRange;
                        break;
                    }
                    rangeIndex += 1;

                }
                if (floatRange != null) {
                    canvas.drawCircle(warningDotX, currentLabel.rawProgress, warningDotRadius, warningPaint);
                }

                // The baseline is y minus the measured bounds' centerY, which centres the text box
                // vertically on the label's y.
                canvas.drawText(currentLabel.digits, 0, currentLabel.textLength, labelTextX, currentLabel.rawProgress - labelBounds.centerY(), currentLabel.paint);
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast expects the state built by onSaveInstanceState. If the view has no height yet,
        // setProgress only stores progress, and onSizeChanged places the thumb later.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        setProgress(savedState.progress);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.progress = progress;
        return savedState;
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        float progressPosition;
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        trackX = (float) getWidth() - knobRadius;

        // The gradient runs along the height: transparent at the very top and bottom,
        // secondaryAccentColor from the padding inset, and accentColor between 0.35 and 0.65 of
        // the height, with blends over 0.25-0.35 and 0.65-0.75. E.g. 200 px padding on a 1000 px
        // view gives stopStep 0.2, so the line fades in over the top 200 px.
        float stopStep = trackPadding / (float) height;
        trackPaint.setShader(new LinearGradient(trackX, 0.0f, trackX, (float) height, new int[]{ViewUtils.withAlpha(secondaryAccentColor, 0.0f), secondaryAccentColor, secondaryAccentColor, secondaryAccentColor, accentColor, accentColor, secondaryAccentColor, secondaryAccentColor, secondaryAccentColor, ViewUtils.withAlpha(secondaryAccentColor, 0.0f)}, new float[]{0.0f, stopStep, stopStep, gradientStopLow - 0.05f, gradientStopLow + 0.05f, gradientStopHigh - 0.05f, gradientStopHigh + 0.05f, 1.0f - stopStep, 1.0f - stopStep, 1.0f}, Shader.TileMode.CLAMP));

        // With min below max the else branch applies and the top inset means maxProgress. E.g.
        // progress 50.5 in 1..100 gives position 0.5, so thumbY = 0.5 * 600 + 200 = 500 on a 1000
        // px view with 200 px padding.
        if (minProgress > maxProgress) {
            progressPosition = (progress - maxProgress) / (minProgress - maxProgress);
            thumbY = (progressPosition * ((float) getHeight() - (2 * trackPadding))) + trackPadding;
        } else {
            progressPosition = 1.0f - ((progress - minProgress) / (maxProgress - minProgress));
            thumbY = (progressPosition * ((float) getHeight() - (2 * trackPadding))) + trackPadding;
        }
        // The curve and labels depend on thumbY, so they are rebuilt after it is set.
        updateCurvePath();

        int x = 0;
        // Labels are rebuilt on every size change, evenly spaced from the top inset to the bottom
        // inset across labelCount - 1 = 9 gaps.
        AnimatedProgressText[] animatedProgressTexts = new AnimatedProgressText[labelCount];
        for (; x < labelCount; x += 1) {
            float labelY = trackPadding + (((float) getHeight() - (2 * trackPadding)) / ((float) (labelCount - 1)) * x);
            animatedProgressTexts[x] = new AnimatedProgressText(labelY, labelAccentColor, labelTextColor, labelLeft, labelTextSize, new ProgressData((float) getHeight() - trackPadding, trackPadding, minProgress, maxProgress), unitSuffix, this);
        }
        labels = animatedProgressTexts;
        adjustLabels();
    }

    /**
     * Maps the value as onSizeChanged and getProgress do: maxProgress at the top inset and
     * minProgress at the bottom one. So 100 on a 1000 px view with 200 px padding puts the thumb
     * at 200. The result is then clamped to the padded track.
     * While the height is 0, only progress is stored and onSizeChanged positions the thumb later.
     */
    public final void setProgress(float value) {
        progress = value;

        float relativeProgress = 1.0f - ((value - minProgress) / (maxProgress - minProgress));
        float targetY = trackPadding + ((((float) getHeight() - (2 * trackPadding)) * relativeProgress));

        if (getHeight() != 0) {
            previousThumbY = thumbY;

            // Clamp to the padded track; e.g. value 0 in 1..100 gives relativeProgress of about
            // 1.01, past the bottom inset, so the thumb stops at height - trackPadding.
            if (targetY > trackPadding && targetY < getHeight() - trackPadding) {
                thumbY = targetY;
            } else if (targetY <= trackPadding) {
                thumbY = trackPadding;
            } else {
                thumbY = getHeight() - trackPadding;
            }

            lastUpdateTime = System.currentTimeMillis();
            // progress is recomputed from the clamped thumb, so the labels and the listener get
            // the value actually shown, not necessarily the argument.
            progress = getProgress();

            // The curve and labels read the new thumbY, and the listener receives the recomputed
            // progress after the redraw is requested.
            updateCurvePath();
            adjustLabels();
            invalidate();
            Function1<? super Float, Unit> listener = onProgressChangeListener;
            if (listener != null) {
                listener.invoke(progress);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public final Function1<Float, Unit> getOnProgressChangeListener() {
        return (Function1<Float, Unit>) onProgressChangeListener;
    }

    @Override
    public boolean performClick() {
        // Returns true whatever super returns, reporting the click as handled.
        super.performClick();
        return true;
    }

    public final void setOnProgressChangeListener(Function1<? super Float, Unit> listener) {
        onProgressChangeListener = listener;
    }

    /**
     * Y where a bulge segment meets the straight line: two knob radii plus two margins above
     * (isLeft) or below thumbY, which is 56 dp with the constructor's 16 dp radius and 12 dp
     * margin.
     */
    public final float curveEndY(boolean isLeft) {
        return thumbY + ((isLeft ? -1 : 1) * ((knobRadius * 2.0f) + (knobMargin * 2.0f)));
    }

    /**
     * Rebuilds the stroked path: straight down at trackX to the top end, a left cubic out to the
     * apex beside the knob, a right cubic back, then straight to the bottom. It also stores each
     * cubic's coordinates in the CubicSegment fields so that bezierPoint in onDraw tracks the same
     * curve, so it has to run whenever thumbY, trackX or the height change.
     */
    public final void updateCurvePath() {
        curvePath.reset();
        curvePath.moveTo(trackX, 0.0f);
        leftCurveX.startPoint = trackX;
        leftCurveY.startPoint = curveEndY(true);

        float k = 0.9f;
        leftCurveX.control1 = trackX;
        leftCurveY.control1 = innerControlY(true);

        // The second control point lies left of the knob.
        leftCurveX.control2 = trackX - (knobRadius * k + knobMargin + strokeWidth);
        leftCurveY.control2 = outerControlY(true);

        // The apex is knobRadius + knobMargin + strokeWidth = 32 dp left of the knob centre, so
        // with a 16 dp knob and a 2 dp half-stroke there is a 14 dp gap between them.
        leftCurveX.endPoint = trackX - (this.knobRadius + this.knobMargin + this.strokeWidth);
        leftCurveY.endPoint = thumbY;

        curvePath.lineTo(leftCurveX.startPoint, leftCurveY.startPoint);
        curvePath.cubicTo(leftCurveX.control1, leftCurveY.control1, leftCurveX.control2, leftCurveY.control2, leftCurveX.endPoint, leftCurveY.endPoint);

        rightCurveX.startPoint = this.trackX - (this.knobRadius + this.knobMargin + this.strokeWidth);
        rightCurveY.startPoint = thumbY;
        // The right segment mirrors the left one around thumbY, running from the apex back to
        // trackX.
        rightCurveX.control1 = this.trackX - (k * this.knobRadius + this.knobMargin + this.strokeWidth);
        rightCurveY.control1 = outerControlY(false);
        rightCurveX.control2 = trackX;
        rightCurveY.control2 = innerControlY(false);
        rightCurveX.endPoint = trackX;
        rightCurveY.endPoint = curveEndY(false);
        curvePath.cubicTo(rightCurveX.control1, rightCurveY.control1, rightCurveX.control2, rightCurveY.control2, rightCurveX.endPoint, rightCurveY.endPoint);
        curvePath.lineTo(trackX, (float) getHeight());
        curvePath.moveTo(trackX, (float) getHeight());
        curvePath.close();
    }

    public final float innerControlY(boolean isLeft) {
        // 1.3 knob radii from thumbY, which is 20.8 dp with a 16 dp radius.
        return thumbY + (((isLeft ? -1 : 1) * knobRadius) * 1.3f);
    }

    public final float outerControlY(boolean isLeft) {
        // 1.3 radii plus margin and stroke width: 20.8 + 12 + 4 = 36.8 dp from thumbY.
        return thumbY + ((isLeft ? -1 : 1) * ((1.3f * knobRadius) + knobMargin + strokeWidth));
    }

    /**
     * Carries progress through the view state save and restore; the float is written after the
     * superclass's data and read back in the same order.
     */
    public static final class SavedState extends BaseSavedState {
        public static final SavedStateCreator CREATOR = new SavedStateCreator();
        public float progress;

        public SavedState(Parcel parcel) {
            super(parcel);
            this.progress = parcel.readFloat();
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            super.writeToParcel(parcel, flags);
            parcel.writeFloat(progress);
        }

        public static final class SavedStateCreator implements Creator {

            @Override
            public SavedState createFromParcel(Parcel parcel) {
                return new SavedState(parcel);
            }

            @Override
            public Object[] newArray(int size) {
                return new SavedState[size];
            }
        }
    }
}
