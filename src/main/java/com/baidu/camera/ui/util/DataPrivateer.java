/*
 * Builds the fixed list of document types a user can photograph, each pairing an icon, a
 * CameraTakeState capture mode and a content image.
 */
package com.baidu.camera.ui.util;

import com.baidu.camera.ui.R;
import com.baidu.camera.ui.bean.PapersChoiceBean;
import com.valrobex.base.constant.CameraTakeState;

import java.util.ArrayList;
import java.util.List;

public class DataPrivateer {

    /**
     * Each call returns a new list of nine entries in display order, so callers may change it
     * without affecting later calls.
     */
    public static List<PapersChoiceBean> getPapersItemList() {
        List<PapersChoiceBean> res = new ArrayList<>();

        res.add(new PapersChoiceBean(R.mipmap.sfz_dan, CameraTakeState.IDCordDan, R.mipmap.sfz_dan_content));
        // Only the two-sided ID card entry asks for two photos through setPhotoNum(2); no other
        // entry sets a photo count.
        res.add(new PapersChoiceBean(R.mipmap.sfz, CameraTakeState.IDCord, R.mipmap.sfz_content).setPhotoNum(2));
        res.add(new PapersChoiceBean(R.mipmap.yhk, CameraTakeState.YingHK, R.mipmap.yhk_content));
        res.add(new PapersChoiceBean(R.mipmap.yyzz, CameraTakeState.YingYeZhiZ, R.mipmap.yyzz_content));
        res.add(new PapersChoiceBean(R.mipmap.hkb, CameraTakeState.HuKouBen, R.mipmap.hkb_content));
        res.add(new PapersChoiceBean(R.mipmap.hz, CameraTakeState.HuZhao, R.mipmap.hz_content));
        res.add(new PapersChoiceBean(R.mipmap.jsz, CameraTakeState.JiaShiZ, R.mipmap.jsz_content));
        res.add(new PapersChoiceBean(R.mipmap.xsz2, CameraTakeState.XinShiZ, R.mipmap.xsz2_content));
        res.add(new PapersChoiceBean(R.mipmap.sfz_yhk, CameraTakeState.IDCordAndYingHk, R.mipmap.sfz_yhk_content));

        return res;
    }

}
