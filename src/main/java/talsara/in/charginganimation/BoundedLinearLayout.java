/*
 * LinearLayout that caps the size its parent offers at maxWidth and maxHeight before measuring its
 * children as usual.
 */
package talsara.in.charginganimation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BoundedLinearLayout extends LinearLayout {
    public int maxWidth;
    public int maxHeight;

    public BoundedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.boundedlist);
        // Indices 1 and 0 are positions in R.styleable.boundedlist; a missing attribute gives 0,
        // which means no cap.
        maxWidth = a.getDimensionPixelSize(1,0);
        maxHeight = a.getDimensionPixelSize(0,0);
        a.recycle();
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the size shrinks and the mode is kept; e.g. AT_MOST 1080 with maxWidth 600 becomes
        // AT_MOST 600, while an offer of 500 passes unchanged.
        if (maxWidth > 0 && MeasureSpec.getSize(widthMeasureSpec) > maxWidth) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.getMode(widthMeasureSpec));
        }
        if (maxHeight > 0 && MeasureSpec.getSize(heightMeasureSpec) > maxHeight) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.getMode(heightMeasureSpec));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
