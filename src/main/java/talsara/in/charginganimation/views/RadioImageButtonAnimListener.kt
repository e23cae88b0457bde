/*
 * Applies each animation frame's value to one RadioImageButton property, and that property is
 * fixed by mode for the listener's whole life.
 */
package talsara.`in`.charginganimation.views

import android.animation.ValueAnimator

// mode selects the animated property: 0 elevation, 1 stroke color, 2 text color, 3 background color
class RadioImageButtonAnimListener(val mode: Int, val target: RadioImageButton) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when(mode){
             // Mode 0 expects a Float animator such as ofFloat, so an Int value here fails the
             // cast on the first frame.
             0 ->target.setCardElevation(animator.animatedValue as Float)
            1 ->target.setStrokeColor(animator.animatedValue as Int)
            2 ->target.textView.setTextColor(animator.animatedValue as Int)
            3 ->target.setCardBackgroundColor(animator.animatedValue as Int)
            else ->throw NullPointerException()
        }
    }
}
