/*
 * Draws a white ring around a green fill whose top edge stands at progress percent of the diameter
 * and follows a sine wave. setProgress stores the level and redraws. WiggleTask advances
 * wigglePhase from a timer thread and posts a redraw, so the wave shifts along. MoveAnimation
 * lifts the whole view by up to a twentieth of its height. Detaching sets cancelFlag and then
 * calls stopMoving, which cancels the move animation and the timer.
 */
package talsara.in.charginganimation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A ball filled up to the battery level, whose surface wiggles while the ball floats up and down.
 */
public class CircleProgressBall extends View {
    /**
     * Level in percent: onDraw puts 0 at the ball's bottom and 100 at its top. A value beyond that
     * range puts the surface outside the circle, where the clip cuts it off.
     */
    public int progress;
    public MoveAnimation moveAnimation;
    public boolean wiggle = true;
    /**
     * stopMoving nulls this after cancelling, so a second call does not touch the cancelled timer.
     */
    public Timer wiggleTimer;
    /**
     * Phase of the surface wave in radians; WiggleTask adds 0.3 on each run.
     */
    public float wigglePhase;
    public boolean cancelFlag;
    public CircleEventListener circleEventListener;
    public Paint ringPaint;
    public Paint fillPaint;
    public Path ballPath = new Path();
    public Path surfacePath = new Path();

    public CircleProgressBall(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(6);
        ringPaint.setColor(Color.WHITE);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(Color.parseColor("#00C853"));
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public boolean getCancelFlag() {
        return cancelFlag;
    }

    public void setOnCircleEventListener(CircleEventListener listener) {
        circleEventListener = listener;
    }

    /**
     * Ends a running move animation and the wiggle timer.
     */
    public void stopMoving() {
        if (moveAnimation != null) {
            moveAnimation.cancel();
            clearAnimation();
        }
        if (wiggleTimer != null) {
            wiggleTimer.cancel();
            wiggleTimer = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The flag is set before stopping, so getCancelFlag reads true from the moment the view is
        // detached.
        cancelFlag = true;
        stopMoving();
    }

    @Override
    public void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Insets the radius by the 6-pixel stroke so the ring stays inside the view. For example,
        // a 200 by 300 view gives cx 100, cy 150 and radius 94.
        float radius = Math.min(cx, cy) - ringPaint.getStrokeWidth();
        ballPath.reset();
        ballPath.addCircle(cx, cy, radius, Path.Direction.CW);
        // The surface stands at the level's share of the diameter, from the bottom up.
        float surfaceY = cy + radius - 2 * radius * progress / 100f;
        // For radius 94 the wave rises and falls 4.7 pixels around surfaceY.
        float amplitude = radius / 20;
        surfacePath.reset();
        surfacePath.moveTo(cx - radius, surfaceY);
        // Twenty-one samples at steps of radius/10 span the diameter. The phase grows by PI/5 per
        // step, so the 20 steps hold two full sine periods.
        for (int x = 0; x <= 20; x++) {
            float px = cx - radius + x * radius / 10;
            surfacePath.lineTo(px, surfaceY + amplitude * (float) Math.sin(wigglePhase + x * Math.PI / 5));
        }
        // Closing along the bottom of the bounding square fills everything from the surface down;
        // the clip below trims it to the circle.
        surfacePath.lineTo(cx + radius, cy + radius);
        surfacePath.lineTo(cx - radius, cy + radius);
        surfacePath.close();
        canvas.save();
        // The save and restore limit the clip to the fill, so the ring drawn afterwards is not
        // clipped.
        canvas.clipPath(ballPath);
        canvas.drawPath(surfacePath, fillPaint);
        canvas.restore();
        canvas.drawPath(ballPath, ringPaint);
    }

    /**
     * Floats the ball up by a twentieth of its height as it runs.
     */
    public class MoveAnimation extends Animation {
        public MoveAnimation(AnimationListener listener) {
            setAnimationListener(listener);
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            // The offset grows from 0 to a twentieth of the height, e.g. 15 pixels up at the end
            // for a 300-pixel view.
            t.getMatrix().setTranslate(0, -interpolatedTime * getHeight() / 20f);
        }
    }

    /**
     * Moves the surface's wiggle on by one step and redraws the ball.
     */
    public class WiggleTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the timer's thread, not the main one, which is why the redraw goes through
            // postInvalidate.
            wigglePhase += 0.3f;
            postInvalidate();
        }
    }

    public interface CircleEventListener {
    }
}
