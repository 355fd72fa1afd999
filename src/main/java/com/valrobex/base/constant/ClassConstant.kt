/*
 * Holds one mutable, nullable Activity class reference per feature screen; each starts as null and
 * stays null until some caller assigns it.
 */
package com.valrobex.base.constant

import android.app.Activity

/**
 * As a singleton, these fields are process-wide shared state, so any assignment is seen by every
 * reader.
 */
object ClassConstant{

    var AgreementContentActivity : Class<out Activity>? = null//协议内容展示
    var PhotoSearchProblemActivity : Class<out Activity>? = null//拍照搜题
    var FileScannerActivity : Class<out Activity>? = null//文件扫描页
    var CreateIndentPhotoActivity : Class<out Activity>? = null//创建证件照
    var PapersScannerActivity : Class<out Activity>? = null //证件扫描
    var PapersAutoSaveActivity :  Class<out Activity>?= null //证件保存 分享
    var BuyVipActivity :  Class<out Activity>?= null//购买vip页面
    var KeFuActivity :  Class<out Activity>?= null//客服
    var CardDiscernActivity : Class<out Activity>? = null //卡片识别
    var TableDiscernActivity : Class<out Activity>? = null //表格识别
    var wordDiscernActivity : Class<out Activity>? = null //拍照文字
    var ImageToPDFActivity : Class<out Activity>? = null //图片转pdf
    var ImageBeWordActivity : Class<out Activity>? = null //图片转word
    var translateActivity : Class<out Activity>? = null //拍照翻译
    var ImageEnhanceActivity : Class<out Activity>? = null //图像增强
    /**
     * Carries the same comment as translateActivity, yet is a separate field that must be assigned
     * on its own.
     */
    var PhotoTranslationActivity : Class<out Activity>? = null //拍照翻译

}
