/*
 * Drives a ProgressLabelView's fade from a ValueAnimator: each frame stores the animated float as
 * fadeProgress and redraws, and when it is exactly 0 it copies nextDigits into digits and
 * reapplies progress.
 */
package app.ui.widget

import android.animation.ValueAnimator
import talsara.`in`.charginganimation.ProgressLabelView

class ProgressLabelUpdater(val label:ProgressLabelView) : ValueAnimator.AnimatorUpdateListener{
    override fun onAnimationUpdate(animation: ValueAnimator) {
        label.fadeProgress = animation.animatedValue as Float
        if (label.fadeProgress == 0f) {
            for (i in label.nextDigits.indices) label.digits[i] = label.nextDigits[i]
            label.setProgress(label.progress)
        }
        label.invalidate()
    }
}
