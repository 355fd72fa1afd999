/*
 * Shows a source text passed in the launching intent, translates it through BaiduApi.translation
 * and shows the result in a second pane. loadData reads the text and may pick the language pair,
 * then onCreate starts the first translation. The chosen pair lives in LanguageBean's shared
 * fields, which the language popup changes. The popup calls windowShow and windowHide around its
 * display: windowShow records the pair and windowHide re-translates only when the pair has
 * changed. A button toggles the split between the two panes.
 */
package com.cx.translate.activity

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.Guideline

import com.cx.translate.R
import com.cx.translate.bean.LanguageBean
import com.cx.translate.dialog.SelectPicPopupWindow
import com.cx.translate.net.BaiduApi
import com.cx.translate.utils.WordTypeUtils
import com.valrobex.base.NewBaseApplication
import com.valrobex.base.activity.StatusBarActivity
import com.valrobex.base.manage.TextCopyManage
import com.valrobex.base.util.LogUtils

class MTranslateActivity : StatusBarActivity(), SelectPicPopupWindow.WindowShowOrHide {

    private lateinit var yuWTextView: TextView
    private lateinit var yiWTextView: TextView
    private lateinit var resetScanBtn: Button //重新翻译按钮
    private var data: String? = null
    private lateinit var nowLanguageBeanRightTV: TextView //右边栏文字
    private lateinit var changeLauBtn: TextView //选择语言按钮
    private lateinit var menuWindow: SelectPicPopupWindow //弹窗
    private var fromIsChange = ""
    private var toIsChange = ""
    private lateinit var controlledLine: Guideline //被控布局
    private lateinit var pageUpIv: ImageView

    enum class YiWenState { //译文界面的状态
        PartScreen, FullScreen
    }

    /**
     * Tracks which of the two guideline positions the translation pane currently uses, so the page
     * button knows which way to toggle.
     */
    private var nowYiWenState = YiWenState.PartScreen //译文界面状态

    override fun onCreate(savedInstanceState: Bundle?) {
        setBlack(true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_m_translate)

        menuWindow = SelectPicPopupWindow(this, this@MTranslateActivity)


        yuWTextView = findViewById(R.id.low_content_tv) ?: return
        yiWTextView = findViewById(R.id.new_content_tv)
        resetScanBtn = findViewById(R.id.reset_scan_btn)
        nowLanguageBeanRightTV = findViewById(R.id.lan_right)
        changeLauBtn = findViewById(R.id.change_lau)
        controlledLine = findViewById(R.id.middle_line)
        pageUpIv = findViewById(R.id.page_up_iv)

        // loadData runs after yiWTextView is assigned because it may write the "no content"
        // message into that view.
        loadData()

        yuWTextView.text = data

        // Retry path: the button appears only after a failed translation, hides itself and
        // requests the same text again.
        resetScanBtn.setOnClickListener {
            resetScanBtn.visibility = View.GONE
            if (data != null) {
                yiWTextView.text = "识别中..."
                startTranslate(data)
            } else {
                yiWTextView.text = "无翻译内容"
            }
        }

        pageUpIv.setOnClickListener {
            when (nowYiWenState) {
                YiWenState.PartScreen -> { //当前为半屏，切换为全屏
                    nowYiWenState = YiWenState.FullScreen
                    // The guideline percent sets where the two panes split: 0.1 gives the
                    // translation most of the screen and 0.5 splits it evenly.
                    controlledLine.setGuidelinePercent(0.1f)
                    pageUpIv.setImageResource(R.mipmap.page_down_iv)
                }
                YiWenState.FullScreen -> {
                    nowYiWenState = YiWenState.PartScreen
                    controlledLine.setGuidelinePercent(0.5f)
                    pageUpIv.setImageResource(R.mipmap.page_up_ic)
                }
            }
        }

        menuWindow.setLanguageBeanList(LanguageBean.languageToIcon.toMutableList())

        nowLanguageBeanRightTV.text = LanguageBean.nowLanguageText

        // The first translation uses whatever pair loadData or earlier LanguageBean state left in
        // place.
        startTranslate(data)

    }

    private fun loadData() {
        data = intent.getStringExtra("translate")
        if (data == null) {
            yiWTextView.text = "无翻译内容"
            return
        }

        // Text from the camera path keeps the current LanguageBean pair. Any other source has its
        // direction chosen from the share of Chinese characters.
        val flag = intent.getStringExtra("UseCamera")
        if (flag == null || flag != "拍照翻译") {
            if (data!!.isNotEmpty()) {
                val chineseCount = WordTypeUtils.getChineseCount(data!!)//中文字数
                // Integer halving rounds down. For text of length 5 with 2 Chinese characters, 5 /
                // 2 = 2 and 2 >= 2, so the pair becomes zh to en. With 1 Chinese character the
                // source is left for auto-detection and the target is zh.
                if (chineseCount >= data!!.length / 2) { //中文占一半及以上
                    //中文→英文
                    LanguageBean.currentFromLanguage = "zh"
                    LanguageBean.currentToLanguage = "en"
                } else {
                    //自动识别→中文
                    LanguageBean.currentFromLanguage = LanguageBean.auto
                    LanguageBean.currentToLanguage = "zh"
                }
            }
        }
    }

    /**
     * 开始翻译
     */
    private fun startTranslate(content: String?) {

        // A null text sends no request, so the target pane keeps whatever message it already
        // shows.
        if (content == null) return

        BaiduApi.translation(content,
            LanguageBean.currentFromLanguage,
            LanguageBean.currentToLanguage, { srcText, translateText ->
                val newYwBuilder = StringBuffer()
                // Each translated segment is followed by a blank line, so every segment appears as
                // its own paragraph in the target pane.
                translateText.forEach {
                    LogUtils.showLog("翻译内容：${srcText[0]}     E->“ $it")
                    newYwBuilder.append(it + '\n' + '\n')
                }
                yiWTextView.text = newYwBuilder.toString()
            }, {
                LogUtils.showLog("翻译失败：$it")
                yiWTextView.text = "翻译失败"
                // Shows the retry button, whose handler sends the same text again.
                resetScanBtn.visibility = View.VISIBLE
            })
    }

    /**
     * 按钮点击处理
     */
    fun mCheck(view: View) {
        // Dispatches clicks by view id. Ids not listed here are ignored.
        when (view.id) {
            R.id.tran_back -> finish()
            R.id.change_lau -> showLanguageDialog() //选择翻译语言
            R.id.copy_yiw -> {//复制译文
                val copyText = yiWTextView.text.toString()
                TextCopyManage.copy(copyText, NewBaseApplication.getContext())
                Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show()
            }
            R.id.copy_yuw -> {//复制原文
                val copyText = yuWTextView.text.toString()
                TextCopyManage.copy(copyText, NewBaseApplication.getContext())
                Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun showLanguageDialog() {

        var location = IntArray(2)
        changeLauBtn.getLocationOnScreen(location)
        // Index 1 of getLocationOnScreen is the button's top edge in screen coordinates.
        val y = location[1]

        // The popup's y offset is the button's screen top plus its bottom coordinate within its
        // parent, measured from the top of the window.
        menuWindow.showAtLocation(changeLauBtn, Gravity.TOP, 0, y + changeLauBtn.bottom)

    }

    /**
     * 弹窗显示后的回调
     */
    override fun windowShow() {
        // Snapshots the pair before the user can change it, so windowHide can detect a change.
        fromIsChange = LanguageBean.currentFromLanguage
        toIsChange = LanguageBean.currentToLanguage
    }

    /**
     * 弹窗隐藏后的回调
     */
    override fun windowHide() {
        // Re-translates and refreshes the language label only if either side of the pair differs
        // from the snapshot. Closing the popup without a change sends no request.
        if (toIsChange != LanguageBean.currentToLanguage || fromIsChange != LanguageBean.currentFromLanguage) {
            if (data != null) {
                yiWTextView.text = "识别中..."
                startTranslate(data)
            } else {
                yiWTextView.text = "无翻译内容"
            }
            nowLanguageBeanRightTV.text = LanguageBean.nowLanguageText
        }
    }
}
