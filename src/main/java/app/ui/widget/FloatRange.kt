/*
 * Holds a float lower bound and upper bound as plain fields.
 */
package app.ui.widget

class FloatRange(@JvmField val min: Float, @JvmField val max: Float)
