package app.ui.widget.checkable

import android.view.View
import android.widget.Checkable

/**
 * A checkable view that tells its listeners when its checked state changes.
 */
interface CheckableWidget : Checkable {
    fun addOnCheckedChangeListener(listener: OnCheckedChangeListener?)

    fun removeOnCheckedChangeListener(listener: OnCheckedChangeListener?)

    interface OnCheckedChangeListener {
        fun onCheckedChanged(view: View, isChecked: Boolean)
    }
}
