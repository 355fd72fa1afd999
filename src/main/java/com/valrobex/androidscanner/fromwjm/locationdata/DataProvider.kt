/*
 * Holds the fixed menu contents for the home, crop, PDF and export screens as a process-wide
 * singleton. Each list holds ItemBean entries that pair a drawable or mipmap resource with a
 * Chinese label, and some also carry a subtitle or a background shape. classTypeList holds the OCR
 * activity classes that can be launched. Every list is a mutable ArrayList built once when the
 * object initialises. Any caller that adds, removes or reorders entries changes them for every
 * other screen that reads the same list.
 */
package com.valrobex.androidscanner.fromwjm.locationdata

import com.valrobex.androidscanner.R
import com.valrobex.androidscanner.fromwjm.domain.ItemBean
import com.valrobex.androidscanner.moudle.ocr.BankScanActivity
import com.valrobex.androidscanner.moudle.ocr.CompanyTicketOcrActivity
import com.valrobex.androidscanner.moudle.ocr.DriverGoActivity
import com.valrobex.androidscanner.moudle.ocr.DriverOcrActivity
import com.valrobex.androidscanner.moudle.ocr.IDCardActivity
import com.valrobex.androidscanner.moudle.ocr.TicketOcrActivity

object DataProvider {
    /**
     * Six scan types, each with a title and a short subtitle. The order is driver's license,
     * vehicle license, bank card, ID card, general receipt and business license. Code that pairs
     * these entries with classTypeList by index depends on this order.
     */
    val homeTopList = arrayListOf(
            ItemBean(R.mipmap.ic_idcard_bg, "驾驶证扫描", "驾驶证信息生成文本"),
            ItemBean(R.mipmap.ic_drive_bg, "行驶证扫描", "行驶证信息生成文体"),
            ItemBean(R.mipmap.ic_bank_bg, "银行卡扫描", "银行卡信息导出"),
            ItemBean(R.mipmap.ic_user_card_bg, "身份证扫描", "身份证信息生成文体"),
            ItemBean(R.mipmap.ic_ticket_bg, "通用票据扫描", "票据信息生成文体"),
            ItemBean(R.mipmap.ic_company_ticket_bg, "营业执照扫描", "营业执照信息导出")
    )

    /**
     * Eight shortcut tiles. Each passes null as the subtitle and a background shape as the fourth
     * argument. Several tiles reuse the same shape, for example the blue background at positions
     * 0, 5 and 7.
     */
    val newHomeTopList = arrayListOf(
            ItemBean(R.mipmap.ic_file_qr, "文件拍照", null,R.drawable.shape_home_top_blue_bg),
            ItemBean(R.mipmap.ic_camera_qr, "拍照识字", null,R.drawable.shape_home_top_fs_bg),
            ItemBean(R.mipmap.ic_gallery_qr, "图片识别", null,R.drawable.shape_home_top_hs_bg),
            ItemBean(R.mipmap.ic_paf_qr, "扫描仪", null,R.drawable.shape_home_top_zs_bg),
            ItemBean(R.mipmap.ic_able_qr, "表格识别", null,R.drawable.shape_home_top_zs_bg),
            ItemBean(R.mipmap.ic_qrcode_qr, "身份证打印", null,R.drawable.shape_home_top_blue_bg),
            ItemBean(R.mipmap.ic_text_qr, "文字翻译", null,R.drawable.shape_home_top_fs_bg),
            ItemBean(R.mipmap.ic_code_qr, "二维码", null,R.drawable.shape_home_top_blue_bg)


    )
    /**
     * This list has the same six entries, in the same order, as homeTopList. It is built as a
     * separate list with separate ItemBean objects, so changing one list does not change the
     * other.
     */
    val homeMiddleList = arrayListOf(
            ItemBean(R.mipmap.ic_idcard_bg, "驾驶证扫描", "驾驶证信息生成文本"),
            ItemBean(R.mipmap.ic_drive_bg, "行驶证扫描", "行驶证信息生成文体"),
            ItemBean(R.mipmap.ic_bank_bg, "银行卡扫描", "银行卡信息导出"),
            ItemBean(R.mipmap.ic_user_card_bg, "身份证扫描", "身份证信息生成文体"),
            ItemBean(R.mipmap.ic_ticket_bg, "通用票据扫描", "票据信息生成文体"),
            ItemBean(R.mipmap.ic_company_ticket_bg, "营业执照扫描", "营业执照信息导出")
    )
    /**
     * These entries pass only an icon and a label. This relies on ItemBean allowing the subtitle
     * and background to be left out.
     */
    val homeBottomList = arrayListOf(
            ItemBean(R.mipmap.ic_paf_qr, "扫描仪"),
            ItemBean(R.mipmap.ic_camera_qr, "拍照识字"),
            ItemBean(R.mipmap.ic_gallery_qr, "图片识别"),
            ItemBean(R.mipmap.ic_qrcode_qr, "身份证打印"),
            ItemBean(R.mipmap.ic_text_qr, "文字翻译"),
            ItemBean(R.mipmap.ic_code_qr, "二维码扫描")
    )
    /**
     * Nine suggested tools, each with an icon and a label only.
     */
    val homeBottomList2 = arrayListOf(
            ItemBean(R.mipmap.home_sug_iv1, "批量扫描"),
            ItemBean(R.mipmap.home_sug_iv2, "图片转PDF"),
            ItemBean(R.mipmap.home_sug_iv3, "证件照"),
            ItemBean(R.mipmap.home_sug_iv4, "图片转Word"),
            ItemBean(R.mipmap.home_sug_iv5, "PDF工具"),
            ItemBean(R.mipmap.home_sug_iv6, "老照片修复"),
            ItemBean(R.mipmap.home_sug_iv8, "手写识别"),
            ItemBean(R.mipmap.home_sug_iv9, "拍照翻译"),
            ItemBean(R.mipmap.home_sug_iv10, "批量识别")
    )
    /**
     * Crop toolbar actions in display order: cancel, rotate, crop, retake, confirm. Any handler
     * that dispatches on click position must be updated if this order changes.
     */
    val cropBottomList = arrayListOf(
            ItemBean(R.mipmap.icon_crop_cancel, "取消"),
            ItemBean(R.mipmap.icon_roate, "旋转"),
            ItemBean(R.mipmap.icon_crop, "裁剪"),
            ItemBean(R.mipmap.icon_recamera, "重拍"),
            ItemBean(R.mipmap.icon_crop_save, "确定")
    )
    /**
     * Six activity classes, the same count as homeTopList and homeMiddleList. If these lists are
     * matched by position, index 0 pairs the driver's license entry with DriverGoActivity, so all
     * three lists must be reordered together.
     */
    val classTypeList = arrayListOf(
            DriverGoActivity::class.java,
            DriverOcrActivity::class.java,
            BankScanActivity::class.java,
            IDCardActivity::class.java,
            TicketOcrActivity::class.java,
            CompanyTicketOcrActivity::class.java
    )
    /**
     * PDF preview toolbar actions in display order: rotate, full screen, text recognition, convert
     * to PDF.
     */
    val pdfBottomList= arrayListOf(
        ItemBean(R.mipmap.icon_roate,"旋转"),
        ItemBean(R.mipmap.icon_qping,"全屏"),
        ItemBean(R.mipmap.icon_text_recognize,"文字识别"),
        ItemBean(R.mipmap.icon_to_pdf,"转为PDF")
    )

    /**
     * Eight export or share choices. Only the first three have their own icon, and the remaining
     * five reuse the PDF icon. The last four labels keep their leading and trailing spaces, so any
     * text match against them must include the spaces.
     */
    val exportList = arrayListOf(
        ItemBean(R.mipmap.icon_expory_txt,"导出TXT"),
        ItemBean(R.mipmap.icon_expory_word,"导出Word"),
        ItemBean(R.mipmap.icon_expory_pdf,"导出PDF"),
        ItemBean(R.mipmap.icon_expory_pdf,"导出PDF(图片)"),
        ItemBean(R.mipmap.icon_expory_pdf," 导出文字 "),
        ItemBean(R.mipmap.icon_expory_pdf," 分享TXT "),
        ItemBean(R.mipmap.icon_expory_pdf," 分享Word "),
        ItemBean(R.mipmap.icon_expory_pdf," 分享PDF ")
    )
}
