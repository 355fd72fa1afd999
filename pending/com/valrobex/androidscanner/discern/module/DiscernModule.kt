/*
 * Runs text, handwriting, ID card and other document recognition through the OCR SDK and
 * RecognizeService, and collects per-image text results in one list shared by every caller.
 * getDiscernInstant hands out a single shared instance and empties that list. Recognition
 * callbacks either parse the JSON into a DiscernResultBean appended to the list, or pass text
 * straight to the one registered WordDiscernListener. The getters later join the list into single
 * strings, with "/#/" after each path or line spacing entry, so the outputs line up by index.
 */
package com.valrobex.androidscanner.discern.module

import android.text.TextUtils
import android.util.Log
import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.OnResultListener
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.AccessToken
import com.baidu.ocr.sdk.model.IDCardParams
import com.baidu.ocr.sdk.model.IDCardResult
import com.valrobex.androidscanner.discern.bean.DiscernResultBean
import com.valrobex.androidscanner.discern.tool.RecognizeService
import com.valrobex.base.NewBaseApplication
import com.valrobex.base.constant.CameraTakeState
import com.valrobex.base.util.CustomFileUtil
import com.valrobex.base.util.LogUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File

/**
 * 文字识别 ModuleImpl
 */
class DiscernModule {

    /**
     * Becomes true only in the success callback of initAccessToken; an error leaves it false.
     */
    private var hasGotToken = false
    /**
     * Held on the shared instance, so only one listener receives results at a time, and setting a
     * new one replaces the previous one.
     */
    private var wordDiscernListener: WordDiscernListener? = null

    companion object {
        /**
         * Lives in the companion, so every caller shares it; it holds one bean per recognized
         * image, in the order the callbacks arrive.
         */
        private val textDataList = ArrayList<DiscernResultBean>()
        private val wordDiscernModule = DiscernModule()

        /**
         * Each call discards all collected results before returning the shared instance, so
         * calling it in the middle of a multi-image session loses the earlier pages.
         */
        fun getDiscernInstant(): DiscernModule {
            textDataList.clear()
            return wordDiscernModule
        }
    }

    /**
     * 以license文件方式初始化
     */
    fun initAccessToken() {
        OCR.getInstance(NewBaseApplication.getContext())
            .initAccessToken(object : OnResultListener<AccessToken> {
                override fun onResult(accessToken: AccessToken) {
                    accessToken.accessToken
                    hasGotToken = true
                    LogUtils.e("licence方式获取token成功")
                }

                // On failure no retry is made, and hasGotToken keeps its previous value.
                override fun onError(error: OCRError) {
                    error.printStackTrace()
                    LogUtils.e("licence方式获取token失败", error.message)
                }
            }, NewBaseApplication.getContext())
    }

    /**
     * Recognize written texts
     * @param path image absolute path
     * @param isSave Decide where the data is sent. Default is true
     *               true-->refresh textDataList
     *               false-->wordDiscernListener.onDiscernListener(result)
     */
    fun getRecognizeHandwriting(path: String?, isSave: Boolean = true) {
        // A null path returns at once, so neither the list nor the listener hears anything.
        if (path == null)
            return
        RecognizeService.recognizeWrittenText(NewBaseApplication.getContext(), path) {
            // With isSave the text is stored as a bean and sent to the listener; otherwise only
            // the tab-joined text reaches the listener and the list is left unchanged.
            if (isSave)
                parseResultData(it, path)
            else
                jieXiShuJuNoSave(it)
        }
    }

    /**
     * Accurately recognize the text of an image in the given language.
     * @param wordDiscernLanguage The language to recognize
     * @param path The absolute path of image will be recognized.
     */
    fun recognizeAccurateBasic(path: String, wordDiscernLanguage: String?) {
        // The language may be null and is passed on unchanged; the response is parsed and stored
        // exactly like general recognition.
        RecognizeService.recognizeAccurateBasic(
            NewBaseApplication.getContext(),
            path,
            wordDiscernLanguage
        ) { parseResultData(it, path) }
    }


    //只返回结果，不添加文字
    fun recognizeAccurate(path: String, resultCallBack: (String) -> Unit) {
        // The raw response string goes straight to the caller's callback, with no parsing, no list
        // entry and no listener call.
        RecognizeService.recognizeAccurate(
            NewBaseApplication.getContext(),
            path
        ) { resultCallBack(it) }
    }

    /**
     * General recognition of the text in an image file.
     * @param path The absolute path of image will be recognized.
     */
    fun recognizeGeneralBasic(path: String) {
        RecognizeService.recognizeGeneralBasic(NewBaseApplication.getContext(), path) {
            parseResultData(it, path)
        }
    }

    /**
     * 解析文字识别的json数据
     * @param resultJson json数据
     * @param path 识别的图片路径
     */
    private fun parseResultData(resultJson: String, path: String) {
        // Two texts are built from the same lines. For words_result [{"words":"A"},{"words":"B"}],
        // sb becomes "A\nB\n" and formattedSb becomes "    A\n\n    B\n\n".
        val sb = StringBuilder()
        val formattedSb = StringBuilder()
        try {
            val jsonObject = JSONObject(resultJson)
            // JSONObject's indexed get throws JSONException when words_result is missing, such as
            // in an error response, which sends control to the failure branch.
            val resultsJson = jsonObject["words_result"].toString()
            val resultsList = JSONArray(resultsJson)
            LogUtils.showLog("文字识别结果：$resultJson")
            for (i in 0 until resultsList.length()) {
                val measured = resultsList[i] as JSONObject
                sb.append(measured.getString("words") + "\n")
                formattedSb.append("    " + measured.getString("words") + "\n\n")
            }

            //处理拍摄多张图片时，计算识别结果字符间隔
            var lineHe = resultsList.length() * 2
            // lineHe is cumulative across images: each line counts 2 and is added to the previous
            // bean's value. A first image with 3 lines gives 6, and a following image with 2 lines
            // gives 4 + 6 = 10.
            if (textDataList.size > 0)
                lineHe += textDataList[textDataList.size - 1].lineHe

            LogUtils.showLog("文字识别成功")
            // The formatted text goes into feiD and the plain text into nFeiD.
            textDataList.add(
                DiscernResultBean(
                    path,
                    CustomFileUtil.getFileName(path),
                    formattedSb.toString(),
                    sb.toString(),
                    lineHe
                )
            )
            // The listener receives the plain newline-separated text, not the indented version.
            wordDiscernListener?.onDiscernListener(sb.toString())
        } catch (jsonException: JSONException) {
            // A bean is still appended on failure so the list positions stay aligned with the
            // images; its lineHe takes the default of 1, which the next image adds to its own
            // value.
            textDataList.add(
                DiscernResultBean(
                    path,
                    CustomFileUtil.getFileName(path),
                    "识别失败",
                    "识别失败"
                )
            )
            LogUtils.e("JSONException解析失败： ${jsonException.message}")
            LogUtils.e("失败信息： $resultJson")
            // The raw response is passed on so the listener can show the server's error content.
            wordDiscernListener?.onDiscernErrorListener(resultJson)
        }
    }


    /**
     * 解析手写文字识别的json数据
     * @param resultJson json数据
     */
    private fun jieXiShuJuNoSave(resultJson: String) {
        // Lines are joined with tabs instead of newlines, and nothing is stored in the shared
        // list.
        val sb = StringBuilder()
        try {
            val jsonObject = JSONObject(resultJson)
            val resultsJson = jsonObject["words_result"].toString()
            val resultsList = JSONArray(resultsJson)
            for (i in 0 until resultsList.length()) {
                val measured = resultsList[i] as JSONObject
                sb.append(measured.getString("words") + "\t")
            }
            LogUtils.showLog("手写识别成功")
            wordDiscernListener?.onDiscernListener(sb.toString())
        } catch (jsonException: JSONException) {
            LogUtils.e("手写JSONException解析失败： ${jsonException.message} \t $resultJson")
            wordDiscernListener?.onDiscernErrorListener(resultJson)
        }
    }

    /**
     * 识别身份证
     * @param idCardSide  IDCardParams.ID_CARD_SIDE_FRONT or IDCardParams.ID_CARD_SIDE_BACK
     * @param filePath 照片的绝对路径
     */
    fun recIDCard(idCardSide: String, filePath: String) {
        // Direction detection is turned on and quality is set to 100 before the SDK call; results
        // bypass the shared list, and a null result produces no callback at all.
        val param = IDCardParams()
        param.imageFile = File(filePath)
        // 设置身份证正反面IDCardParams.ID_CARD_SIDE_FRONT : IDCardParams.ID_CARD_SIDE_BACK
        param.setIdCardSide(idCardSide)
        // 设置方向检测
        param.setDetectDirection(true)
        // 设置图像压缩质量
        param.setImageQuality(100)
        OCR.getInstance(NewBaseApplication.getContext()).recognizeIDCard(param,
            object : OnResultListener<IDCardResult?> {
                override fun onResult(result: IDCardResult?) {
                    if (result != null) {
                        LogUtils.showLog("身份证识别：$result")
                        wordDiscernListener?.onIDCardDiscernListener(result)
                    }
                }

                override fun onError(error: OCRError) {
                    LogUtils.e("身份证识别失败：${error.message}")
                    wordDiscernListener?.onDiscernErrorListener(error.message!!)
                }
            })
    }

    /**
     * 文字识别其他的证件数据(银行卡、营业执照、户口本页、护照、驾驶证、行驶证)
     * @param papersType 文档类型
     * @param path 证件的绝对路径
     */
    fun getPapersDiscernData(papersType: String, path: String, isFront: Boolean = false) {
        // The when takes the first branch whose type string is contained in papersType, so branch
        // order decides overlapping types. If no branch matches, nothing is called and no callback
        // fires. Every result reaches the listener as a raw string and is never stored.
        val context = NewBaseApplication.getContext()
        when {
            //银行卡正反面识别
            papersType.contains(CameraTakeState.YingHK.type) -> {
                RecognizeService.recognizeBankCard(context, path) {
                    wordDiscernListener?.onDiscernListener(it)
                }
            }

            //营业执照识别
            papersType.contains(CameraTakeState.YingYeZhiZ.type) -> {
                RecognizeService.recognizeBusinessLicense(context, path) {
                    wordDiscernListener?.onDiscernListener(it)
                }
            }

            //户口本页识别
            papersType.contains(CameraTakeState.HuKouBen.type) -> {
                RecognizeService.recognizeHuKouPage(context, path) {
                    wordDiscernListener?.onDiscernListener(it)
                }
            }

            //护照识别
            papersType.contains(CameraTakeState.HuZhao.type) -> {
                RecognizeService.recognizePassport(context, path) {
                    wordDiscernListener?.onDiscernListener(it)
                }
            }

            //驾驶证识别
            papersType.contains(CameraTakeState.JiaShiZ.type) -> {
                RecognizeService.recognizeDrivingLicense(context, path) {
                    wordDiscernListener?.onDiscernListener(it)
                }
            }

            //行驶证识别
            papersType.contains(CameraTakeState.IDCordAndYingHk.type).not()
                    && (papersType.contains(CameraTakeState.XinShiZ.type)
                    || papersType.contains(CameraTakeState.XinShiZX2.type))
            -> {
                // This branch runs only when papersType contains one of the two vehicle licence
                // types and does not contain the IDCordAndYingHk type.
                RecognizeService.recognizeVehicleLicense(context, path) {
                    wordDiscernListener?.onDiscernListener(it)
                }
            }
        }
    }

    /**
     * 获取当前识别item值
     * @param position 下标位置
     */
    fun getNowItemValue(position: Int = 0): DiscernResultBean? {
        // Returns null when the list is empty or the position is at or beyond its size.
        if (textDataList.isNotEmpty() && position < textDataList.size)
            return textDataList[position]
        return null
    }

    /**
     * 获取识别到的全部文字数据
     *
     * @return 识别结果合并的文字
     */
    fun getAllItemValue(): String {
        // Joins the formatted feiD text of every bean in list order, so failed images add their
        // failure text. An empty list gives "".
        var value = ""
        textDataList.forEach {
            value += it.feiD
        }
        return value
    }

    /**
     * 获取全部item的文件保存位置
     * @param userNewPath 用户文件数据源新的id文件位置（点击单个识别的文字后，替换文字识别的位置为选择的文件保存位置下），接在文件保存位置后面
     * @return 该id的子项位置路径
     */
    fun getAllItemPath(userNewPath: String = ""): String {
        // Each path is followed by "/#/", including the last one. If userNewPath is set and the
        // path contains the discern directory, only the file name from the last slash is kept and
        // appended to userNewPath. For example, "…/a.jpg" with "/u/1" becomes "/u/1/a.jpg/#/".
        val sb = StringBuilder()
        textDataList.forEach {
            val path = it.filePath
            if (!TextUtils.isEmpty(userNewPath) && path.contains(NewBaseApplication.getDiscernPath())) {
                // The substring starts at the slash itself, so userNewPath must not end with a
                // slash to avoid a doubled separator.
                val startIndex = path.lastIndexOf("/")
                val substring = path.substring(startIndex, it.filePath.length)
                val newFilePath = "$userNewPath$substring"
                sb.append(newFilePath + "/#/")
                LogUtils.d("保存路径：$newFilePath")
            } else {
                sb.append(it.filePath + "/#/")
                LogUtils.showLog("直接保存路径")
            }
        }
        return sb.toString()
    }

    /**
     * 获取全部item的行距值
     * @return 返回Item 行距值
     */
    fun getAllItemLineHe(): String {
        // Uses the same separator and list order as getAllItemPath, so the nth spacing value
        // belongs to the nth path.
        val sb = StringBuilder()
        textDataList.forEach {
            sb.append("${it.lineHe}" + "/#/")
        }
        return sb.toString()
    }

    /**
     *  释放OCR资源. OCR.getInstance(context).release()
     */
    fun clearOCR() {
        // A NullPointerException from releasing the SDK is caught and only logged.
        try {
            OCR.getInstance(NewBaseApplication.getContext()).release()
        } catch (e: NullPointerException) {
            Log.d("释放内存资源异常", "clearOCR: ${e.message}")
        }
    }

    /**
     * Replaces the shared list's contents with the given beans; later recognitions append after
     * them and continue their lineHe total.
     */
    fun setDataList(dataList: ArrayList<DiscernResultBean>) {
        textDataList.clear()
        textDataList.addAll(dataList)
    }

    /**
     * Passing null both detaches the listener and empties the shared result list.
     */
    fun setWordDiscernListener(wordDiscernListener: WordDiscernListener?) {
        this.wordDiscernListener = wordDiscernListener
        if (wordDiscernListener == null)
            textDataList.clear()
    }

    // 文字识别结果回调
    interface WordDiscernListener {
        // 文字识别结果回调
        fun onDiscernListener(data: String)

        // 识别出错的回调
        fun onDiscernErrorListener(errorMessage: String)

        // 身份证识别结果回调
        fun onIDCardDiscernListener(result: IDCardResult)
    }
}
