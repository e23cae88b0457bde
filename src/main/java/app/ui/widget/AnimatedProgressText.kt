/*
 * Keeps a number label for a CurveSeekView as a reusable char buffer and animates how it is drawn.
 * updateText maps a progress value to a rounded whole number, writes its decimal digits and then
 * the suffix into digits, and records how many leading chars are valid in textLength.
 * startAnimation sets selected, so later updateText calls take the number straight from
 * view.progress. It then tweens paint's text size and color over 400 ms, invalidating the given
 * view on each frame.
 */
package app.ui.widget

import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import com.util.color.interpolateColor
import talsara.`in`.charginganimation.CurveSeekView
import kotlin.math.log10

/**
 * originalY is the first progress value shown, and updateText formats it at construction; the
 * start and end sizes and colors are the two ends of the selection tween.
 */
class AnimatedProgressText(
    @JvmField val originalY: Float,
    val endColor: Int,
    val startColor: Int,
    @JvmField val endSize: Float,
    @JvmField val startSize: Float,
    var progressData: ProgressData,
    val suffix: String,
    val view: CurveSeekView
) {
    /**
     * Kept so that a repeated startAnimation cancels the running tween before it starts a new one.
     */
    @JvmField var animator: ValueAnimator? = null
    /**
     * Count of valid chars at the front of digits: the digit count plus the suffix length; entries
     * past it hold old content.
     */
    @JvmField var textLength: Int = 0
    @JvmField var selected: Boolean = false
    @JvmField var value = 0f
    @JvmField var rawProgress = originalY
    /**
     * Shared by every updateText call, which rewrites only the first textLength entries.
     */
    @JvmField val digits = CharArray(12) { '0' }
    val bounds = Rect()
    @JvmField val paint =
        Paint().apply {
            style = Paint.Style.FILL_AND_STROKE
            isAntiAlias = true
            color = startColor
            textSize = startSize
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        }

    /**
     * Has to stay below the paint, digits and bounds declarations, because updateText uses all
     * three.
     */
    init {
        updateText(originalY)
    }

    @JvmField val duration = 400L
    @JvmField val interpolator = AccelerateDecelerateInterpolator()

    fun updateText(progress: Float) {
        rawProgress = progress
        // While selected, the shown number comes straight from view.progress. Otherwise
        // rawProgress is mapped linearly from minValue..maxValue onto the output range: 0..100
        // onto 0..50 turns 40 into 20.
        val displayValue = when {
            selected -> view.progress
            else -> {
                measureText(bounds)
                val currentValueRange = progressData.run { maxValue - minValue }
                // If maxValue equals minValue, this float division gives NaN or infinity instead
                // of throwing.
                val progress = (rawProgress - progressData.minValue) / currentValueRange
                progressData.run { startValue + (endValue - startValue) * progress }
            }
        }
        // Rounds half up before the digits are taken: 19.5 becomes 20 and 19.4 becomes 19.
        value = Math.round(displayValue).toFloat()
        // Decimal digit count: 347 gives log10 ≈ 2.54, so 3, and 0 still takes one digit. The loop
        // divides value down, so it no longer holds the shown number afterwards.
        textLength = (log10(value.toDouble()) + 1).toInt().coerceAtLeast(1)
            .also {
                // digits are written from the last position backwards
                for (i in it - 1 downTo 0) {
                    // For 347, positions 2, 1 and 0 receive '7', '4' and '3'.
                    digits[i] = '0' + (value.toInt() % 10)
                    value /= 10
                }
            }
        // The suffix goes right after the last digit: 347 with "%" fills "347%" and textLength
        // becomes 4.
        suffix.indices.forEach { digits[textLength + it] = suffix[it] }
        textLength += suffix.length
    }

    fun measureText(bounds:Rect) {
        paint.getTextBounds(digits, 0, digits.size, bounds)
    }

    fun startAnimation(view:View) {
        selected = true
        animator?.cancel()
        // One animator drives two values: the text size from startSize to endSize, and a 0 to 1
        // fraction that blends startColor into endColor.
        animator = ValueAnimator.ofPropertyValuesHolder(
            PropertyValuesHolder.ofFloat("KEY_TEXT_SIZE", startSize, endSize),
            PropertyValuesHolder.ofFloat("KEY_TEXT_COLOR", 0f, 1f)
        ).apply {
            duration = this@AnimatedProgressText.duration
            interpolator = this@AnimatedProgressText.interpolator
            // The keys read here must match the holder names given above, or getAnimatedValue
            // finds nothing.
            addUpdateListener { animator ->
                paint.textSize =
                    animator.getAnimatedValue("KEY_TEXT_SIZE") as Float
                paint.color = startColor.interpolateColor(
                    endColor, animator.getAnimatedValue("KEY_TEXT_COLOR") as Float
                )
                // Here view is the method's parameter, which shadows the constructor's view
                // property.
                view.invalidate()
            }
            start()
        }

    }


}
