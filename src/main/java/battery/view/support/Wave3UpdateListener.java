/*
 * Each frame of wave animator 3 stores its value in waveLeft, the field animator 1 also writes.
 * The two take turns through Wave1Listener and Wave3Listener, so only one moves the left fill.
 */
package battery.view.support;

import android.animation.ValueAnimator;

import talsara.in.charginganimation.BatteryView;

/**
 * Moves the left fill with wave animator 3.
 */
public class Wave3UpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final BatteryView view;

    public Wave3UpdateListener(BatteryView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.waveLeft = (Float) animation.getAnimatedValue();
        WaveLevel.apply(view);
    }
}
