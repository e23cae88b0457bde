/*
 * Each fade-in frame copies the animated alpha to the view and reapplies the wave level. Once
 * alpha is exactly 1 and the view is not paused, it starts wave animators 1 and 2. The wavesReady
 * flag keeps that start from happening twice.
 */
package battery.view.support;

import android.animation.ValueAnimator;

import talsara.in.charginganimation.BatteryView;

/**
 * Raises the view's alpha from 0 to 1, then sets the wave loop going.
 */
public class FadeInUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final BatteryView view;

    public FadeInUpdateListener(BatteryView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.alpha = (Float) animation.getAnimatedValue();
        WaveLevel.apply(view);
        if (view.alpha == 1 && !view.wavesReady && !view.paused) {
            view.wavesReady = true;
            view.waveAnimator1.start();
            view.waveAnimator2.start();
        }
    }
}
