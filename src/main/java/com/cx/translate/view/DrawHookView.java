/*
 * Custom view that animates a check mark once startDraw is called. Each onDraw extends the tick's
 * strokes by one pixel and schedules the next redraw, so the mark grows frame by frame from its
 * left end.
 */
package com.cx.translate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.cx.translate.R;

public class DrawHookView extends View {

    /**
     * Starts at 99 so the first increment in onDraw reaches 100 and the tick begins on the very
     * first frame.
     */
    private int progress = 99;
    /**
     * Offsets of the first stroke's end from the tick's start point; x and y grow together, giving
     * a 45° line down and to the right.
     */
    private int line1_x = 0;
    private int line1_y = 0;
    /**
     * Offsets of the second stroke's end; it climbs up and to the right from where the first
     * stroke stops.
     */
    private int line2_x = 0;
    private int line2_y = 0;
    /**
     * Gate for onDraw: nothing is drawn until startDraw sets it.
     */
    private boolean isHuiZhi = false;
    private final Paint paint = new Paint();


    public DrawHookView(Context context) {
        super(context);

    }

    public DrawHookView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawHookView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 启动绘制
     */
    public void startDraw() {
        isHuiZhi = true;
        invalidate();
        Log.d("startDraw", "startDraw: ");
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isHuiZhi) return;
        //progress++是让他自动画进度
        progress++;

        paint.setColor(getResources().getColor(R.color.new_theme_color));
        paint.setStrokeWidth(5);
        paint.setAntiAlias(true); // 去锯齿

        int center = getWidth()/2; // 获取圆心的x坐标
        // Inset by the stroke width. Example: width 60 gives center 30 and radius 25, so the first
        // stroke starts at (20, 30) and grows to 25/3 = 8 px in each direction.
        int radius = getWidth()/2 - 5;

        //progress为100时就画对钩（两条折线形成一个对钩）
        if (progress >= 100) {
            // 绘制√
            int x = center - getWidth() / 6;
            int y = center;
            //先画短的
            if (line1_x < radius / 3) {
                line1_x++;
                line1_y++;
            }
            //画短的线（无论是否完全画完都绘制）
            canvas.drawLine(x, y, line1_x + x, line1_y + y, paint);

            //两条线相交时，要连起来并开始画下一段
            if (line1_x == radius / 3) {
                line2_x = line1_x;
                line2_y = line1_y;
                line1_x++;
                line1_y++;

            }

            //开始画下一条线
            if (line1_x >= radius / 3 && line2_x <= radius) {
                line2_x++;
                line2_y--;
            }
            //画第二条线（无论是否完全画完都绘制）
            canvas.drawLine(line1_x + x - 1, line1_y + y, x + line2_x, y + line2_y, paint);
        }

        // The redraw keeps being scheduled each frame, including after the tick is complete.
        postInvalidateDelayed(1); // 每1ms重绘一次
    }

    /**
     * 绘制圆弧
     */
    private void drawC(int center, int radius, Canvas canvas, Paint paint) {

        paint.setStyle(Paint.Style.STROKE); // 设置空心
        // new 一个矩形，意思其实就是取得包裹这个圆的一个正方形
        RectF oval = new RectF(center - radius - 1, center - radius - 1, center +
                radius + 1, center + radius + 1); // 在正方形内画弧形
        canvas.drawArc(oval, 235, -progress * 360 / 100, false, paint); // 绘制圆弧
    }

}
