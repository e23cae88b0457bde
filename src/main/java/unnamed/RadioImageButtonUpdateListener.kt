package unnamed

import android.animation.ValueAnimator

import talsara.`in`.charginganimation.views.RadioImageButton

// mode selects the animated property: 0 elevation, 1 stroke color, 2 text color, 3 background color
class RadioImageButtonUpdateListener(val mode: Int, val target: Any) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when(mode){
            // The animator must yield Float for mode 0, or this cast throws ClassCastException on
            // the first update.
            0 ->((target as RadioImageButton).setCardElevation(animator.animatedValue as Float))
            // Modes 1 to 3 expect Int color values.
            1 ->((target as RadioImageButton).setStrokeColor(animator.animatedValue as Int))
            2 ->((target as RadioImageButton).textView.setTextColor(animator.animatedValue as Int))
            3 ->((target as RadioImageButton).setCardBackgroundColor(animator.animatedValue as Int))
            else ->throw NullPointerException()
        }
    }
}
