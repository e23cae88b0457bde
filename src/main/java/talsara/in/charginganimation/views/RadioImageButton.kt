/*
 * A card-style radio button that shows an icon and an optional label, configured from XML
 * attributes. Construction reads the attributes into fields first, then inflates the layout and
 * places the icon and text relative to each other according to iconPosition. A press sets the
 * checked state on ACTION_DOWN and calls the stored click listener on ACTION_UP. setChecked
 * notifies the listeners and, on API 21 and up, animates elevation, stroke, text and background
 * colors over 300 ms between the unchecked and checked values. The button never unchecks itself,
 * and clearing other buttons is left to its listeners.
 */
package talsara.`in`.charginganimation.views

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.ui.widget.checkable.CheckableWidget
import com.google.android.material.card.MaterialCardView
import talsara.`in`.charginganimation.R

/**
 * A defStyleAttr of 0 means no theme default style is looked up, so only the attributes in set and
 * the defaults below apply.
 */
class RadioImageButton(context: Context, set: AttributeSet?) : MaterialCardView(
    context,
    set,
    0
), CheckableWidget {
    /**
     * Codes compared with the integer read into iconPosition; TOP, 0, is the default.
     */
    val RIGHT = 1
    val BOTTOM = 2
    val LEFT = 3
    val TOP = 0

    lateinit var textView: TextView
    lateinit var imageView: AppCompatImageView

    /**
     * Backing state. Writing it directly skips the listeners and the animations; only setChecked
     * triggers them.
     */
    var mChecked: Boolean = false
    /**
     * Kept here and not registered with View, because setOnClickListener is overridden; only
     * TouchHandler calls it.
     */
    var mOnClickListener: View.OnClickListener? = null
    /**
     * Receives each event after TouchHandler has handled it; its return value is ignored.
     */
    var mOnTouchListener: View.OnTouchListener? = null

    var drawableIcon: Drawable? = null
    /**
     * loadAttributes always overwrites this, with the attribute or with "".
     */
    var text = "Title"
    private var textSize: Float = 14f
    private var iconSize: Float = 48f
    private var textColor: Int = Color.GRAY
    private var textColorChecked: Int = Color.BLACK
    private var strokeColor: Int = Color.GRAY
    private var strokeColorChecked: Int = Color.BLACK
    private var backgroundColor: Int = Color.WHITE
    private var backgroundColorChecked: Int = Color.LTGRAY
    private var iconPosition: Int = TOP

    /**
     * Called in the order they were added; the same listener can be added twice.
     */
    private val checkedListeners: ArrayList<CheckableWidget.OnCheckedChangeListener> = ArrayList()

    init {
        // Must come before initViews, which reads every field set here.
        loadAttributes(set)
        initViews()
    }

    override fun isChecked(): Boolean {
        return mChecked
    }

    fun loadAttributes(attributeSet: AttributeSet?) {
        // The numeric indexes below are positions in the R.styleable.RadioImageButton array and
        // must follow its declared order.
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.RadioImageButton, 0, 0)
        try {
            // A missing string attribute becomes "", which later hides the text view.
            text = if (typedArray.getString(8) != null)
                typedArray.getString(8)!!
            else
                ""
            drawableIcon = typedArray.getDrawable(1)
            // In pixels, as the text view is given it; the default is 14sp.
            textSize = typedArray.getDimension(10, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, resources.displayMetrics))
            // Defaults to 24dp converted to pixels: 48 px at density 2.
            iconSize = typedArray.getDimension(4, dpToPx(24).toFloat())
            // These defaults replace the field initialisers, so an unset text color is white, not
            // gray.
            textColor = typedArray.getColor(9, Color.WHITE)
            textColorChecked = typedArray.getColor(7, Color.WHITE)
            strokeColor = typedArray.getColor(2, Color.GRAY)
            strokeColorChecked = typedArray.getColor(6, Color.BLACK)
            backgroundColor = typedArray.getColor(0, Color.WHITE)
            backgroundColorChecked = typedArray.getColor(5, Color.LTGRAY)
            iconPosition = typedArray.getInteger(3, TOP)
        } finally {
            // Recycled in finally so the array is returned even if a read throws.
            typedArray.recycle()
        }
    }

    override fun addOnCheckedChangeListener(listener: CheckableWidget.OnCheckedChangeListener?) {
        // Null listeners are ignored.
        if (listener != null) {
            checkedListeners.add(listener)
        }
    }

    override fun removeOnCheckedChangeListener(listener: CheckableWidget.OnCheckedChangeListener?) {
        checkedListeners.remove(listener)
    }

    override fun toggle() {
        // The property assignment calls setChecked, so a toggle also fires the listeners and the
        // animations.
        isChecked = !isChecked
    }

    fun dpToPx(dp: Int): Int {
        val metrics = context.resources.displayMetrics
        // Fractional densities count: 240 dpi (1.5) turns 8dp into 12 px.
        val density = metrics.density
        // toInt truncates: 1dp at density 2.625 gives 2 px.
        return (dp * density).toInt()
    }

    override fun setChecked(checked: Boolean) {
        // Setting the same value does nothing: no notification and no animation.
        if (this.mChecked != checked) {
            this.mChecked = checked
            if (checkedListeners.isNotEmpty()) {
                var i = 0
                // The size is taken once, so listeners added inside a callback are not called in
                // this round.
                val size = checkedListeners.size
                while (i < size) {
                    // Listeners hear the new state before any animation starts.
                    checkedListeners[i].onCheckedChanged(this, this.mChecked)
                    i++
                }
            }
            if (checked) {
                // Below Lollipop the state and listeners still change, but nothing is animated,
                // and elevation and colors keep their old values.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The four animators run at the same time and are not stored, so nothing here
                    // can cancel them.
                    var valueAnimator = ValueAnimator.ofFloat(dpToPx(1).toFloat(), dpToPx(8).toFloat())
                    valueAnimator.run {
                        duration = 300L
                        addUpdateListener { cardElevation = it.animatedValue as Float }
                        start()
                    }
                    valueAnimator = ValueAnimator.ofArgb(strokeColor, strokeColorChecked)
                    valueAnimator.run {
                        duration = 300L
                        addUpdateListener { setStrokeColor(it.animatedValue as Int) }
                        start()
                    }
                    valueAnimator = ValueAnimator.ofArgb(textColor, textColorChecked)
                    valueAnimator.run {
                        duration = 300L
                        addUpdateListener { textView.setTextColor(it.animatedValue as Int) }
                        start()
                    }
                    valueAnimator = ValueAnimator.ofArgb(backgroundColor, backgroundColorChecked)
                    valueAnimator.run {
                        duration = 300L
                        addUpdateListener { setCardBackgroundColor(it.animatedValue as Int) }
                        start()
                    }
                    return
                }
                return
            }
            // The unchecked path mirrors the checked one: each property runs from its checked
            // value back to its unchecked value.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                var valueAnimator = ValueAnimator.ofFloat(dpToPx(8).toFloat(), dpToPx(1).toFloat())
                valueAnimator.duration = 300
                valueAnimator.addUpdateListener { cardElevation = it.animatedValue as Float }
                valueAnimator.start()
                valueAnimator = ValueAnimator.ofArgb(strokeColorChecked, strokeColor)
                valueAnimator.duration = 300
                valueAnimator.addUpdateListener { setStrokeColor(it.animatedValue as Int) }
                valueAnimator.start()
                valueAnimator = ValueAnimator.ofArgb(textColorChecked, textColor)
                valueAnimator.duration = 300
                valueAnimator.addUpdateListener { textView.setTextColor(it.animatedValue as Int) }
                valueAnimator.start()
                valueAnimator = ValueAnimator.ofArgb(backgroundColorChecked, backgroundColor)
                valueAnimator.duration = 300
                valueAnimator.addUpdateListener { setCardBackgroundColor(it.animatedValue as Int) }
                valueAnimator.start()
            }
        }
    }

    fun initViews() {
        // attachToRoot true places the inflated children inside this card, so findViewById below
        // can find them.
        LayoutInflater.from(context).inflate(R.layout.custom_radio_image_button, this, true)
        textView = findViewById(R.id.textView)
        imageView = findViewById(R.id.imageView)

        // An empty label is set to GONE, so it takes no room in the layout.
        if (text != "")
            textView.text = text
        else
            textView.visibility = View.GONE

        // These starting values equal the unchecked end of the setChecked animations: 1dp
        // elevation and the unchecked stroke and background.
        cardElevation = dpToPx(1).toFloat()
        setStrokeColor(strokeColor)
        setCardBackgroundColor(backgroundColor)
        setContentPadding(dpToPx(8), dpToPx(8), dpToPx(8), dpToPx(8))
        // The sizes are in pixels and are written into the layout params the layout already gave
        // the view.
        imageView.layoutParams.height = iconSize.toInt()
        imageView.layoutParams.width = iconSize.toInt()
        imageView.setImageDrawable(drawableIcon)

        textView.setTextColor(textColor)
        // COMPLEX_UNIT_PX, because getDimension has already converted the attribute to pixels.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)

        // These casts require both children to sit in a RelativeLayout in the inflated layout, or
        // they throw.
        val imageLayoutParams = imageView.layoutParams as RelativeLayout.LayoutParams
        val textLayoutParams = textView.layoutParams as RelativeLayout.LayoutParams

        // An iconPosition other than these four adds no rules.
        if (iconPosition == TOP) {
            imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            imageLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
            textLayoutParams.addRule(RelativeLayout.BELOW, R.id.imageView)
            textLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        } else if (iconPosition == BOTTOM) {
            textLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            textLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
            imageLayoutParams.addRule(RelativeLayout.BELOW, R.id.textView)
            imageLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        } else if (iconPosition == LEFT) {
            imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            imageLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
            // END_OF puts the label after the icon in the layout direction; in right-to-left
            // layouts that is to the icon's left.
            textLayoutParams.addRule(RelativeLayout.END_OF, R.id.imageView)
            textLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        } else if (iconPosition == RIGHT) {
            textLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            textLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
            imageLayoutParams.addRule(RelativeLayout.END_OF, R.id.textView)
            imageLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        }

        // The params are assigned back so the view picks up the added rules.
        imageView.layoutParams = imageLayoutParams
        textView.layoutParams = textLayoutParams
        // All touch input goes through TouchHandler, which also handles clicks.
        setOnTouchListener(TouchHandler())
    }

    /**
     * Only stores the listener, so the click comes from ACTION_UP in TouchHandler, wherever the
     * finger is lifted.
     */
    override fun setOnClickListener(listener: View.OnClickListener?) {
        this.mOnClickListener = listener
    }

    /**
     * An inner class, so it can reach mOnClickListener and the checked state of the enclosing
     * button.
     */
    inner class TouchHandler : View.OnTouchListener {
        override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
            when (motionEvent.action) {
                MotionEvent.ACTION_UP -> this@RadioImageButton.mOnClickListener?.onClick(this@RadioImageButton)
                // A press only ever checks; pressing a checked button changes nothing, because
                // setChecked ignores the same value.
                MotionEvent.ACTION_DOWN -> isChecked = true
            }
            mOnTouchListener?.onTouch(view, motionEvent)
            // Returning true consumes the gesture, so this listener keeps receiving the later
            // events, including ACTION_UP.
            return true
        }
    }


}
