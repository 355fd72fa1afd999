/*
 * Shows a before-and-after image pair in repairImg, in one of three ways picked by the
 * EnhanceResultKey intent extra. RESULT takes two bitmaps from the shared LRU cache. SHOWTIME
 * shows bundled resource pairs that three tabs switch between. LOCAL decodes two images from a
 * stored path list. In RESULT and LOCAL, share and save are handed to syncRun together with
 * loadWork, which shows loadingDialog, and closeTask or closeTask2, which dismiss it; saveFile
 * writes a DiscernFileBean record through FileDaoManage.
 */
package com.cx.tool.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View

import com.cx.tool.R
import com.cx.tool.databinding.ActivityEnhanceResultBinding
import com.valrobex.base.NewBaseApplication
import com.valrobex.base.constant.CameraTakeState
import com.valrobex.base.dao.FileDaoManage
import com.valrobex.base.db.DiscernFileBean
import com.valrobex.base.manage.DocumentManage
import com.valrobex.base.manage.ShareManage
import com.valrobex.base.util.CustomFileUtil
import com.valrobex.base.util.LogUtils
import com.valrobex.base.util.MToastUtil
import com.valrobex.base.util.TimeUtils

class EnhanceResultActivity:MBaseActivity() {

    companion object{
        const val EnhanceResultKey = "EnhanceResultKey"
        const val RESULT = "showResult"
        const val SHOWTIME = "SHOWTIME"
        const val LOCAL = "LOCAL"
    }


    /**
     * Default target for shareImage and saveFile; the LOCAL branch replaces it with the stored
     * repaired-image path.
     */
    private var savePath = CustomFileUtil.getUsuallyImagePath("老照片修复")

    private var mode = ""

    /**
     * Records which SHOWTIME tab was tapped last.
     */
    private var repairModule = RepairModule.GQRepair

    private enum class RepairModule{
        GQRepair,
        HBRepair,
        HHRepair
    }

    private lateinit var mBinding:ActivityEnhanceResultBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityEnhanceResultBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        // There is no else branch, so a missing or unknown key leaves the screen with no images
        // set.
        when(intent.getStringExtra(EnhanceResultKey)){
            RESULT->{
                val bitmap = NewBaseApplication.mLruCache.get("YUAN_TU")
                val bitmap1 = NewBaseApplication.mLruCache.get("XIU_FU_TU")
                mBinding.repairImg.setBitmap(bitmap,bitmap1)
                mBinding.t1.setRightImage(R.mipmap.old_photo_share){
                    syncRun({ loadWork() },
                        { shareImage(bitmap1)}, {closeTask()} , {closeTask()})
                }
                mBinding.t1.setTitleText("修复结果")
                mBinding.saveBtn.setVisibility(View.VISIBLE)
                // The tabs only apply to SHOWTIME, so result views hide them.
                hideView(arrayOf(mBinding.gqRepairTab,mBinding.hbRepairTab,mBinding.hhRepairTab))
                mBinding.saveBtn.setOnClickListener {
                    // The default isSave = true writes the bitmap to disk before the record is
                    // added.
                    syncRun({ loadWork() }, { saveFile(bitmap1) }, { closeTask2() }, { closeTask() })
                }
            }
            SHOWTIME->{
                // Preselects the first tab to match the image pair set at the end of this branch.
                mBinding.gqRepairTab.isSelected = true
                mBinding.gqRepairTab.setOnClickListener {
                    clearTabChoice()
                    repairModule = RepairModule.GQRepair
                    mBinding.gqRepairTab.isSelected = true
                    changeShowTimeImage(R.mipmap.mo_hu_ic,R.mipmap.mo_hu_xf_ic)
                }
                mBinding.hbRepairTab.setOnClickListener {
                    clearTabChoice()
                    repairModule = RepairModule.HBRepair
                    mBinding.hbRepairTab.isSelected = true
                    changeShowTimeImage(R.mipmap.hei_bai_ic,R.mipmap.hei_bai_xf_ic)
                }
                mBinding.hhRepairTab.setOnClickListener {
                    clearTabChoice()
                    repairModule = RepairModule.HHRepair
                    mBinding.hhRepairTab.isSelected = true
                    // This tab reuses mo_hu_xf_ic as its second image.
                    changeShowTimeImage(R.mipmap.hua_sui_ic,R.mipmap.mo_hu_xf_ic)
                }
                changeShowTimeImage(R.mipmap.mo_hu_ic,R.mipmap.mo_hu_xf_ic)
            }
            LOCAL->{
                val filePath = intent.extras?.getString("filePath")
                LogUtils.showLog("saveFile----->$filePath")
                filePath?.let {
                    val pathList = CustomFileUtil.toLocalPathList(it)
                    // Both index 0 and index 1 are read, so fewer than two paths closes the
                    // screen; a null filePath or an undecodable image leaves it open but empty.
                    if (pathList.size>1){
                        // first entry is the repaired image, second the original
                        val bitmap = CustomFileUtil.getBitmap(pathList[0])
                        val bitmap1 = CustomFileUtil.getBitmap(pathList[1])
                        if (bitmap1 !=null && bitmap!=null){
                            // These two assignments give saveFile the same savePath and ImagePath
                            // that built this record's filePath.
                            savePath = pathList[0]
                            NewBaseApplication.setImagePath(pathList[1])
                            // The arguments are swapped compared with the cache order, so the
                            // original image still comes first here.
                            mBinding.repairImg.setBitmap(bitmap1,bitmap)
                            mBinding.t1.setRightImage(R.mipmap.old_photo_share){
                                syncRun({ loadWork() },
                                    { shareImage(bitmap)}, {closeTask()} , {closeTask()})
                            }
                            mBinding.t1.setTitleText("修复结果")
                            mBinding.saveBtn.setVisibility(View.VISIBLE)
                            hideView(arrayOf(mBinding.gqRepairTab,mBinding.hbRepairTab,mBinding.hhRepairTab))
                            mBinding.saveBtn.setOnClickListener {
                                // isSave = false skips writing and moving files, so the save only
                                // adds a record for files that already exist.
                                syncRun({ loadWork() }, { saveFile(bitmap,false) }, { closeTask2() }, { closeTask() })
                            }
                        }
                    }else{
                        finish()
                    }
                }

            }
        }
    }

    private fun loadWork(){
        loadingDialog.show()

    }

    /**
     * Writes the bitmap to savePath first, overwriting any file already there, so the share refers
     * to current content; it always returns true.
     */
    private fun shareImage(xinFuBmp: Bitmap):Boolean{
        CustomFileUtil.saveFile(xinFuBmp,savePath)
        ShareManage.getInstant().shareImage(mContext, savePath)
        return true
    }

    /**
     * Returns the result of FileDaoManage.add, which the save path passes on to syncRun.
     */
    private fun saveFile(xinFuBmp: Bitmap,isSave:Boolean = true):Boolean{
        var ImagePath = NewBaseApplication.ImagePath
        if (isSave){
            CustomFileUtil.saveFile(xinFuBmp,savePath)
            // When the source image lies under the discern path, fileMove is called from the
            // discern path to imageSavePath, and ImagePath is rebuilt as imageSavePath plus "/"
            // plus the file name CustomFileUtil derives.
            if (ImagePath.contains(NewBaseApplication.getDiscernPath())){
                DocumentManage.fileMove(NewBaseApplication.getDiscernPath(),DocumentManage.imageSavePath)
                ImagePath = DocumentManage.imageSavePath+"/"+CustomFileUtil.getFileName(ImagePath,".jpg")
                LogUtils.d("-----------------移动图片-----------------")
            }
        }
        val bean = DiscernFileBean()
        // Stores both paths with a trailing separator: savePath "S" and ImagePath "I" give
        // "S/#/I/#/". savePath comes first, matching the LOCAL branch, which reads pathList[0]
        // into savePath and pathList[1] into the image path.
        bean.filePath= "$savePath/#/$ImagePath/#/"
        bean.fileName = CustomFileUtil.getFileName(savePath)
        bean.discernType = CameraTakeState.DanZhangTake.type
        bean.createTime = TimeUtils.getSaveTime()
        bean.useType = "老照片修复"
        return FileDaoManage().add(bean)
    }


    private fun closeTask(){
        loadingDialog.dismiss()
    }

    /**
     * Used after a save so the screen closes once the toast shows and the dialog is dismissed.
     */
    private fun closeTask2(){
        MToastUtil.show(mContext,"已成功保存至我的文档")
        closeTask()
        finish()
    }

    /**
     * Decodes fresh bitmaps from resources on every tab tap.
     */
    private fun changeShowTimeImage(bmpId:Int,bmpId2:Int){
        val bmp = BitmapFactory.decodeResource(resources, bmpId)
        val bmp2 = BitmapFactory.decodeResource(resources, bmpId2)
        mBinding.repairImg.setBitmap(bmp,bmp2)
    }

    /**
     * Clearing all three tabs before selecting one keeps a single tab highlighted.
     */
    private fun clearTabChoice(){
        mBinding.gqRepairTab.isSelected = false
        mBinding.hbRepairTab.isSelected = false
        mBinding.hhRepairTab.isSelected = false
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mode== SHOWTIME){
            mBinding.repairImg.clear()
        }
    }
}
