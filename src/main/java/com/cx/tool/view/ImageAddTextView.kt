/*
 * Lets the user place, select, drag, resize and delete text boxes over the displayed image. All
 * boxes are painted into an offscreen buffer bitmap, which onDraw copies over the image. A
 * touch-down hit-tests the boxes and records a TextState plus the touched MainContent. Move and up
 * events act on that pair, change the box geometry or edit flags, and rebuild the buffer through
 * reDraw. The first box appears once the view is sized with an image set, and StateCallBack tells
 * the host about adds, selections and cancellations.
 */
package com.cx.tool.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import com.cx.tool.R
import com.valrobex.base.util.DimensionUtil
import com.valrobex.base.util.LogUtils
import kotlin.math.abs
import kotlin.math.sqrt

class ImageAddTextView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatImageView(context, attrs, defStyleAttr) {
    // Canvas that draws into mBufferBitmap; it is non-null only after initBuffer, and both
    // addOneEditText and reDraw depend on it with a non-null assertion.
    private var mBufferCanvas: Canvas? = null
    private var mBufferBitmap: Bitmap? = null
    private val textPaint: Paint

    //边框画笔
    private val rectPaint: Paint
    private val bounds: Rect
    // Newest box sits at index 0, so hit-testing in onTouchEvent finds the newest box first, while
    // reDraw paints it first and older boxes paint over it.
    private val textList = ArrayList<DrawingInfo>()
    private val frameRect = RectF()
    // A single drawable instance is shared by all boxes, so draw resets its bounds before each
    // use.
    private val offIcDraw: Drawable = resources.getDrawable(R.mipmap.matrix_off2, null)
    private val scanIcDraw: Drawable = resources.getDrawable(R.mipmap.scan_ic, null)
    // Box hit on the last ACTION_DOWN; it is not cleared on ACTION_UP, so it stays set after the
    // gesture ends.
    private var nowDataBean: MainContent? = null
    // Set on ACTION_DOWN, read by ACTION_MOVE and ACTION_UP, and reset to NoAnyState at the end of
    // every ACTION_UP.
    private var nowTextState = TextState.ClickSelectEditState
    private var downX = 0f
    private var downY = 0f
    // Holds the last pointer position during a drag; ACTION_MOVE briefly reuses it to hold the
    // step delta.
    private var moveX = 0f
    private var moveY = 0f
    private var stateCallBack: StateCallBack? = null
    private val mCenterPoint = PointF()
    private val mCurMovePointF = PointF()
    // Subtracted from the box width in testTextSize, so fitted text leaves this margin.
    private val textPadding = DimensionUtil.dip2px(context, 10f)

    init {
        textPaint = Paint().apply {
            isAntiAlias = true
            color = Color.RED
            textAlign = Paint.Align.CENTER
            style = Paint.Style.FILL
        }
        rectPaint = Paint().apply {
            isAntiAlias = true
            strokeWidth = 5f
            style = Paint.Style.STROKE
            color = context.resources.getColor(R.color.theme_color, null)
        }
        bounds = Rect()


    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        mBufferBitmap?.let {
            canvas?.drawBitmap(it, 0f, 0f, null)
        }

    }

    /**
     * 宽高确定后才初始化绘制缓冲区
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The buffer is created only once, and only if an image is already set at the first size
        // pass; later size changes keep the old buffer and frameRect.
        if (mBufferBitmap == null && drawable != null) {
            initBuffer(w, h)
            LogUtils.d("initBuffer")
            LogUtils.d("w=$w,h=$h")
        } else {
            LogUtils.e("其它: w=$w,h=$h")
        }
    }

    // frameRect is centred in the view, and both its width and its height come from the view
    // width: for 1000x800 it is 720x160, spanning 140,320 to 860,480; the first text box is then
    // added.
    private fun initBuffer(nowWidth: Int, nowHeight: Int) {
        //新建中心区域的范围,宽矩形边框占view的宽的72%,长矩形边框占view的宽的16%
        frameRect.set(
            (nowWidth / 2).toFloat() - nowWidth * 0.72f / 2,
            (nowHeight / 2).toFloat() - nowWidth * 0.16f / 2,
            (nowWidth / 2).toFloat() + nowWidth * 0.72f / 2,
            (nowHeight / 2).toFloat() + nowWidth * 0.16f / 2
        )
        mCenterPoint.set(nowWidth / 2f, nowHeight / 2f)
        mBufferBitmap = Bitmap.createBitmap(nowWidth, nowHeight, Bitmap.Config.ARGB_8888)
        mBufferCanvas = Canvas(mBufferBitmap!!)
        addOneEditText()
    }

    override fun setImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(bm)

    }

    // Requires initBuffer to have run. The new box copies frameRect, is the only one left editing,
    // and uses a copy of textPaint, so later textPaint changes do not reach it.
    fun addOneEditText() {
        val info = TextRectDrawingInfo()
        val offIcRectF: RectF = getOffRect(frameRect)
        val scanIcRect: RectF = getScanRect(frameRect)
        //先取消其他的编辑
        val oldEdit = textList.firstOrNull { it.dataBean.isEdit }
        info.mainContent = MainContent(
            RectF(frameRect),
            offIcRectF = offIcRectF,
            scanIcRectF = scanIcRect,
            isEdit = true,
            text = "点击编辑文字"
        )
        info.paint = Paint(textPaint)
        textList.add(0, info)
        testTextSize(info)
        if (oldEdit != null) {
            oldEdit.dataBean.isEdit = false
            // With a previous editing box, its frame must vanish, so the whole buffer is rebuilt;
            // otherwise the new box is simply drawn on top.
            reDraw()
        } else {
            info.draw(mBufferCanvas!!)
            invalidate()
        }
        stateCallBack?.addEditTextCallBack("点击编辑文字")
    }

    // Centres the close icon on the frame's top-right corner and writes into icRect when one is
    // given. With a 48x48 icon and a corner at 860,320 the result is 836,296,884,344; odd icon
    // sizes lose a pixel to the integer halving.
    private fun getOffRect(frameRect: RectF, icRect: RectF? = null): RectF {
        var tempRect = icRect
        if (tempRect == null) {
            tempRect = RectF()
        }
        val iconHW = offIcDraw.intrinsicWidth / 2
        val iconHH = offIcDraw.intrinsicHeight / 2
        val iconX = frameRect.right - iconHW
        val iconY = frameRect.top - iconHH
        tempRect.set(
            iconX,
            iconY,
            frameRect.right + iconHW.toFloat(),
            frameRect.top + iconHH.toFloat()
        )
        return tempRect
    }

    // Same placement as getOffRect, centred on the bottom-left corner with the scan icon's size.
    private fun getScanRect(frameRect: RectF, icRect: RectF? = null): RectF {
        var tempRect = icRect
        if (tempRect == null) {
            tempRect = RectF()
        }
        val iconHW = scanIcDraw.intrinsicWidth / 2
        val iconHH = scanIcDraw.intrinsicHeight / 2
        val iconX = frameRect.left - iconHW
        val iconY = frameRect.bottom - iconHH
        tempRect.set(
            iconX,
            iconY,
            frameRect.left + iconHW.toFloat(),
            frameRect.bottom + iconHH.toFloat()
        )
        return tempRect
    }

    private fun distance4PointF(pf1: PointF, pf2: PointF): Float {
        val disX = pf2.x - pf1.x
        val disY = pf2.y - pf1.y
        return sqrt(disX * disX + disY * disY)
    }

    // Consumes every event. The gesture kind is fixed on down, and move and up act on it.
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                moveX = event.x
                moveY = event.y
                textList.forEach {
                    val textRect = it.dataBean.textRectF
                    // Checks run per box in this order: close icon, only while that box is
                    // editing; scan icon, whatever its edit state; then the text rect. The first
                    // match ends the search.
                    if (it.dataBean.isEdit && it.dataBean.offIcRectF.contains(downX, downY)) {
                        nowDataBean = it.dataBean
                        nowTextState = TextState.ClickCloseTextState
                        return true
                    } else if (it.dataBean.scanIcRectF.contains(downX, downY)) {
                        nowDataBean = it.dataBean
                        nowTextState = TextState.ClickScanTextState
                        return true
                    } else if (textRect.contains(downX, downY)) {
                        nowDataBean = it.dataBean
                        nowTextState = TextState.ClickSelectEditState
                        return true
                    }
                }
                // Touch missed every box and icon; the up handler will deselect everything.
                nowTextState = TextState.ClickNoSelectEditState
                return true
            }
            MotionEvent.ACTION_UP -> {
                if (nowTextState == TextState.ClickSelectEditState) {
                    // Counts as a tap only if the finger moved under 10 px on each axis; a drag
                    // that ends here changes no selection.
                    if (abs(downX - event.x) < 10 && (abs(downY - event.y) < 10)) {
                        // Tapping a box that is not editing makes it the only editing box; tapping
                        // the box already editing only notifies the host.
                        if (nowDataBean?.isEdit == false || nowDataBean == null) {
                            textList.forEach { item ->
                                item.dataBean.isEdit = false
                            }
                            nowDataBean?.isEdit = true
                            reDraw()
                            stateCallBack?.selectEditCallBack(nowDataBean?.text ?: "")
                        } else {
                            stateCallBack?.clickSelectEditCallBack()
                        }
                    }
                } else if (nowTextState == TextState.ClickNoSelectEditState) {
                    textList.forEach { item ->
                        item.dataBean.isEdit = false
                    }
                    stateCallBack?.cancelEditCallBack()
                    reDraw()
                } else if (nowTextState == TextState.ClickCloseTextState) {
                    // Matches by reference, since MainContent does not override equals.
                    val closeText = textList.firstOrNull { it.dataBean == nowDataBean }
                    if (closeText != null && textList.remove(closeText)) {
                        stateCallBack?.cancelEditCallBack()
                    }
                    reDraw()
                }
                nowTextState = TextState.NoAnyState
            }
            MotionEvent.ACTION_MOVE -> {
                nowDataBean?.run {
                    if (this.isEdit) {
                        mCurMovePointF.set(event.x, event.y)
                        if (nowTextState == TextState.ClickSelectEditState) {
                            // The stored previous position becomes the step delta and is then
                            // restored to the current position; for example, from 100 to 112 the
                            // box shifts by 12 and moveX becomes 112.
                            moveX = event.x - moveX
                            moveY = event.y - moveY
                            mCenterPoint.x += moveX
                            mCenterPoint.y += moveY
                            nowDataBean?.offset(moveX, moveY)
                            reDraw()
                            moveX = event.x
                            moveY = event.y
                        } else if (nowTextState == TextState.ClickScanTextState) {
                            //放大缩小
                            val nowOffIc = this
                            // Half-diagonal of frameRect, the reference length for the scale
                            // factor.
                            val maxDistance = sqrt(
                                (frameRect.width() / 2) * (frameRect.width() / 2) +
                                        (frameRect.height() / 2) * (frameRect.height() / 2)
                            )
                            val dis = distance4PointF(PointF(nowOffIc.getCenterX(), nowOffIc.getCenterY()), mCurMovePointF)
                            // Scale is the finger's distance from the box's centre divided by the
                            // half-diagonal of frameRect, clamped to 0.5..1.8. For a 720x160 frame
                            // the half-diagonal is about 368.8, so a finger 553 px away gives 1.5
                            // and a 1080x240 box. Because frameRect is always the reference,
                            // scaling is absolute, not cumulative.
                            var mScale = dis / maxDistance
                            if (mScale <= MIN_SCALE) {
                                mScale = MIN_SCALE
                            } else if (mScale >= MAX_SCALE) {
                                mScale = MAX_SCALE
                            }
                            nowOffIc.scanRect(mScale)
                            // The box size changed, so the font is refitted to the new width
                            // before repainting.
                            val nowText = textList.firstOrNull { it.dataBean == nowOffIc }
                            if (nowText != null) {
                                testTextSize(nowText)
                            }
                            reDraw()
                            return true
                        }

                    }
                }


            }
            else -> {}
        }

        return true
    }


    // Clears the whole buffer and repaints every box in list order, so any geometry, text or flag
    // change becomes visible only after this runs.
    private fun reDraw() {
        mBufferBitmap?.eraseColor(Color.TRANSPARENT)
        textList.forEach {
            it.draw(mBufferCanvas!!)
        }
        invalidate()
    }

    /**
     * 初始化时文字颜色
     */
    fun initTextColor(textColor: Int) {
        // Changes only the template paint; boxes already created keep their own copied paint.
        textPaint.color = textColor
    }

    /**
     * 这里默认改变选中的文字颜色
     */
    fun changeTextColor(textColor: Int) {
        // Recolours only the first editing box; nothing happens when none is editing.
        val nowText = textList.firstOrNull { item -> item.dataBean.isEdit }
        if (nowText != null) {
            nowText.paint?.color = textColor
            reDraw()
        }
    }

    fun changeText(newText: String) {
        val nowText = textList.firstOrNull { item -> item.dataBean.isEdit }
        if (nowText != null) {
            nowText.dataBean.text = newText
            testTextSize(nowText)
            reDraw()
        }
    }

    // Sets the stored text size so the text fills the box width less padding. For example, text
    // measuring 200 px at size 40 in a 720 px box with a 30 px padding gives 690/200*40 = 138.
    // Text under 6 characters is then divided by 6 minus its length: /1 for 5 characters, /5 for
    // 1. Empty text keeps the old size.
    private fun testTextSize(editTextEdit: DrawingInfo) {
        val textData = editTextEdit.dataBean
        val nowText = textData.text
        if (nowText.isNotEmpty()) {
            editTextEdit.paint?.let {
                val nTextSize =
                    getFitTextSize(it, textData.textRectF.width() - textPadding, nowText)
                var factor = 1f
                //少于6个字时按字数缩小字号
                if (nowText.length < 6) {
                    factor = (6 - nowText.length).toFloat()
                }
                val newNTextSize = nTextSize / factor
                textData.textSize = newNTextSize
            }
        }
    }

    // Redraws only if some box was editing, which avoids a needless buffer rebuild.
    fun clearEditState() {
        val nowText = textList.firstOrNull { item -> item.dataBean.isEdit }
        if (nowText != null) {
            textList.forEach { item ->
                item.dataBean.isEdit = false
            }
            reDraw()
            LogUtils.e("clearEditState-------------->")
        }
    }

    /**
     * 按可用宽度等比计算能铺满的字号
     */
    private fun getFitTextSize(paint: Paint, width: Float, text: String): Float {
        // Scales linearly from the paint's current size, which draw has set to the box's last
        // stored text size.
        val textWidth = paint.measureText(text)
        val change = width / textWidth
        return change * paint.textSize
    }

    companion object {
        const val MIN_SCALE = 0.5F
        const val MAX_SCALE = 1.8F
    }

    // Base type for buffer items: reDraw calls draw on each one, and touch handling reads its
    // geometry and flags through dataBean.
    abstract class DrawingInfo {
        var paint: Paint? = null
        abstract fun draw(canvas: Canvas)

        abstract val dataBean: MainContent
    }

    // Inner so resizing can use the view's frameRect and icon geometry.
    inner class MainContent(
        val textRectF: RectF,
        val offIcRectF: RectF,
        val scanIcRectF: RectF,
        var text: String,
        var isEdit: Boolean
    ) {
        /**
         * Written by testTextSize and applied to the paint at each draw.
         */
        var textSize = 0f
        /**
         * Integer copies used as the icon drawable bounds. They are rounded outward at creation
         * but truncated by resumeRect afterwards.
         */
        val offIcRect: Rect = Rect()
        val scanIcRect: Rect = Rect()

        init {
            offIcRectF.roundOut(offIcRect)
            scanIcRectF.roundOut(scanIcRect)
        }

        fun getCenterX(): Float = textRectF.left + textRectF.width() / 2

        fun getCenterY(): Float = textRectF.top + textRectF.height() / 2

        /**
         * Moves the box and both icons together so the icons stay on its corners, then syncs the
         * integer copies.
         */
        fun offset(moveX: Float, moveY: Float) {
            textRectF.offset(moveX, moveY)
            offIcRectF.offset(moveX, moveY)
            scanIcRectF.offset(moveX, moveY)
            resumeRect()
        }

        /**
         * Size comes from frameRect times the scale, not from the current box size, so repeated
         * calls with the same scale give the same size.
         */
        fun scanRect(mScale: Float) {
            val newW = frameRect.width() * mScale
            val newH = frameRect.height() * mScale
            val newL = getCenterX() - newW / 2
            val newT = getCenterY() - newH / 2
            // The box is rebuilt at the scaled frame size around its own centre. Both icon rects and
            // their integer copies are then recomputed from it.
            textRectF.set(0f, 0f, newW, newH)
            textRectF.offset(newL, newT)
            getOffRect(textRectF, offIcRectF)
            getScanRect(textRectF, scanIcRectF)
            resumeRect()
        }

        fun resumeRect() {
            offIcRect.left = offIcRectF.left.toInt()
            offIcRect.top = offIcRectF.top.toInt()
            offIcRect.right = offIcRectF.right.toInt()
            offIcRect.bottom = offIcRectF.bottom.toInt()
            scanIcRect.left = scanIcRectF.left.toInt()
            scanIcRect.top = scanIcRectF.top.toInt()
            scanIcRect.right = scanIcRectF.right.toInt()
            scanIcRect.bottom = scanIcRectF.bottom.toInt()
        }
    }

    /**
     * 内部文字和边框的实体类
     */
    private inner class TextRectDrawingInfo : DrawingInfo() {
        var mainContent: MainContent? = null

        /**
         * Draws nothing until both the paint and the content are set.
         */
        override fun draw(canvas: Canvas) {
            paint ?: return
            mainContent ?: return
            paint!!.textSize = mainContent!!.textSize
            paint!!.getTextBounds(
                mainContent!!.text,
                0,
                mainContent!!.text.length,
                bounds
            )
            //获取字体上下左右的边界值
            val offsetY = (bounds.top + bounds.bottom) / 2 //获取字体在中线的偏移值（因为y轴坐标向下为正，所以这个值在基线下为正，上为负)
            // If the glyph bounds are top -30 and bottom 10, offsetY is -10, so the baseline sits
            // 10 px below centre and the glyph is vertically centred.
            val baseline = mainContent!!.getCenterY() - offsetY // 计算文字居中时的baseline
            canvas.drawText(
                mainContent!!.text,
                mainContent!!.getCenterX(),
                baseline,
                paint!!
            )
            // The frame and both icons appear only on the editing box; other boxes show bare text.
            if (mainContent!!.isEdit) {
                canvas.drawRect(mainContent!!.textRectF, rectPaint)
                offIcDraw.bounds = mainContent!!.offIcRect
                offIcDraw.draw(canvas)
                scanIcDraw.bounds = mainContent!!.scanIcRect
                scanIcDraw.draw(canvas)
            }
        }

        /**
         * Throws if read before mainContent is assigned; addOneEditText assigns it before adding
         * the item to the list.
         */
        override val dataBean: MainContent
            get() = mainContent!!
    }

    // Gesture kinds recorded on ACTION_DOWN. NoAnyState marks a finished gesture, so move and up
    // then do nothing until the next down.
    enum class TextState {
        ClickSelectEditState,
        ClickNoSelectEditState,
        ClickCloseTextState,
        ClickScanTextState,
        NoAnyState,
    }

    fun setOnStateCallBack(stateCallBack: StateCallBack) {
        this.stateCallBack = stateCallBack
    }

    /**
     * 绘制图片到Bitmap上
     */
    private val buildPaint: Paint = Paint().apply {
        isAntiAlias = true
    }

    // Fills a view-sized bitmap with white, draws the view onto it, then draws the text buffer at
    // the origin. The view must have a nonzero size, or createBitmap throws.
    fun buildBitmap(): Bitmap {
        val newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(newBitmap)
        canvas.drawColor(Color.WHITE)
        draw(canvas)
        mBufferBitmap?.let {
            canvas.drawBitmap(it, 0f, 0f, buildPaint)
        }
        return newBitmap
    }

    // Host notifications: selectEditCallBack sends the text of the newly selected box, and
    // addEditTextCallBack sends the placeholder text of a new box.
    interface StateCallBack {
        fun selectEditCallBack(nowText: String)
        fun cancelEditCallBack()
        fun clickSelectEditCallBack()
        fun addEditTextCallBack(nowText: String)
    }
}
