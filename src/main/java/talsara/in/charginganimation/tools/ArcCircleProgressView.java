/*
 * Draws a progress gauge shaped as an upper semicircle. onMeasure fixes a 2:1 drawing area plus a
 * strip below it for the marker. onDraw paints a track arc in bigColor, then a gradient arc
 * covering progress percent of the 180 degrees, then a filled marker circle at the leading end of
 * that arc with the progress number centred on it. Setters update the shared Paint objects and
 * call invalidate. The geometry (smallRadius, the arc rectangle and the gradient) is rebuilt on
 * every draw from the viewWidth and viewHeight that onMeasure stores.
 */
package talsara.in.charginganimation.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Colors and sizes reach the drawing only through the Paint objects, so assigning a public field
 * such as bigColor directly has no visible effect until its setter is used.
 */
public class ArcCircleProgressView extends View {

    /**
     * 大圆环颜色
     */
    public int bigColor = Color.GRAY;
    /**
     * 文字颜色
     */
    public int textColor = Color.WHITE;
    /**
     * 小圆颜色
     */
    public int smallColor = Color.RED;
    /**
     * 小圆半径占整个View宽度的比例
     */
    public float smallRadiusRatio = 1.0f / 18.0f;

    /**
     * Set by onMeasure to a 2:1 pair, so viewHeight equals the radius of the bounding semicircle
     * and (viewWidth / 2, viewHeight) is the arc's centre.
     */
    public int viewWidth, viewHeight;
    public int bigWidth;
    /**
     * Recomputed in every onDraw as smallRadiusRatio * viewWidth, truncated to int.
     */
    public int smallRadius;

    /** 渐变色*/
    public int[] gradientColors = {Color.YELLOW, Color.RED, Color.RED};
    /**
     * Both are rebuilt in every onDraw, so any value assigned to them from outside is replaced at
     * the next draw.
     */
    public SweepGradient gradient;
    public Matrix gradientMatrix;
    public Paint progressPaint;

    /**
     * 进度值
     */
    public float progress = 0f;

    public Paint bigPaint;
    public Paint textPaint;
    public float textSize;
    public Paint smallPaint;
    public int smallWidth;


    /**
     * XML attributes are not read here; every Paint starts from the field defaults and the dp/sp
     * sizes converted with the current display metrics.
     */
    public ArcCircleProgressView(Context context, AttributeSet attr){
        super(context, attr, 0);

        bigPaint = new Paint();
        bigWidth = dpToPx(2);
        bigPaint.setAntiAlias(true);
        bigPaint.setColor(bigColor);
        bigPaint.setStyle(Paint.Style.STROKE);
        bigPaint.setStrokeWidth(bigWidth);

        textPaint = new Paint();
        textSize  = spToPx(10);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);

        smallPaint = new Paint();
        smallWidth = dpToPx(1);
        smallPaint.setAntiAlias(true);
        smallPaint.setColor(smallColor);
        smallPaint.setStyle(Paint.Style.FILL);
        smallPaint.setStrokeWidth(smallWidth);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        // The progress arc uses the track's width so it covers the track exactly; setBigWidth
        // keeps the two widths equal.
        progressPaint.setStrokeWidth(bigWidth);
        progressPaint.setColor(Color.GREEN);

    }

    public final int dpToPx(float dpValue) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel, e.g. 2dp at
        // density 1.5 gives 3.0 + 0.5, truncated to 3.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics()) + 0.5f);
    }

    public final int spToPx(float spValue) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, getResources().getDisplayMetrics()) + 0.5f);
    }




    /**
     * 画一个开口向下的半圆弧，小圆随进度沿弧顺时针移动
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Example: viewWidth 360 gives 360 / 18 = 20 px.
        smallRadius = (int) (smallRadiusRatio * viewWidth);

        // With viewWidth 360, bigWidth 3 and smallRadius 20, this is the square 23..337, centred
        // at (180, 180) with radius 157, so the arc's centre lies on the bottom edge of the
        // 360x180 area.
        RectF arcRectf = new RectF(
                bigWidth + smallRadius,
                bigWidth + smallRadius,
                viewWidth - bigWidth - smallRadius,
                viewWidth - bigWidth - smallRadius
        );

        //起始角度
        float startAngle = -180f;
        //度数
        float sweepAngle = 180f;
        //画弧
        canvas.drawArc(arcRectf, startAngle, sweepAngle, false, bigPaint);

        // The sweep is centred on the arc's centre. With null positions the three colors are
        // spread evenly: yellow at 0, red at half a turn and red at the full turn.
        gradient = new SweepGradient(viewWidth / 2, viewHeight, gradientColors, null);
        gradientMatrix = new Matrix();
        // Turning the gradient by -185 degrees puts its yellow start 5 degrees before the arc's
        // start at -180, so the seam where the last red meets yellow falls outside the arc and its
        // round start cap.
        gradientMatrix.setRotate(-180 - 5, viewWidth / 2, viewHeight);
        gradient.setLocalMatrix(gradientMatrix);
        progressPaint.setShader(gradient);
        // The sweep is progress percent of 180 degrees, e.g. progress 40 draws 72 degrees
        // clockwise from the left end.
        canvas.drawArc(arcRectf, startAngle, progress * sweepAngle / 100, false, progressPaint);

        canvas.save();
        canvas.translate(viewWidth / 2, viewHeight);
        // At progress 0 the rotation is 180, which puts the x axis on the left end; at 50 it is
        // 270 (the top); at 100 it is 360 (the right end). The marker therefore follows the tip of
        // the progress arc.
        canvas.rotate(progress * sweepAngle / 100 + 180f);
        // The marker sits viewWidth / 2 - smallRadius from the centre (160 in the 360 example),
        // which keeps it inside the width at either end.
        canvas.drawCircle(viewWidth / 2 - smallRadius, 0, smallRadius, smallPaint);

        // String.valueOf on a float always shows a decimal part, e.g. 40 becomes "40.0".
        String progressStr = String.valueOf(progress);
        canvas.translate(viewWidth / 2 - smallRadius, 0);
        // Undoing the rotation after moving to the marker's centre keeps the text upright at every
        // progress value.
        canvas.rotate(-(progress * sweepAngle / 100 + 180f));
        float x = 0 - textPaint.measureText(progressStr) / 2f;
        // Subtracting the average of ascent and descent centres the glyphs vertically on the
        // marker, just as half the measured width centres them horizontally.
        float y = 0 - (textPaint.ascent() + textPaint.descent()) / 2f;
        canvas.drawText(progressStr, (int)x, (int)y, textPaint);

        // A single restore undoes both translations and both rotations made since save.
        canvas.restore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int viewWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int viewHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Example at density 3: 200dp gives 600 px, so an unconstrained request becomes 600 x 300
        // before the aspect step.
        int defaultSize = dpToPx(200);

        if (viewWidthMode != MeasureSpec.EXACTLY && defaultSize < measuredWidth) {
            measuredWidth = defaultSize;
        }
        if (viewHeightMode != MeasureSpec.EXACTLY && defaultSize / 2 < measuredHeight){
            measuredHeight = defaultSize / 2;
        }
        // The smaller side wins and the area becomes 2:1. Example: 400 x 300 gives height 200; 800
        // x 300 gives width 600.
        if (measuredWidth <= measuredHeight * 2) {
            measuredHeight = (int) (1f * measuredWidth / 2f);
        } else {
            measuredWidth = measuredHeight * 2;
        }
        viewWidth = measuredWidth;
        viewHeight = measuredHeight;

        // The extra strip equals smallRadius, which makes room for the half of the marker that
        // hangs below the arc's centre line at progress 0 and 100.
        setMeasuredDimension(measuredWidth, measuredHeight + (int)(measuredWidth * smallRadiusRatio));
    }

    /**
     * 设置大圆环颜色
     * @param bigColor
     */
    public void setBigColor(int bigColor) {
        this.bigColor = bigColor;
        bigPaint.setColor(bigColor);
        invalidate();
    }

    /**
     * 设置大圆环宽度
     * @param width
     */
    public void setBigWidth(int width) {
        // The argument is taken in dp; both paints get the converted width so the track and the
        // progress arc stay the same width.
        bigWidth = dpToPx(width);
        bigPaint.setStrokeWidth(bigWidth);
        progressPaint.setStrokeWidth(bigWidth);
        invalidate();
    }

    /**
     * 设置进度
     * @param p
     */
    public void setProgress(float p) {
        // Progress wraps above 100: 100 stays a full arc and 130 becomes 30. Negative input stays
        // negative, since Java's remainder keeps the sign.
        this.progress = p > 100 ? p % 100 : p;
        // No new layout is requested; the next onDraw reads the new value.
        invalidate();
    }

    /**
     * 设置文字大小
     * @param fontSize
     */
    public void setTextSize(float fontSize) {
        this.textSize = spToPx(fontSize);
        textPaint.setTextSize(textSize);
        invalidate();
    }

    /**
     * 设置文字颜色
     * @param textColor
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
        invalidate();
    }

    /**
     * 设置小圆半径占整个View宽度的比例
     * @param smallRadiusRatio
     */
    public void setSmallRadiusRatio(float smallRadiusRatio) {
        this.smallRadiusRatio = smallRadiusRatio;
        // Only redraws; the marker size follows at once, but the strip below the arc keeps the
        // height from the last onMeasure.
        invalidate();
    }

    /**
     * 设置小圆颜色
     * @param smallColor
     */
    public void setSmallColor(int smallColor) {
        this.smallColor = smallColor;
        smallPaint.setColor(smallColor);
        invalidate();
    }

    /**
     * 设置小圆描边宽度
     * @param smallWidth
     */
    public void setSmallWidth(int smallWidth) {
        this.smallWidth = dpToPx(smallWidth);
        smallPaint.setStrokeWidth(this.smallWidth);
        invalidate();
    }

}
