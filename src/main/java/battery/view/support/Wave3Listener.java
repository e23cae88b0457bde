package battery.view.support;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import talsara.in.charginganimation.BatteryView;

/**
 * Hands the left fill on to wave animator 1 as wave animator 3 ends, unless the view has
 * been detached.
 */
public class Wave3Listener extends AnimatorListenerAdapter {
    public final BatteryView view;

    public Wave3Listener(BatteryView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!view.paused) {
            view.waveAnimator1.start();
        }
    }
}
