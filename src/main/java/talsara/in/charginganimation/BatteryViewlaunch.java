/*
 * Draws a battery outline whose fill height and color follow a charge value, with bubbles that
 * rise from below the battery while it is not full. setPower clamps the value, moves the top of
 * levelRect and starts or stops the bubbles. startAnimation calls spawnDrop once per slot, and
 * each slot's ValueAnimator drives a DropUpdater that writes the shared dropX, dropY and dropAlpha
 * arrays and respawns the slot when its run ends. onMeasure picks sizeMode from the layout params,
 * and onDraw uses it to scale the fixed pixel geometry built in the constructor into the view.
 */
package talsara.in.charginganimation;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import java.util.Random;

public class BatteryViewlaunch extends View {
    public static final int ZERO_INDEX = 0;

    public float batteryWidth = 220;
    public float batteryHeight = 380;
    public float power = 0;
    public float strokeWidth = 8;
    public float padding = 4;
    public float terminalWidth = 60;
    public float terminalHeight = 22;
    public float terminalRadius = 180;
    public float cornerRadius = 25;
    public float levelRadius = 20;
    /**
     * Evaluated from the dp values of the fields above, in declaration order: 380 - 8/2 - 4*2 =
     * 368, the distance levelRect.top moves between empty and full; the constructor then converts
     * it like the other sizes.
     */
    public float levelHeightRange = batteryHeight - strokeWidth / 2 - padding * 2;
    public int outlineWidth = 1;
    public Paint paint;
    public RectF batteryRect;
    public RectF terminalRect;
    public RectF levelRect;
    public int totalWidth, totalHeight;
    public int paddingLeft, paddingTop, paddingRight, paddingBottom;

    /**
     * Each bubble's radius, speed, alpha and duration is its min plus Random.nextInt(range), so
     * each range must stay positive as used or spawnDrop throws IllegalArgumentException.
     */
    public int dropCount = 5;
    public Random random;
    public int minDropRadius = 9;
    public int dropRadiusRange = 9;
    public int minSpeed = 60;
    public int speedRange = 80;
    public int minAlpha = 120;
    public int alphaRange = 80;
    public int minDuration = 2500;
    public int durationRange = 4500;
    /**
     * Vertical distance a bubble rises, from dropTravel below batteryRect.bottom up to
     * batteryRect.bottom.
     */
    public float dropTravel = 220;
    /**
     * Per-bubble state indexed by slot 0..dropCount-1: spawnDrop fills a slot, its DropUpdater
     * moves it and onDraw reads it.
     */
    public DropUpdater[] drops;
    public boolean running = false;
    public float[] dropX;
    public float[] dropY;
    public float[] dropSway;
    public float[] dropSpeed;
    public int[] dropAlpha;
    public int[] dropRadius;
    public int[] dropDuration;

    public Context context;
    public int measuredWidth = 0;
    public int measuredHeight = 0;
    /**
     * Stays -1 until onMeasure runs; onDraw applies no scaling for it, as for any value outside
     * 0..3.
     */
    public int sizeMode = -1;

    public BatteryViewlaunch(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.battview_bubble);
            // -1 means "attribute absent", so an explicit -1 in XML also keeps the default. The
            // numeric indices are positions in R.styleable.battview_bubble and must match its
            // order.
            int tmpDropCount = a.getInt(1, -1);
            if (tmpDropCount != -1) dropCount = tmpDropCount;
            int tmpDropMinRadius = a.getInt(0, -1);
            if (tmpDropMinRadius != -1) minDropRadius = tmpDropMinRadius;
            int tmpDropRadiusRange = a.getInt(2, -1);
            if (tmpDropRadiusRange != -1) dropRadiusRange = tmpDropRadiusRange;
            int tmpDropMinAlpha = a.getInt(3, -1);
            if (tmpDropMinAlpha != -1) minAlpha = tmpDropMinAlpha;
            int tmpDropAlphaRange = a.getInt(7, -1);
            if (tmpDropAlphaRange != -1) alphaRange = tmpDropAlphaRange;
            int tmpDropMinSpeed = a.getInt(4, -1);
            if (tmpDropMinSpeed != -1) minSpeed = tmpDropMinSpeed;
            int tmpDropSpeedRange = a.getInt(8, -1);
            if (tmpDropSpeedRange != -1) speedRange = tmpDropSpeedRange;
            int tmpDropMinDuration = a.getInt(5, -1);
            if (tmpDropMinDuration != -1) minDuration = tmpDropMinDuration;
            int tmpDropDurationRange = a.getInt(9, -1);
            if (tmpDropDurationRange != -1) durationRange = tmpDropDurationRange;
            // Travel is read as a float and is still converted to pixels below like the other
            // sizes.
            float tmpDropTravel = a.getFloat(6, -1);
            if (tmpDropTravel != -1) dropTravel = tmpDropTravel;
            a.recycle();
        }

        // Padding is captured once here, so padding changed after construction reaches neither
        // onMeasure nor onDraw.
        paddingBottom = getPaddingBottom();
        paddingTop = getPaddingTop();
        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();

        // The arrays are sized after the XML override of dropCount, so dropCount must not change
        // later without reallocating them.
        dropY = new float[dropCount];
        dropX = new float[dropCount];
        dropRadius = new int[dropCount];
        dropAlpha = new int[dropCount];
        dropSpeed = new float[dropCount];
        dropDuration = new int[dropCount];
        drops = new DropUpdater[dropCount];
        dropSway = new float[dropCount];

        // dpToPixels returns value/3*density + 0.5; the int fields are truncated after the +0.5,
        // so at density 3 minDropRadius stays 9 (9.5) and at density 2 it becomes 6 (6.5).
        batteryWidth = dpToPixels(context, batteryWidth);
        batteryHeight = dpToPixels(context, batteryHeight);
        strokeWidth = dpToPixels(context, strokeWidth);
        terminalWidth = dpToPixels(context, terminalWidth);
        terminalHeight = dpToPixels(context, terminalHeight);
        padding = dpToPixels(context, padding);
        levelHeightRange = dpToPixels(context, levelHeightRange);
        dropTravel = dpToPixels(context, dropTravel);
        terminalRadius = dpToPixels(context, terminalRadius);
        cornerRadius = dpToPixels(context, cornerRadius);
        levelRadius = dpToPixels(context, levelRadius);
        minDropRadius = (int) dpToPixels(context, minDropRadius);
        dropRadiusRange = (int) dpToPixels(context, dropRadiusRange);
        speedRange = (int) dpToPixels(context, speedRange);
        minSpeed = (int) dpToPixels(context, minSpeed);

        random = new Random();

        // The height covers terminal, battery body, one and a half strokes and the bubble travel
        // space below the body.
        totalWidth = (int) (batteryWidth + strokeWidth);
        totalHeight = (int) (batteryHeight + 3f / 2 * strokeWidth + terminalHeight + dropTravel);

        paint = new Paint();
        paint.setAntiAlias(true);

        // The body starts half a stroke from the left so its stroke stays inside the drawing, sits
        // below the terminal, and its height adds one full stroke.
        batteryRect = new RectF();
        batteryRect.left = strokeWidth / 2;
        batteryRect.top = terminalHeight;
        batteryRect.right = batteryRect.left + batteryWidth;
        batteryRect.bottom = batteryRect.top + batteryHeight + strokeWidth;

        terminalRect = new RectF();
        terminalRect.top = strokeWidth / 2;
        terminalRect.left = strokeWidth / 2 + (batteryWidth - terminalWidth) / 2;
        terminalRect.bottom = terminalRect.top + terminalHeight;
        terminalRect.right = batteryRect.right / 2 + terminalWidth / 2;

        levelRect = new RectF();
        // The top sits levelHeightRange*(100-power)/100 below the inner top; with power still 0
        // here the fill is only a thin strip near the bottom until setPower runs.
        levelRect.top = batteryRect.top + strokeWidth / 2 + padding + levelHeightRange * (100 - power) / 100;
        levelRect.left = batteryRect.left + strokeWidth / 2 + padding;
        levelRect.bottom = batteryRect.bottom - strokeWidth / 2 - padding;
        levelRect.right = batteryRect.right - strokeWidth / 2 - padding;
    }

    /**
     * Clamps to 10..100, so 5 draws as 10 and 120 as 100; at 40 the top moves 60% of
     * levelHeightRange below the inner top. It calls invalidate and may start animators, so it
     * belongs on the UI thread.
     */
    public void setPower(float power) {
        this.power = power;
        if (power >= 100) {
            this.power = 100;
        } else if (power < 10) {
            this.power = 10;
        }

        levelRect.top = batteryRect.top + strokeWidth / 2 + padding + levelHeightRange * (100 - this.power) / 100;

        // Stopping only clears running: the animators in flight keep firing, but onDraw hides the
        // bubbles and no slot respawns.
        if (this.power >= 100) {
            if (running) {
                running = false;
                invalidate();
            }
        } else {
            // Any value below 100 calls startAnimation, which does nothing while bubbles already
            // run.
            startAnimation();
        }

        invalidate();
    }
    public static float dpToPixels(final Context context, final float value) {
        return ((value/3) * context.getResources().getDisplayMetrics().density) + 0.5f;
    }
    /**
     * Rerolls slot i and starts a fresh 0-to-1 animator for it. Storing a new DropUpdater in
     * drops[i] stops the slot's previous updater from respawning it. Sway is
     * nextInt(120)+totalWidth-160, so totalWidth-160 to totalWidth-41 pixels; speed is pixels per
     * frame, e.g. 60..139 divided by 100 gives 0.60..1.39.
     */
    public final void spawnDrop(int i) {
        dropRadius[i] = random.nextInt(dropRadiusRange) + minDropRadius;
        dropSpeed[i] = (float) (random.nextInt(speedRange) + minSpeed) / 100;
        dropAlpha[i] = random.nextInt(alphaRange) + minAlpha;
        dropSway[i] = random.nextInt(120) + totalWidth - 160;
        dropDuration[i] = random.nextInt(durationRange) + minDuration;
        // Each bubble starts centered and at the bottom of its travel.
        dropX[i] = totalWidth / 2;
        dropY[i] = batteryRect.bottom + dropTravel;
        drops[i] = new DropUpdater(i);

        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        // DecelerateInterpolator makes a bubble rise fast at first and slow down as it nears the
        // battery.
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(drops[i]);
        animator.setDuration(dropDuration[i]);
        animator.start();
    }

    /**
     * Guarded by running so that repeated setPower calls while charging don't restart slots that
     * are already moving.
     */
    public void startAnimation() {
        if (!running) {
            running = true;
            for (int i = 0; i < dropCount; i++) {
                spawnDrop(i);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // With running cleared, each updater skips its respawn, so the bubble loop ends when the
        // current animators finish.
        running = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();

        // Each scale maps the drawing size onto the spec size minus padding; e.g. a 1200 px tall
        // spec, no padding and a totalHeight of 800 give verticalScale 1.5.
        float verticalScale = (float) (measuredHeight - paddingTop - paddingBottom) / totalHeight;
        float horizontalScale = (float) (measuredWidth - paddingRight - paddingLeft) / totalWidth;
        canvas.translate(paddingLeft, paddingTop);
        // sizeMode is chosen in onMeasure from the wrap_content combination
        switch (sizeMode) {
            // Both wrap_content: onMeasure sized the view to the drawing itself, so it is drawn
            // unscaled.
            case 0:
                canvas.scale(1, 1);
                break;
            // With one axis wrapped, only the other axis is stretched, so the drawing's
            // proportions can change.
            case 1:
                canvas.scale(1, verticalScale);
                break;
            case 2:
                canvas.scale(horizontalScale, 1);
                break;
            case 3:
                canvas.scale(horizontalScale, verticalScale);
            default:
                break;
        }

        // setColor also resets alpha to opaque, so the last bubble's alpha from the previous frame
        // doesn't fade the outline.
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawRoundRect(batteryRect, cornerRadius, cornerRadius, paint);

        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(terminalRect, terminalRadius, terminalRadius, paint);
        paint.setStrokeWidth(outlineWidth);


        // Since setPower clamps power to at least 10, red covers 10..19; before any setPower call
        // power is 0 and red as well.
        if (power >= 75) {
            paint.setColor(Color.GREEN);
        }
        if (power >= 50 && power < 75) {
            paint.setColor(Color.BLUE);
        }
        if (power >= 20 && power < 50) {
            paint.setColor(Color.YELLOW);
        }
        if (power < 20) {
            paint.setColor(Color.RED);
        }

        canvas.drawRoundRect(levelRect, levelRadius, levelRadius, paint);

        // Bubbles reuse the level color with their own alpha and vanish as soon as running is
        // false.
        if (running) {
            for (int i = 0; i < dropCount; i++) {
                paint.setAlpha(dropAlpha[i]);
                canvas.drawCircle(dropX[i], dropY[i], dropRadius[i], paint);
            }
        }

        canvas.restore();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        ViewGroup.LayoutParams param = getLayoutParams();
        // getLayoutParams must be non-null here, as it is once the view sits in a parent.
        if (param.width == ViewGroup.LayoutParams.WRAP_CONTENT && param.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            sizeMode = 0;
            setMeasuredDimension(totalWidth + paddingRight + paddingLeft, totalHeight + paddingTop + paddingBottom);
        } else if (param.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            sizeMode = 1;
            setMeasuredDimension(totalWidth + paddingRight + paddingLeft, measuredHeight);
        } else if (param.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            sizeMode = 2;
            setMeasuredDimension(measuredWidth, totalHeight + paddingTop + paddingBottom);
        } else {
            sizeMode = 3;
            setMeasuredDimension(measuredWidth, measuredHeight);
        }
    }

    /**
     * Respawns the slot whose index is msg.what and redraws.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            spawnDrop(msg.what);
            invalidate();
        }
    };

    /**
     * Moves one bubble slot per animation frame. ascending means moving right: even slots start
     * moving right, odd slots left.
     */
    public class DropUpdater implements ValueAnimator.AnimatorUpdateListener {
        public final int index;
        public boolean ascending = true;

        public DropUpdater(int index) {
            this.index = index;
            ascending = index % 2 == 0;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float value = ((Float) animation.getAnimatedValue()).floatValue();
            // The bubble zigzags inside a band dropSway wide centered on totalWidth/2, which
            // narrows to dropSway/2 wide for the last 15% of the run.
            float xMidLeft = totalWidth / 2 - dropSway[index] / 2;
            float xMidRight = totalWidth / 2 + dropSway[index] / 2;
            float xMidLeftSmall = totalWidth / 2 - dropSway[index] / 4;
            float xMidRightSmall = totalWidth / 2 + dropSway[index] / 4;

            if (value > .5f) {
                // From halfway on, alpha falls every frame; the int field keeps the truncated
                // float result, so 120 - 0.3 becomes 119, one step per frame.
                if (dropAlpha[index] > 0)
                    dropAlpha[index] -= .3f;
            }

            if (value > .85f) {
                moveDrop(xMidLeftSmall, xMidRightSmall);
            } else {
                moveDrop(xMidLeft, xMidRight);
            }

            // At value 0 the bubble is dropTravel below batteryRect.bottom, and at 1 it reaches
            // batteryRect.bottom.
            dropY[index] = batteryRect.bottom + dropTravel - dropTravel * value;

            // The final frame reports exactly 1. The respawn is posted so the new animator starts
            // after this callback returns; a drop that spawnDrop has since replaced respawns no more.
            if (value == 1 && running && drops[index] == this) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        spawnDrop(index);
                        invalidate();
                    }
                });
            }

            invalidate();
        }

        /**
         * Turns only once the bubble has left [low, high], then steps dropSpeed pixels; when the
         * band narrows after 0.85, a bubble outside it turns back on the next frame.
         */
        public final void moveDrop(float low, float high) {
            if (dropX[index] < low) {
                ascending = true;
            } else if (dropX[index] > high) {
                ascending = false;
            }

            if (ascending) {
                dropX[index] += dropSpeed[index];
            } else {
                dropX[index] -= dropSpeed[index];
            }
        }
    }

}
