package com.valrobex.base.constant

import com.valrobex.base.NewBaseApplication
import com.valrobex.base.util.LogUtils
import com.umeng.analytics.MobclickAgent

/**
 * Event IDs for the analytics calls. Each value is its constant name without the leading "s",
 * which is there only because a Kotlin name cannot start with a digit; for example s30000_login
 * holds "30000_login". The number blocks follow the pages named in the doc comments: 10000s for
 * feature clicks on the tool pages, 20000s for file management, 30000s for the "我的" page, 40000s
 * for login and registration, and 60000s for membership purchase and payment. Within each block
 * the numbers run in order with no gaps, so a new event takes the next free number in its block.
 * Every value must stay unique, because two constants sharing a string would have their counts
 * merged under one event. These are const vals, so callers in other modules get the string inlined
 * at compile time and keep the old value until they are rebuilt.
 */
object UMStatistics {
    /**
     app: 10000_1. 10000_banner_goto_vip 点击轮播图前往vip页面
     */
    const val s10000_banner_goto_vip : String = "10000_banner_goto_vip"


    /**
    app: 10001_1. 10001_file_photograph 【文件拍照】点击无盲区拍照功能
     */
    const val s10001_file_photograph : String = "10001_file_photograph"

    /**
    app: 10002_1. 10002_photograph_literacy 【文件拍照】点击照片识字功能
     */
    const val s10002_photograph_literacy : String = "10002_photograph_literacy"

    /**
    app: 10003_1. 10003_image_recognition 【文件拍照】点击图像识别功能
     */
    const val s10003_image_recognition : String = "10003_image_recognition"

    /**
    app: 10004_1. 10004_scanner  【文件扫描】页点击文件扫描功能
     */
    const val s10004_scanner : String = "10004_scanner"

    /**
    app: 10005_1. 10005_table_recognition 【文件扫描】页点击表格识别功能
     */
    const val s10005_table_recognition : String = "10005_table_recognition"

    /**
    app: 10006_1. 10006_id_card_printing  【证件打印】页点击证件打印功能
     */
    const val s10006_id_card_printing : String = "10006_id_card_printing"

    /**
    app: 10007_1. 10007_literal_translation 【拍照搜题、拍照翻译】页点击文字翻译功能
     */
    const val s10007_literal_translation : String = "10007_literal_translation"

    /**
    app: 10008_1. 10008_qr_code 【拍照搜题、拍照翻译】页点击二维码过期检测功能
     */
    const val s10008_qr_code : String = "10008_qr_code"

    /**
    app: 10009_1. 10009_drivers_license 【卡片识别】页点击驾驶证识别功能
     */
    const val s10009_drivers_license : String = "10009_drivers_license"

    /**
    app: 10010_1. 10010_driving_license 【卡片识别】页点击行驶证识别功能
     */
    const val s10010_driving_license : String = "10010_driving_license"

    /**
    app: 10011_1. 10011_bank_card 【卡片识别】页点击银行卡识别功能
     */
    const val s10011_bank_card : String = "10011_bank_card"

    /**
    app: 10012_1. 10012_id_card_scanning 【证件扫描】页点击身份证扫描功能
     */
    const val s10012_id_card_scanning : String = "10012_id_card_scanning"

    /**
    app: 10013_1. 10013_general_notes_scanning 【证件扫描】页点击通用票据扫描功能
     */
    const val s10013_general_notes_scanning : String = "10013_general_notes_scanning"

    /**
    app: 10014_1. 10014_business_license 【卡片识别】页点击营业执照识别功能
     */
    const val s10014_business_license : String = "10014_business_license"

    /**
    app: 10015_1. 10015_batch_scan 【卡片识别】页点击批量扫描功能
     */
    const val s10015_batch_scan : String = "10015_batch_scan"

    /**
    app: 10016_1. 10016_picture_to_pdf 【卡片识别】页点击图片转PDF工具功能
     */
    const val s10016_picture_to_pdf : String = "10016_picture_to_pdf"

    /**
    app: 10017_1. 10017_id_photo 【证件照制作】页点击证件照制作功能
     */
    const val s10017_id_photo : String = "10017_id_photo"

    /**
    app: 10018_1. 10018_picture_to_word 【证件照制作】页点击图片转Word工具功能
     */
    const val s10018_picture_to_word : String = "10018_picture_to_word"

    /**
    app: 10019_1. 10019_pdf_tools 【证件照制作】页点击PDF工具箱功能
     */
    const val s10019_pdf_tools : String = "10019_pdf_tools"

    /**
    app: 10020_1. 10020_old_photo_repair 【证件照制作】页点击老照片修复功能
     */
    const val s10020_old_photo_repair : String = "10020_old_photo_repair"

    /**
    app: 10021_1. 10021_handwriting_recognition 【证件照制作】页点击手写识别功能
     */
    const val s10021_handwriting_recognition : String = "10021_handwriting_recognition"

    /**
    app: 10022_1. 10022_photo_translation 【证件照制作】页点击拍照翻译功能
     */
    const val s10022_photo_translation : String = "10022_photo_translation"

    /**
    app: 10023_1. 10023_batch_identification 【证件照制作】页点击批量识别功能
     */
    const val s10023_batch_identification : String = "10023_batch_identification"

    /**
    app: 20000_1. 20000_file_edit 【文件管理】页点击编辑按钮
     */
    const val s20000_file_edit : String = "20000_file_edit"

    /**
    app: 20001_1. 20001_selected_file 【文件管理】页点击选中文件
     */
    const val s20001_selected_file : String = "20001_selected_file"

    /**
    app: 20002_1. 20002_del 【文件管理】页点击删除按钮
     */
    const val s20002_del : String = "20002_del"

    /**
    app: 20003_1. 20003_view_details  【文件管理】页点击‘...’查看文件详情
     */
    const val s20003_view_details : String = "20003_view_details"

    /**
    app: 30000_1. 30000_login 【我的】页点击登录（注册）按钮
     */
    const val s30000_login : String = "30000_login"

    /**
    app: 30001_1. 30001_check_update 【我的】页点击检测更新功能
     */
    const val s30001_check_update : String = "30001_check_update"

    /**
    app: 30002_1. 30002_feedback 【我的】页点击意见反馈
     */
    const val s30002_feedback : String = "30002_feedback"

    /**
    app: 30003_1. 30003_recharge_member 【我的】页点击充值会员按钮
     */
    const val s30003_recharge_member : String = "30003_recharge_member"

    /**
    app: 30004_1. 30004_user_agreement 【我的】页点击用户协议功能
     */
    const val s30004_user_agreement : String = "30004_user_agreement"

    /**
    app: 30005_1. 30005_privacy_policy 【我的】页点击隐私政策功能
     */
    const val s30005_privacy_policy : String = "30005_privacy_policy"

    /**
    app: 30006_1. 30006_user_logout 【我的】页点击注销用户功能
     */
    const val s30006_user_logout : String = "30006_user_logout"

    /**
    app: 30007_1. 30007_log_out 【我的】页点击退出登录功能
     */
    const val s30007_log_out : String = "30007_log_out"

    /**
    app: 40000_1. 40000_login_page 进入登录页面
     */
    const val s40000_login_page : String = "40000_login_page"

    /**
    app: 40001_1. 40001_register  点击注册按钮
     */
    const val s40001_register : String = "40001_register"

    /**
    app: 40002_1. 40002_click_forget_password  点击忘记密码按钮
     */
    const val s40002_click_forget_password : String = "40002_click_forget_password"

    /**
    app: 40003_1. 40003_click_login 点击登录按钮
     */
    const val s40003_click_login : String = "40003_click_login"

    /**
    app: 40004_1. 40004_login_success  注册/登录成功
     */
    const val s40004_login_success : String = "40004_login_success"

    /**
    app: 40005_1. 40005_login_fail 注册/登录失败
     */
    const val s40005_login_fail : String = "40005_login_fail"

    /**
    app: 40006_1. 40006_qqlogin_click  点击QQ登录
     */
    const val s40006_qqlogin_click : String = "40006_qqlogin_click"

    /**
    app: 40007_1. 40007_qqlogin_success  QQ登录成功
     */
    const val s40007_qqlogin_success : String = "40007_qqlogin_success"

    /**
    app: 40008_1. 40008_qqlogin_fail  QQ登录失败
     */
    const val s40008_qqlogin_fail : String = "40008_qqlogin_fail"

    /**
    app: 40009_1. 40009_wechatlogin  点击微信登录
     */
    const val s40009_wechatlogin : String = "40009_wechatlogin"

    /**
    app: 40010_1. 40010_wechatlogin_success  微信登录成功
     */
    const val s40010_wechatlogin_success : String = "40010_wechatlogin_success"

    /**
    app: 40011_1. 40011_wechatlogin_fail  微信登录失败
     */
    const val s40011_wechatlogin_fail : String = "40011_wechatlogin_fail"

    /**
    app: 40012_1. 40012_forget_pwd_get_sms  点击获取验证码按钮
     */
    const val s40012_forget_pwd_get_sms : String = "40012_forget_pwd_get_sms"

    /**
    app: 40013_1. 40013_forget_pwd_get_sms_success  发送验证码成功
     */
    const val s40013_forget_pwd_get_sms_success : String = "40013_forget_pwd_get_sms_success"

    /**
    app: 40014_1. 40014_forget_pwd_get_sms_fail  发送验证码失败
     */
    const val s40014_forget_pwd_get_sms_fail : String = "40014_forget_pwd_get_sms_fail"

    /**
    app: 60000_1. 60000_recharge_member 进入充值协议页面
     */
    const val s60000_recharge_member : String = "60000_recharge_member"

    /**
    app: 60001_1. 60001_selected_permanent 选中永久会员
     */
    const val s60001_selected_permanent : String = "60001_selected_permanent"

    /**
    app: 60002_1. 60002_one_month 选中一月会员
     */
    const val s60002_one_month : String = "60002_one_month"

    /**
    app: 60003_1. 60003_three_month 选中三月会员
     */
    const val s60003_three_month : String = "60003_three_month"

    /**
    app: 60004_1. 60004_one_year 选中一年会员
     */
    const val s60004_one_year : String = "60004_one_year"

    /**
    app: 60005_1. 60005_wechat_pay 点击微信支付
     */
    const val s60005_wechat_pay : String = "60005_wechat_pay"

    /**
    app: 60006_1. 60006_wechat_pay_success 微信支付成功
     */
    const val s60006_wechat_pay_success : String = "60006_wechat_pay_success"

    /**
    app: 60007_1. 60007_wechat_pay_fail 微信支付失败
     */
    const val s60007_wechat_pay_fail : String = "60007_wechat_pay_fail"

    /**
    app: 60008_1. 60008_wechat_pay_cancel 取消微信支付
     */
    const val s60008_wechat_pay_cancel : String = "60008_wechat_pay_cancel"

    /**
    app: 60009_1. 60009_alipay 点击支付宝支付
     */
    const val s60009_alipay : String = "60009_alipay"

    /**
    app: 60010_1. 60010_alipay_success 支付宝支付成功
     */
    const val s60010_alipay_success : String = "60010_alipay_success"

    /**
    app: 60011_1. 60011_alipay_fail 支付宝支付失败
     */
    const val s60011_alipay_fail : String = "60011_alipay_fail"

    /**
    app: 60012_1. 60012_alipay_cancel 取消支付宝支付
     */
    const val s60012_alipay_cancel : String = "60012_alipay_cancel"
    /**
     * The argument is sent unchanged as the event ID and is not checked against the constants
     * above, so any string is accepted. Renaming a value starts a fresh event series and leaves
     * the old counts behind. Pass one of these constants rather than a literal so the IDs stay
     * consistent.
     */
    fun clickStatistics(s:String){
        // Logged before sending, so every call leaves a log line naming the event even though the
        // send returns nothing to check.
        LogUtils.showLog("发送埋点："+s)
        // The context comes from NewBaseApplication rather than from the caller, which is why this
        // method takes no Context and can be called from any screen or helper.
        MobclickAgent.onEvent(NewBaseApplication.getContext(),s)
    }
}
