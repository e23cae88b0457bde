package app.ui.widget

/**
 * Maps a value in minValue..maxValue linearly onto startValue..endValue.
 */
class ProgressData(val minValue: Float, val maxValue: Float, val startValue: Float, val endValue: Float)
