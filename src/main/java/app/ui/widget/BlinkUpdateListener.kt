package app.ui.widget

import android.animation.ValueAnimator
import talsara.`in`.charginganimation.BatteryView

/**
 * Shows the labels of a highlighted BatteryView in the first half of each blink and hides them in
 * the second.
 */
class BlinkUpdateListener(val view: BatteryView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        view.drawLabel = animation.animatedValue as Int != 1
        view.invalidate()
    }
}
