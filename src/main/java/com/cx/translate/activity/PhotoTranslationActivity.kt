/*
 * Runs a camera screen that captures a frame, sends it to an OCR-and-translate client for the
 * selected language pair, and paints the translations back over the photo. A shutter tap stores
 * the fragment's bitmap in bmp, calls fullTranslation and pauses the preview. The OCR callback
 * stores the results in recognitionResult and uses viewHideControl to switch the controls from
 * camera mode to result mode. createTakeView draws results either over the dimmed photo or on a
 * dark background, flipping isAR on each draw so the toggle alternates. Closing the language popup
 * re-runs recognition on the kept bmp when the pair changed.
 */
package com.cx.translate.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.baidu.translate.ocr.OcrClient
import com.baidu.translate.ocr.OcrClientFactory
import com.baidu.translate.ocr.entity.OcrContent
import com.cx.translate.R
import com.cx.translate.bean.LanguageBean
import com.cx.translate.bean.TranslationBean
import com.cx.translate.dialog.SelectPicPopupWindow
import com.tamsiree.rxkit.view.RxToast
import com.valrobex.base.activity.StatusBarActivity
import com.valrobex.base.dialog.LoadingDialog
import com.valrobex.base.fragment.Camera2Fragment
import com.valrobex.base.util.DimensionUtil
import com.valrobex.base.util.LogUtils
import com.valrobex.base.util.TryUseFunctionUtils

class PhotoTranslationActivity : StatusBarActivity(), SelectPicPopupWindow.WindowShowOrHide {
    /**
     * Built on first use, which is the first call to fullTranslation.
     */
    private val client: OcrClient by lazy {
        OcrClientFactory.create(
            this,
            "YOUR_APP_ID",
            "YOUR_SECRET_KEY"
        )
    }
    private lateinit var menuWindow: SelectPicPopupWindow
    private lateinit var takeImage: ImageView
    private lateinit var lauPointIv: ImageView
    private lateinit var changeLauBtn: TextView
    private lateinit var nowShowLauTv: TextView
    private var isPreview = false

    /**
     * Tracks whether the torch is on, so each tap of the flash button switches to the other mode
     * and icon.
     */
    private var isOpen = false
    /**
     * Chooses the style of the next draw in createTakeView: true draws a dark background, false
     * draws the photo; each completed draw flips it.
     */
    private var isAR = false
    /**
     * True while the live preview is shown; viewHideControl sets it, and the shutter ignores taps
     * while it is false, so no second capture starts over a result.
     */
    private var cameraIsShow = false
    private var fullState: String = ""
    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }

    /**
     * Language pair saved when the popup opens and compared in windowHide to detect a change.
     */
    private var lowFromLanguage = ""
    private var lowToLanguage = ""
    private lateinit var cameraFragment: Camera2Fragment
    /**
     * Results of the last successful recognition; null until then, and while null the copy button
     * does nothing.
     */
    private var recognitionResult: MutableList<TranslationBean>? = null
    /**
     * Last captured frame, kept so the AR toggle and a language change can redraw or re-recognise
     * without a new capture.
     */
    private var bmp: Bitmap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_tran)
        if (savedInstanceState == null) {
            cameraFragment = Camera2Fragment.newInstance()
        } else {
            // A re-created screen takes back the camera fragment that the system restored.
            cameraFragment = supportFragmentManager.findFragmentById(R.id.container) as Camera2Fragment
        }
        // Both branches end in a replace, so a restored instance is put back into the same
        // container instead of being added a second time.
        supportFragmentManager.beginTransaction().replace(R.id.container, cameraFragment).commit()
        lauPointIv = findViewById(R.id.language_frame_point)
        takeImage = findViewById(R.id.take_image)
        changeLauBtn = findViewById(R.id.change_lau_tv)
        nowShowLauTv = findViewById(R.id.now_lau_tv)
        // The activity passes itself as the WindowShowOrHide listener, so the popup calls
        // windowShow and windowHide below.
        menuWindow = SelectPicPopupWindow(this, this)
        menuWindow.setLanguageBeanList(LanguageBean.languageToIcon.toMutableList())
        setOnClickListener()
        // Starts in camera mode, which also sets cameraIsShow so the shutter works.
        viewHideControl(true)
        nowShowLauTv.text = LanguageBean.nowLanguageText
    }

    private fun setOnClickListener() {
        findViewById<View>(R.id.take_photo_btn).setOnClickListener {
            //限制 免费用户
            if (TryUseFunctionUtils.isVip(this)) {
                // Only in camera mode; once results are shown the user must tap resume first.
                if (cameraIsShow) {
                    bmp?.isRecycled
                    // If the fragment has no frame yet, the tap is dropped without starting
                    // recognition.
                    bmp = cameraFragment.bitmap ?: return@setOnClickListener
                    fullTranslation(bmp!!)
                    // The preview pauses after the request starts, so the screen stays on the
                    // captured frame while the dialog shows.
                    cameraFragment.pauseCamera()
                }
            }
        }
        findViewById<View>(R.id.camera_back).setOnClickListener {
            finish()
        }
        findViewById<View>(R.id.go_copy_layout).setOnClickListener {
            if (recognitionResult == null) return@setOnClickListener
            val build = StringBuilder()
            // Source lines are joined one per line, e.g. results "Hello" and "World" give
            // "Hello\nWorld\n", and sent as the "translate" extra.
            recognitionResult?.forEach {
                build.append(it.fromText + "\n")
            }
            val intent = Intent(this, MTranslateActivity::class.java)
            intent.putExtra("translate", build.toString())
            intent.putExtra("UseCamera", "拍照翻译")
            startActivity(intent)
        }
        findViewById<View>(R.id.resume_camera_layout).setOnClickListener {
            // Returns to camera mode before resuming, which hides the drawn image and re-enables
            // the shutter.
            viewHideControl(true)
            cameraFragment.resumeCamera()
        }
        val splash = findViewById<ImageView>(R.id.splash)
        splash.setOnClickListener {
            if (isOpen) {
                cameraFragment.setFlashMode(Camera2Fragment.FLASH_MODE_OFF)
                splash.setImageResource(R.mipmap.close_light)
                isOpen = false
            } else {
                cameraFragment.setFlashMode(Camera2Fragment.FLASH_MODE_TORCH)
                splash.setImageResource(R.mipmap.camera_light)
                isOpen = true
            }
        }
        changeLauBtn.setOnClickListener {
            showLanguageDialog()
        }
        lauPointIv.setOnClickListener {
            showLanguageDialog()
        }
        val ar_choice = findViewById<View>(R.id.ar_choice)
        ar_choice.setOnClickListener {
            // createTakeView flips isAR, so the background below reflects the style the next tap
            // will give; with no results or frame it returns early and the background follows the
            // unchanged flag.
            createTakeView(recognitionResult, bmp, isAR)
            if (isAR) {
                ar_choice.setBackgroundResource(R.drawable.camera_photo_bg)
            } else {
                ar_choice.setBackgroundResource(R.drawable.ar_bg_choice)
            }
        }
    }


    private fun fullTranslation(bitmap: Bitmap) {
        loadingDialog.setTitleText("正在识别中...")
        loadingDialog.show()
        client.getOcrResult(
            LanguageBean.currentFromLanguage,
            LanguageBean.currentToLanguage,
            bitmap
        ) {
            // The dialog closes first on every path, including the early return.
            if (loadingDialog.isShowing)
                loadingDialog.dismiss()
            if (isPreview)
                return@getOcrResult
            fullState = "全屏识别，结果回调"
            if (it.error == 0) {
                val resultList = ArrayList<TranslationBean>()
                // With error zero but no contents nothing else changes: the preview stays paused
                // and the result controls stay hidden.
                if (it.contents.isNotEmpty()) {
                    it.contents.forEach { content ->
                        if (content is OcrContent) {
                            resultList.add(
                                TranslationBean(
                                    content.src,
                                    content.dst,
                                    LanguageBean.currentFromLanguage,
                                    LanguageBean.currentToLanguage,
                                    content
                                )
                            )
                        }
                        // Redraws from the list built so far, so after the last entry the image
                        // shows every result; it always uses the photo style, which leaves isAR
                        // true.
                        createTakeView(resultList, bitmap, false)
                    }
                    recognitionResult = resultList
                    viewHideControl(false)
                }
            } else {
                viewHideControl(true)
                cameraFragment.resumeCamera()
                // 69004 gets its own message saying no text was found; every other code gets a
                // general server error message.
                if (it.error == 69004) {
                    RxToast.showToast("该图片没有识别到文字哦")
                } else {
                    RxToast.showToast("服务器异常，请稍后再试")
                }
                LogUtils.e("识别失败：" + it.errorMsg + "\t错误代码：" + it.error)
            }
        }
    }

    private fun createTakeView(
        reResult: MutableList<TranslationBean>?,
        bmp: Bitmap?,
        isAr: Boolean
    ) {
        // Nothing is drawn, and isAR is left unchanged, when there are no results or no frame.
        if (reResult == null || bmp == null || reResult.isEmpty())
            return
        // A new bitmap the size of the capture; bmp is only read, so it can be drawn again later.
        val bitmap = Bitmap.createBitmap(bmp.width, bmp.height, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        if (isAr) {
            // AR style: translations on a flat dark background without the photo.
            canvas.drawColor(Color.parseColor("#FF242424"))
            isAR = false
        } else {
            val paint = Paint()
            paint.isAntiAlias = true
            canvas.drawBitmap(bmp, 0F, 0F, paint)
            // Photo style: the photo under a translucent black layer so the white text stays
            // readable.
            canvas.drawColor(Color.parseColor("#66000000"))
            isAR = true
        }
        val paint = Paint()
        for (bean in reResult) {
            // Beans without OCR data have no box and are skipped.
            val ocrContent = bean.ocrContent ?: continue
            // The longest translated line sets the font size, e.g. "Hi\nGood morning" is measured
            // as "Good morning".
            val str = ocrContent.dst
                .split("\n")
                .maxByOrNull { it.length } ?: ""

            // Fits the line to the box width: the first try is 13 sp and each pass drops one,
            // ending at the first size that fits; a line still too wide at 8 sp runs one more pass
            // and is drawn at 7 sp.
            var i = 14
            do {
                i--
                paint.textSize =
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP,
                        i.toFloat(),
                        resources.displayMetrics
                    )
                val rect = Rect()
                paint.getTextBounds(str, 0, str.length, rect)
            } while (rect.width() > ocrContent.rect.width() && i >= 8)

            val paint2 = TextPaint()
            paint2.isAntiAlias = true
            paint2.color = Color.WHITE
            // The white paint gets the chosen size i, converted from sp by DimensionUtil.
            paint2.textSize =
                DimensionUtil.sp2px(applicationContext, i.toFloat()).toFloat()

            val x = ocrContent.rect.left.toFloat()
            val y = ocrContent.rect.top.toFloat()
            // save and restore keep each translate local, so every block is placed from the canvas
            // origin.
            canvas.save()
            // Wraps the text at the window's full width, not the box's, and draws it from the
            // box's top-left corner after the translate.
            val layout =
                StaticLayout(
                    bean.toText,
                    paint2,
                    window.decorView.width,
                    Layout.Alignment.ALIGN_NORMAL,
                    1.0f,
                    0.0f,
                    true
                )
            canvas.translate(x, y)
            layout.draw(canvas)
            canvas.restore()
        }
        // The drawn image covers the preview until viewHideControl(true) sets it back to GONE.
        takeImage.visibility = View.VISIBLE
        takeImage.setImageBitmap(bitmap)
    }

    /**
     * true means camera mode and false means result mode; the flag is also stored as cameraIsShow.
     */
    private fun viewHideControl(isHide: Boolean) {
        val go_copy_layout = findViewById<View>(R.id.go_copy_layout)
        val resume_camera_layout =
            findViewById<View>(R.id.resume_camera_layout)
        val ar_choice = findViewById<View>(R.id.ar_choice)
        val splash = findViewById<View>(R.id.splash)
        if (isHide) {
            go_copy_layout.visibility = View.INVISIBLE
            resume_camera_layout.visibility = View.INVISIBLE
            ar_choice.visibility = View.INVISIBLE
            splash.visibility = View.VISIBLE
            takeImage.visibility = View.GONE
            ar_choice.setBackgroundResource(R.drawable.camera_photo_bg)
        } else {
            go_copy_layout.visibility = View.VISIBLE
            resume_camera_layout.visibility = View.VISIBLE
            ar_choice.visibility = View.VISIBLE
            splash.visibility = View.INVISIBLE
        }
        cameraIsShow = isHide
    }

    private fun showLanguageDialog() {
        // 获取控件的位置信息
        val location = IntArray(2)
        changeLauBtn.getLocationOnScreen(location)
        val x = location[0]
        val y = location[1]
        // Opens the popup below the button: the offset is its screen y plus 65% of its bottom
        // edge, e.g. y 100 and bottom 80 give 152.
        menuWindow.showAtLocation(
            changeLauBtn,
            Gravity.TOP,
            0,
            y + (changeLauBtn.bottom.times(0.65).toInt())
        )
    }

    override fun windowShow() {
        lowFromLanguage = LanguageBean.currentFromLanguage
        lowToLanguage = LanguageBean.currentToLanguage
        lauPointIv.isSelected = true
    }

    override fun windowHide() {
        if ((lowFromLanguage != LanguageBean.currentFromLanguage) || (lowToLanguage != LanguageBean.currentToLanguage)) {
            nowShowLauTv.text = LanguageBean.nowLanguageText
            // A result image is showing, so the kept frame is recognised again with the new pair;
            // in camera mode only the label changes.
            if (takeImage.visibility == View.VISIBLE) {
                bmp?.let { fullTranslation(it) }
            }
        }
        lauPointIv.isSelected = false
    }
}
