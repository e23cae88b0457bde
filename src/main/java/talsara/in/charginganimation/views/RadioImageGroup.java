/*
 * Lays out children in a two-column grid and treats CheckableWidget children like radio buttons.
 * An internal hierarchy listener gives each checkable child an id, attaches CheckedChangeListener
 * to it and caches it in childViews. When a child's state changes, the previously checked child is
 * unchecked, and notifyCheckedChanged updates checkedId and calls the external
 * OnCheckedChangeListener. The checking flag marks unchecks made by the group itself so that their
 * callbacks are ignored. An initial id read from the RadioImageGroup attributes is applied in
 * onFinishInflate, once the inflated children exist.
 */
package talsara.in.charginganimation.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import app.ui.widget.checkable.CheckableWidget;

import talsara.in.charginganimation.R;

import java.util.HashMap;

public final class RadioImageGroup extends GridLayout {

    public HierarchyChangeListener hierarchyListener;
    /**
     * True only while the group itself changes a child's state; CheckedChangeListener returns
     * early while it is set.
     */
    public boolean checking;
    public int checkedId = NO_ID;

    public OnCheckedChangeListener onCheckedChangeListener;
    /**
     * Keyed by child id; filled when children are added, by setChildChecked lookups, and emptied
     * on removal. NO_ID is never stored as a key, so a lookup for NO_ID yields null.
     */
    public final HashMap<Integer, View> childViews = new HashMap<Integer, View>();
    public CheckableWidget.OnCheckedChangeListener checkedChangeListener;


    public RadioImageGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RadioImageGroup, 0, 0);
        try {
            // The first attribute of the RadioImageGroup styleable holds the initially checked
            // child's id. It is only stored here because the children do not exist yet;
            // onFinishInflate applies it.
            this.checkedId = a.getResourceId(0, View.NO_ID);
        } finally {
            a.recycle();
        }
        this.setColumnCount(2);
        this.checkedChangeListener = new CheckedChangeListener();
        HierarchyChangeListener listener = new HierarchyChangeListener();
        this.hierarchyListener = listener;
        // The internal listener is installed on the superclass directly; the override below only
        // stores external listeners as its delegate.
        super.setOnHierarchyChangeListener(listener);
    }

    @Override
    public void setOnHierarchyChangeListener(ViewGroup.OnHierarchyChangeListener listener) {
        if (this.hierarchyListener == null) {
            // Before the constructor installs hierarchyListener, there is nowhere to put a
            // delegate, so such calls fail.
            throw new NullPointerException();
        } else {
            this.hierarchyListener.delegate = listener;
        }
    }



    public final void setCheckedId(int resId) {
        // Re-selecting the current id does nothing, while NO_ID always proceeds and clears the
        // selection.
        if (resId != View.NO_ID && resId == this.checkedId) {
            return;
        }

        if (this.checkedId != NO_ID) {
            this.setChildChecked(this.checkedId, false);
        }

        if (resId != NO_ID) {
            this.setChildChecked(resId, true);
        }

        this.notifyCheckedChanged(resId, true);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {

        // A child that arrives already checked takes over the selection. The old child is
        // unchecked with checking set so its callback is ignored, and all of this happens before
        // super.addView attaches the new child.
        if (child instanceof CheckableWidget && ((CheckableWidget) child).isChecked()) {
            checking = true;
            if (this.checkedId != NO_ID) {
                this.setChildChecked(this.checkedId, false);
            }

            checking = false;
            this.notifyCheckedChanged(child.getId(), true);
        }

        super.addView(child, index, params);
    }

    public final void notifyCheckedChanged(int id, boolean checked) {
        // checkedId is updated even when no listener is set, so it tracks the selection in every
        // case.
        checkedId = id;
        if (onCheckedChangeListener != null) {
            View child = this.childViews.get(id);
            onCheckedChangeListener.onCheckedChanged(child, id, checked);
        }

    }

    public final void setChildChecked(int id, boolean checked) {
        View v = this.childViews.get(id);
        if (v == null) {
            // On a cache miss, findViewById searches this group's descendants and caches any hit
            // for later calls.
            v = this.findViewById(id);
            if (v != null) {
                this.childViews.put(id, v);
            }
        }

        // Views that are not CheckableWidget are found and cached but left untouched.
        if (v != null && v instanceof CheckableWidget) {
            ((CheckableWidget) v).setChecked(checked);
        }

    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {

        // Only GridLayout params are accepted, so other params are converted before the child is
        // added.
        return p instanceof GridLayout.LayoutParams;
    }

    @Override
    public GridLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {

        return new GridLayout.LayoutParams(getContext(), attrs);
    }

    public final OnCheckedChangeListener getOnCheckedChangeListener() {
        return this.onCheckedChangeListener;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Children now exist, so the id from the attributes can be checked. The checking flag
        // keeps CheckedChangeListener from acting on this change, and the listener is notified
        // directly afterwards.
        if (this.checkedId != NO_ID) {
            this.checking = true;
            this.setChildChecked(this.checkedId, true);
            this.checking = false;
            this.notifyCheckedChanged(this.checkedId, true);
        }
    }

    public final void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(View child, int checkedId, boolean checked);
    }


    public final class CheckedChangeListener
            implements CheckableWidget.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(View radioGroup, boolean isChecked) {
            if (checking) {
                return;
            }
            checking = true;
            // The previously checked child is unchecked under the checking flag, so its own
            // callback returns at once instead of recursing.
            if (checkedId != NO_ID) {
                setChildChecked(checkedId, false);
            }
            checking = false;

            // When a child is unchecked by the user, the selection becomes NO_ID. The notification
            // still passes true as checked, with a null child from the lookup.
            final int rid = isChecked ? radioGroup.getId() : NO_ID;
            notifyCheckedChanged(rid, true);
        }
    }

    /**
     * 层级变化监听器，并转发给外部设置的监听器
     */
    public final class HierarchyChangeListener implements ViewGroup.OnHierarchyChangeListener {

        public ViewGroup.OnHierarchyChangeListener delegate;

        @Override
        public void onChildViewAdded(View parent, View child) {
            // Only direct checkable children are registered; others are just forwarded to the
            // delegate.
            if (parent == RadioImageGroup.this && child instanceof CheckableWidget) {
                int id = child.getId();
                // A generated id lets the child be keyed in childViews and reported as checkedId.
                if (id == NO_ID) {
                    id = generateViewId();
                    child.setId(id);
                }

                ((CheckableWidget)child).addOnCheckedChangeListener(checkedChangeListener);
                childViews.put(id, child);
            }

            if (this.delegate != null) {
                this.delegate.onChildViewAdded(parent, child);
            }

        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            if (parent == RadioImageGroup.this && child instanceof CheckableWidget) {
                ((CheckableWidget)child).removeOnCheckedChangeListener(checkedChangeListener);
            }

            // The id is removed for every child, checkable or not, and checkedId is left
            // unchanged.
            childViews.remove(child.getId());
            if(this.delegate != null) {
                this.delegate.onChildViewRemoved(parent, child);
            }
        }
    }
}
