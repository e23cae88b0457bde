package battery.view.support;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import talsara.in.charginganimation.BatteryView;

/**
 * Hands the right fill on to wave animator 2 as wave animator 4 ends, unless the view has
 * been detached.
 */
public class Wave4Listener extends AnimatorListenerAdapter {
    public final BatteryView view;

    public Wave4Listener(BatteryView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!view.paused) {
            view.waveAnimator2.start();
        }
    }
}
