/*
 * Positions an overlay through translations. setWaterMarkViewLocation sizes it from the page and
 * puts it near the lower right. A drag adds each move's screen delta to the translation, and a
 * gesture that never moved ends in a click.
 */
package com.cx.tool.view.scan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.valrobex.base.bean.BaseBmpBean;

/**
 * A signature laid on a page: while editable it shows a frame and follows a finger; a tap without
 * moving is a click.
 */
public class SingleTouchView extends AppCompatImageView {
    private boolean editable = true;
    private float downX, downY;
    private boolean moved;
    private final Paint framePaint = new Paint();

    public SingleTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        framePaint.setColor(Color.parseColor("#FF1E88E5"));
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        invalidate();
    }

    /**
     * Puts the signature in the lower right of the page, a third of its width wide.
     */
    public void setWaterMarkViewLocation(View page, BaseBmpBean data) {
        // The view must already have layout params, which means it must sit in a parent.
        ViewGroup.LayoutParams params = getLayoutParams();
        // A 900 x 1272 page gives a 300 x 150 overlay at translation 525, 1016. A page that is not
        // yet laid out gives width 1 and height 0.
        params.width = Math.max(page.getWidth() / 3, 1);
        params.height = params.width / 2;
        setLayoutParams(params);
        // Translations count from where layout put the view, so the overlay lands at the page's
        // lower right when that spot is the page's top-left corner.
        setTranslationX(page.getWidth() - params.width - page.getWidth() / 12f);
        setTranslationY(page.getHeight() - params.height - page.getHeight() / 12f);
        setVisibility(VISIBLE);
        setEditable(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (editable) canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates stay put while the view moves; view-relative ones would
                // shift with every translation.
                downX = event.getRawX();
                downY = event.getRawY();
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // When the view is locked, moved stays false, so even a drag ends in a click.
                if (editable) {
                    setTranslationX(getTranslationX() + event.getRawX() - downX);
                    setTranslationY(getTranslationY() + event.getRawY() - downY);
                    moved = true;
                }
                downX = event.getRawX();
                downY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved) performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
