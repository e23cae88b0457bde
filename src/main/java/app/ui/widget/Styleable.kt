package app.ui.widget

import talsara.`in`.charginganimation.R

/**
 * The styleables the custom views read. Their indices are aapt's R.styleable ones.
 */
object Styleable {
    @JvmField val attrs: IntArray = R.styleable.BatteryView
    @JvmField val battview_bubble: IntArray = R.styleable.battview_bubble
    @JvmField val CircleView: IntArray = R.styleable.CircleView
    @JvmField val boundedlist: IntArray = R.styleable.boundedlist
    @JvmField val RadioImageGroup: IntArray = R.styleable.RadioImageGroup
}
