/*
 * Lists camera capture modes, each pairing a display label, typeName, with a string code, type;
 * DanZhangTake's label is empty.
 */
package com.valrobex.base.constant

enum class CameraTakeState(val typeName:String,val type:String) {
    DanZhangTake("","danZ_WD"),//单张拍照
    DuoZhangTake("批量","duoZ_WD"),//多张拍照
    ShouXieTake("手写识别","shouX"),//手写识别
    BaiduTake("百度计数","baidu_recognition"),//百度识别物体数量

    IDCordDan("仅单面","IDCordDan"),//身份证
    IDCord("身份证","IDCord"),
    YingHK("银行卡","YingHK"),
    YingYeZhiZ("营业执照","YingYeZhiZ"),
    HuKouBen("户口本","HuKouBen"),
    HuZhao("护照","HuZhao"),
    SheBaoKe("社保卡","SheBaoKe"),
    JiaShiZ("驾驶证","JiaShiZ"),
    XinShiZ("行驶证","XinShiZ"),
    /**
     * Has the same typeName as XinShiZ; only type and the constant itself differ.
     */
    XinShiZX2("行驶证","Xin_ShiZ_X2"),
    IDCordAndYingHk("组合","IDCordAndYingHk")
}
