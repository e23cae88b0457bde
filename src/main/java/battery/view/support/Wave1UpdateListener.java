/*
 * Each frame of wave animator 1 stores its value in waveLeft and reapplies the wave level, which
 * resets the baseline and labels and redraws. Animator 3 writes the same field in turn.
 */
package battery.view.support;

import android.animation.ValueAnimator;

import talsara.in.charginganimation.BatteryView;

/**
 * Moves the left fill with wave animator 1.
 */
public class Wave1UpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final BatteryView view;

    public Wave1UpdateListener(BatteryView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.waveLeft = (Float) animation.getAnimatedValue();
        WaveLevel.apply(view);
    }
}
