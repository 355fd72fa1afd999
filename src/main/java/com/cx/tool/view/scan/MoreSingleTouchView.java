/*
 * Draws a page 1.414 times as tall as it is wide. Inside a margin it splits the page into the
 * rank's columns and rows and fills the cells in row-major order from the data's bitmap list.
 * setData shows the frames again, so hideFrame has to come after it. getAllPath lists every item's
 * path in list order.
 */
package com.cx.tool.view.scan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cx.tool.bean.scan.ImageRankEnum;
import com.cx.tool.bean.scan.PuzzleImageBean;
import com.valrobex.base.bean.BaseBmpBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One collage page: a white A4-shaped page cut into the layout's cells, each picture fitted into
 * its cell; dashed cell frames show until hideFrame.
 */
public class MoreSingleTouchView extends View {
    private PuzzleImageBean data;
    private boolean showFrame = true;
    private final Paint framePaint = new Paint();
    private final Paint bmpPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public MoreSingleTouchView(Context context) {
        this(context, null);
    }

    public MoreSingleTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.GRAY);
        framePaint.setPathEffect(new DashPathEffect(new float[]{12, 8}, 0));
    }

    public void setData(PuzzleImageBean data) {
        this.data = data;
        showFrame = true;
        invalidate();
    }

    public void hideFrame() {
        showFrame = false;
        invalidate();
    }

    public List<String> getAllPath() {
        List<String> paths = new ArrayList<>();
        if (data != null) {
            for (BaseBmpBean bean : data.getBmpList()) paths.add(bean.getPath());
        }
        return paths;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is ignored: a width of 1000 gives a height of 1414.
        setMeasuredDimension(width, (int) (width * 1.414f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        if (data == null) return;
        ImageRankEnum rank = data.getRankEnum();
        // On a 1000 x 1414 page with 2 columns and 3 rows, the margin is 50 and each cell is 450
        // wide and (1414 - 100) / 3 = 438 high.
        float margin = getWidth() / 20f;
        float cellW = (getWidth() - margin * 2) / rank.getColumns();
        float cellH = (getHeight() - margin * 2) / rank.getRows();
        List<BaseBmpBean> list = data.getBmpList();
        for (int i = 0; i < rank.getColumns() * rank.getRows(); i++) {
            // With 2 columns, cell 3 sits in column 1, row 1: left 500, top 488.
            float left = margin + (i % rank.getColumns()) * cellW;
            float top = margin + (i / rank.getColumns()) * cellH;
            // Each picture and frame sits 6 px in from its cell's edges, which leaves a 12 px gap
            // between neighbouring cells.
            RectF cell = new RectF(left + 6, top + 6, left + cellW - 6, top + cellH - 6);
            // Cells past the list's end, or whose bitmap is missing or recycled, stay blank; items
            // past the last cell are not drawn.
            if (i < list.size() && list.get(i).getBitmap() != null && !list.get(i).getBitmap().isRecycled()) {
                Bitmap bmp = list.get(i).getBitmap();
                float scale = Math.min(cell.width() / bmp.getWidth(), cell.height() / bmp.getHeight());
                float w = bmp.getWidth() * scale, h = bmp.getHeight() * scale;
                RectF dst = new RectF(cell.centerX() - w / 2, cell.centerY() - h / 2, cell.centerX() + w / 2, cell.centerY() + h / 2);
                canvas.drawBitmap(bmp, null, dst, bmpPaint);
            }
            // Drawn after the picture so the frame stays on top.
            if (showFrame) canvas.drawRect(cell, framePaint);
        }
    }
}
