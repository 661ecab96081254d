/*
 * Draws a small filled triangle whose direction follows the view's selected state. setSelected
 * stores the flag and asks for a redraw. onDraw then fills a triangle pointing down when selected
 * and pointing left when not.
 */
package com.dravodor.BroadBandEast.User.myself.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Description: 滑动button绘图
 * 
 */
public class SwitchButtonComsmabluesView extends View {

    private Paint mPoint = new Paint(); // 画笔
    /**
     * Copy of the selected state that onDraw reads to choose the triangle.
     */
    private boolean isSelected;

    public SwitchButtonComsmabluesView(Context context) {
        super(context);
    }

    public SwitchButtonComsmabluesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButtonComsmabluesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The shared paint is set up again on every draw, before either shape is filled.
        mPoint.setAntiAlias(true);
        mPoint.setColor(0xFF387DE2);
        mPoint.setStyle(Paint.Style.FILL);
        mPoint.setStrokeWidth(1);
        if (isSelected) {
            drawSelected(canvas);
        } else {
            drawNotSelected(canvas);
        }
    }

    /**
     * Downward triangle: the top edge runs full width and the tip sits at bottom center. In a
     * 20×10 view the points are (0,0), (20,0) and (10,10).
     */
    private void drawSelected(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth() / 2, getHeight());
        path.close();
        canvas.drawPath(path, mPoint);
    }

    /**
     * Leftward triangle: the right edge runs full height and the tip sits at mid-left. In a 20×10
     * view the points are (20,0), (20,10) and (0,5).
     */
    private void drawNotSelected(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth(), 0);
        path.lineTo(getWidth(), getHeight());
        path.lineTo(0, getHeight() / 2);
        path.close();
        canvas.drawPath(path, mPoint);
    }

    @Override
    public void setSelected(boolean selected) {
        // The super call keeps View's own selected state. invalidate then schedules onDraw so the
        // new direction appears.
        super.setSelected(selected);
        isSelected = selected;
        invalidate();
    }

}
