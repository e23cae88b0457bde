package app.ui.widget

/**
 * One coordinate of a cubic Bezier segment: its start, two control points and end, sampled in
 * steps.
 */
class CubicSegment(
    @JvmField var startPoint: Float,
    @JvmField var control1: Float,
    @JvmField var control2: Float,
    @JvmField var endPoint: Float,
    val steps: Int
)
