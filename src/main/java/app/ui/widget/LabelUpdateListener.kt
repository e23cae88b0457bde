package app.ui.widget

import android.animation.ValueAnimator
import android.view.View
import com.util.color.interpolateColor

/**
 * Animates a label back from its selected look: text size, its resting place and its colour.
 */
class LabelUpdateListener(val label: AnimatedProgressText, val view: View) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        label.paint.textSize = animator.getAnimatedValue("KEY_TEXT_SIZE") as Float
        label.updateText(animator.getAnimatedValue("KEY_TEXT_Y") as Float)
        label.paint.color = label.endColor.interpolateColor(
            label.startColor, animator.getAnimatedValue("KEY_TEXT_COLOR") as Float
        )
        view.invalidate()
    }
}
