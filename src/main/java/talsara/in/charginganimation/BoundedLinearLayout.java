package talsara.in.charginganimation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.ui.widget.Styleable;

public class BoundedLinearLayout extends LinearLayout {

    public BoundedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.boundedlist);
        // Attribute index 1 gives maxWidth and index 0 gives maxHeight; each is 0 when absent.
        int maxWidth = a.getDimensionPixelSize(1,0);
        int maxHeight = a.getDimensionPixelSize(0,0);
        a.recycle();
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
