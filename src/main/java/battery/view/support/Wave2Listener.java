package battery.view.support;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import talsara.in.charginganimation.BatteryView;

/**
 * Hands the right fill on to wave animator 4 as wave animator 2 ends, unless the view has
 * been detached.
 */
public class Wave2Listener extends AnimatorListenerAdapter {
    public final BatteryView view;

    public Wave2Listener(BatteryView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!view.paused) {
            view.waveAnimator4.start();
        }
    }
}
