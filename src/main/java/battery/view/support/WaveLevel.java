package battery.view.support;

import talsara.in.charginganimation.BatteryView;

/**
 * Puts a BatteryView's wave line at the height of its percent and sets its labels from it.
 */
final class WaveLevel {

    static void apply(BatteryView view) {
        // 0 stands at the bottom of the inner circle and maxPercent at its top.
        float innerRadius = view.radius - view.strokeWidth / 2;
        view.waveBaseline = view.viewHeight / 2 + innerRadius
                - 2 * innerRadius * view.percent / view.maxPercent;
        view.title = view.percent + "%";
        view.highlighted = view.percent < view.maxPercent && view.percent <= view.lowPercent * view.maxPercent;
        if (view.percent >= view.maxPercent) {
            view.subtitle = view.completeLabel;
        } else if (view.highlighted) {
            view.subtitle = view.lowLabel;
        } else {
            view.subtitle = view.chargingLabel;
        }
        if (view.highlighted) {
            if (!view.paused && !view.blinkAnimator.isRunning()) {
                view.blinkAnimator.start();
            }
        } else if (view.blinkAnimator.isRunning()) {
            view.blinkAnimator.cancel();
        }
        view.invalidate();
    }
}
