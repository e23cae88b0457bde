package battery.view.support;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import talsara.in.charginganimation.BatteryView;

/**
 * Hands the left fill on to wave animator 3 as wave animator 1 ends, unless the view has
 * been detached.
 */
public class Wave1Listener extends AnimatorListenerAdapter {
    public final BatteryView view;

    public Wave1Listener(BatteryView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!view.paused) {
            view.waveAnimator3.start();
        }
    }
}
