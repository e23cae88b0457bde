package app.charging.ui;

import android.animation.ValueAnimator;

import talsara.in.charginganimation.CircleView;

/**
 * Draws as many rings as the ring animator's value and redraws the view.
 */
public class CircleViewUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final CircleView view;

    public CircleViewUpdateListener(CircleView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.ringCount = (Integer) animation.getAnimatedValue();
        view.invalidate();
    }
}
