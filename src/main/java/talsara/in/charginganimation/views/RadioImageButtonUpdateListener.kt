/*
 * Pushes the current animated value into the RadioImageButton on every frame, routing it by mode
 * to the elevation or to one of three colors.
 */
package talsara.`in`.charginganimation.views

import android.animation.ValueAnimator

// mode selects the animated property: 0 elevation, 1 stroke color, 2 text color, 3 background color
class RadioImageButtonUpdateListener(val mode: Int, val target: RadioImageButton) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when(mode){
            0 ->target.setCardElevation(animator.animatedValue as Float)
            // Modes 1 to 3 cast to Int, so the animator must produce Int values, as ofInt or
            // ofArgb do.
            1 ->target.setStrokeColor(animator.animatedValue as Int)
            2 ->target.textView.setTextColor(animator.animatedValue as Int)
            3 ->target.setCardBackgroundColor(animator.animatedValue as Int)
            else ->throw NullPointerException()
        }
    }
}
