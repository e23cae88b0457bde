/*
 * Each frame of wave animator 2 stores its value in rightWaveLeft and reapplies the wave level.
 * Animator 4 writes the same field while this one rests, as Wave2Listener and Wave4Listener hand
 * over.
 */
package battery.view.support;

import android.animation.ValueAnimator;

import talsara.in.charginganimation.BatteryView;

/**
 * Moves the right fill with wave animator 2.
 */
public class Wave2UpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final BatteryView view;

    public Wave2UpdateListener(BatteryView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.rightWaveLeft = (Float) animation.getAnimatedValue();
        WaveLevel.apply(view);
    }
}
