package com.util.color

import androidx.core.graphics.ColorUtils

/**
 * This colour blended into [color] by [fraction], from 0 (this colour) to 1 ([color]).
 */
fun Int.interpolateColor(color: Int, fraction: Float): Int = ColorUtils.blendARGB(this, color, fraction)
