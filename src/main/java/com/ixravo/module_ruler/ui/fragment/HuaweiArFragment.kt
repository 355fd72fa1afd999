/*
 * Runs a Huawei AR Engine world-tracking session inside a GLSurfaceView and hands it to one of two
 * renderers, chosen by arWorkType: 1 selects the distance renderer and any other value selects the
 * area renderer. initView sets up the GL surface and the renderer. onResume builds the session and
 * config once, passes them on through refreshConfig, then resumeView resumes the session, the
 * rotation listener and the surface, and onPause pauses them in turn. Point taps reach the
 * renderer through a shared bounded queue, while rollback and clearing call the renderer directly.
 * save copies the surface pixels into a bitmap and reports the result in a dialog.
 */
package com.ixravo.module_ruler.ui.fragment

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.opengl.GLSurfaceView
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.SurfaceView
import android.widget.Toast

import com.ixravo.module_ruler.huawei_ar.WorldRenderManagerByArea
import com.ixravo.module_ruler.huawei_ar.WorldRenderManagerByDistance
import com.ixravo.module_ruler.huawei_ar.common.util.isAvailableArEngine
import com.ixravo.module_ruler.interfaces.IARAction
import com.ixravo.module_ruler.manager.DisplayRotationManager
import com.ixravo.module_ruler.ui.activity.ConnectAppMarketActivity
import com.ixravo.module_ruler.ui.activity.RulerByARCode
import com.ixravo.module_ruler.utils.BitmapUtils
import com.feisukj.ruler.R
import com.huawei.hiar.ARConfigBase
import com.huawei.hiar.ARSession
import com.huawei.hiar.ARWorldTrackingConfig
import com.huawei.hiar.exceptions.ARCameraNotAvailableException
import com.huawei.hiar.exceptions.ARUnSupportedConfigurationException
import com.huawei.hiar.exceptions.ARUnavailableClientSdkTooOldException
import com.huawei.hiar.exceptions.ARUnavailableServiceApkTooOldException
import com.huawei.hiar.exceptions.ARUnavailableServiceNotInstalledException
import com.valrobex.base.util.LogUtils

import java.util.concurrent.ArrayBlockingQueue

class HuaweiArFragment(private val rulerByARCode: RulerByARCode,private val arWorkType:Int) :
    BaseFragment(), IARAction {
    private val TAG:String = this::class.java.simpleName
    private var arSession: ARSession? = null

    /**
     * 用于配置执行推理的会话。
     */
    private lateinit var mConfig: ARWorldTrackingConfig

    /**
     * Identifies the message to be received when an automatic session installation failure occurs.
     * If the session fails to be created, an error message is filled in.
     */
    protected var errorMessage: String? = null
    private var worldRenderManagerByDistance: WorldRenderManagerByDistance? = null
    private var worldRenderManagerByArea: WorldRenderManagerByArea? = null
    /**
     * The view is looked up again on every access through requireView, so this only works between
     * view creation and view destruction.
     */
    private val surfaceView: GLSurfaceView
        get() = requireView().findViewById(R.id.surfaceView)
    override fun getLayoutId(): Int {
       return R.layout.fragment_huawei_ar
    }
    override fun initView() {
        super.initView()
        // Keeps the GL context alive across onPause, so GL resources created by the renderer can
        // survive a pause and resume.
        surfaceView.preserveEGLContextOnPause = true
        // Set the EGL version.
        surfaceView.setEGLContextClientVersion(2)
        // Requests 8 bits for each RGBA channel, a 16-bit depth buffer and no stencil buffer.
        surfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0) // Alpha used for plane blending.
        //初始化绘制相关
        //根据arWorkType判断是哪种功能
        if(arWorkType==1){
            //距离
            worldRenderManagerByDistance = WorldRenderManagerByDistance(rulerByARCode,requireContext(),displayRotationController)
            // The renderer gets the same queue instance that addPoint writes into, so taps in the
            // UI reach the GL side through it.
            worldRenderManagerByDistance!!.setArrayBlockingQueue(integerArrayBlockingQueue)
            // GLSurfaceView allows setRenderer only once per view, so exactly one of the two
            // branches may run.
            surfaceView.setRenderer(worldRenderManagerByDistance)
        }else{
            //面积
            worldRenderManagerByArea = WorldRenderManagerByArea(rulerByARCode,requireContext(),displayRotationController)
            worldRenderManagerByArea!!.setArrayBlockingQueue(integerArrayBlockingQueue)
            surfaceView.setRenderer(worldRenderManagerByArea)
        }

    }

    /**
     * ArrayBlockingQueue是一个存在容量的ArrayBlockingQueue List存储结构
     * 和list不同的是它是阻塞的 只有在有数据之后里面size不为空的时候才会触发take方法从列表里面取数据
     * 不然会一直处于阻塞状态
     */
    var integerArrayBlockingQueue: ArrayBlockingQueue<Int> = ArrayBlockingQueue(2)

    /**
     * 添加锚点
     */
    override fun addPoint() {
        // offer never blocks. With a capacity of 2, a third tap made while two entries are still
        // pending returns false and is only logged.
        if(integerArrayBlockingQueue.offer(1)){
            LogUtils.d("添加锚点队列成功")
        }else{
            LogUtils.d("添加锚点队列失败")
        }
    }

    override fun save() {
        //保存
        val bitmap = Bitmap.createBitmap(surfaceView.width,surfaceView.height, Bitmap.Config.ARGB_8888)
        // The callback is posted to the main looper, so the dialog below is built on the UI
        // thread.
        PixelCopy.request(surfaceView as SurfaceView,bitmap,{ copyResult ->
            var msg = ""
            if(copyResult == PixelCopy.SUCCESS){
                //保存bitmap
                BitmapUtils.saveImageToGallery(bitmap,{ file ->
                    var path = file.absolutePath;
                    // Shortens the path for display. For example,
                    // "/storage/emulated/0/Pictures/a.png" becomes "/Pictures/a.png". If "0/" is
                    // missing, indexOf gives -1 and substring(0) keeps the full path.
                    val indexOf = path.indexOf("0/", 0)
                    path = path.substring(indexOf + 1)
                    msg = "保存成功，保存路径：内部存储$path"
                },{
                    msg = "保存失败"
                })
            }else{
               msg = "保存失败"
            }
            AlertDialog.Builder(requireContext()).setTitle("温馨提示").setMessage(msg).setPositiveButton("确定"
            ) { _, _ -> }.show()

        },Handler(Looper.getMainLooper()))
    }

    /**
     * 回滚锚点
     */
    override fun rollBack() {
        //根据arWorkType判断是哪种功能
        if(arWorkType==1){
            //距离
            worldRenderManagerByDistance?.rollback()
        }else{
            //面积
            worldRenderManagerByArea?.rollback()
        }

    }

    /**
     * 清空锚点
     */
    override fun removeAll() {
        //根据arWorkType判断是哪种功能
        if(arWorkType==1){
            //距离
            worldRenderManagerByDistance?.removeAll()
        }else{
            //面积
            worldRenderManagerByArea?.removeAll()
        }
    }

    /**
     * 显示设备旋转适配器
     */
    private val displayRotationController: DisplayRotationManager by lazy {
        // Created on first use, which is in initView, so the fragment must already be attached for
        // requireContext to succeed.
        DisplayRotationManager(requireContext())
    }

    /**
     * Receives the message to be displayed when an automatic session installation failure occurs and
     * the session fails to be created.
     */
    protected fun setMessageWhenError(catchException: Exception?) {
        LogUtils.d(TAG, "setMessage start")
        // A missing or outdated AR service sends the user to the market activity and finishes the
        // host. errorMessage is still set, so onResume also shows a toast and stops the session.
        if (catchException is ARUnavailableServiceNotInstalledException
            || catchException is ARUnavailableServiceApkTooOldException) {
            LogUtils.d(TAG, "Update AR Engine service.")
            errorMessage = "Update AR Engine service."
            startActivity(Intent(rulerByARCode, ConnectAppMarketActivity::class.java))
            rulerByARCode.finish()
            return
        } else if (catchException is ARUnavailableClientSdkTooOldException) {
            errorMessage = "Please update this SDK"
            return
        } else if (catchException is ARUnSupportedConfigurationException) {
            // This branch depends on the exact text of the exception message.
            if (catchException.message == "ARType is unsupported.") {
                errorMessage = "The configuration is not supported by the device! "
                    .plus(catchException.message)
            } else {
                errorMessage = "The device does not support some sub-capabilities. "
                    .plus("Reconfigure the sub-capabilities or "
                        .plus("use the configurations that have taken effect."))
            }
            return
        }
        // Fallback for any other exception. A null argument produces "exception throw:null".
        errorMessage = "exception throw:".plus(catchException?.javaClass)
        LogUtils.d(TAG, "setMessage end")
    }


    override fun onResume() {
        super.onResume()
        // Cleared so that only a failure during this resume decides whether the session is
        // resumed.
        errorMessage = null
        if (arSession == null) {
            try {
                // If AR Engine is unavailable, the host is finished and no session is created.
                if (!isAvailableArEngine(rulerByARCode)) {
                    rulerByARCode.finish()
                    return
                }
                arSession = ARSession(requireContext())
                mConfig = ARWorldTrackingConfig(arSession)
                // Only ARUnavailableServiceApkTooOldException is caught inside refreshConfig.
                // Other exceptions thrown by configure reach the catch below.
                refreshConfig(0)
            } catch (e: Exception) {
                setMessageWhenError(e)
            }
            // The session is resumed only if creation and configuration left no error. Otherwise
            // it is stopped and dropped, so the next onResume tries again from scratch.
            if (errorMessage == null) {
                resumeView()
            } else {
                Toast.makeText(requireContext(),errorMessage,Toast.LENGTH_LONG).show()
                stopArSession()
            }
        }else{
            resumeView()
        }
    }

    private fun stopArSession() {
        LogUtils.i(TAG, "stopArSession start.")
        arSession?.stop()
        arSession = null
        LogUtils.i(TAG, "stopArSession end.")
    }

    private fun refreshConfig(lightingMode: Int) {
        // Without a session there is nothing to configure, and the renderer is not updated either.
        if(arSession == null) return
        try {
            mConfig.focusMode = ARConfigBase.FocusMode.AUTO_FOCUS
            // Set the semantic mode.
            mConfig.semanticMode = 3
            mConfig.lightingMode = lightingMode
            // The finally block runs even if this throws, so the renderer still receives the
            // config and session before the exception propagates.
            arSession?.configure(mConfig)
        } catch (capturedException: ARUnavailableServiceApkTooOldException) {
            setMessageWhenError(capturedException)
        } finally {
            //根据arWorkType判断是哪种功能
            if(arWorkType==1){
                //距离
                worldRenderManagerByDistance?.setArWorldTrackingConfig(mConfig)
                // Only the renderer that initView created is non-null, so the safe calls reach
                // just that one.
                worldRenderManagerByDistance?.setArSession(arSession)
            }else{
                //面积
                worldRenderManagerByArea?.setArWorldTrackingConfig(mConfig)
                worldRenderManagerByArea?.setArSession(arSession)
            }
            LogUtils.d(TAG, "set config")
        }
    }

    /**
     * 恢复会话，相机不可用时返回false
     */
    private fun isSuccessResumeSession(): Boolean {
        try {
            // The session stays null here if onResume failed to create it, and then the call does
            // nothing.
            arSession?.resume()
        } catch (capturedException: ARCameraNotAvailableException) {
            Toast.makeText(requireContext(),"Camera open failed, please restart the app",Toast.LENGTH_LONG).show()
            // Stopping and dropping the session makes the next onResume build a fresh one.
            arSession?.stop()
            arSession = null
            return false
        }
        return true
    }

    private fun resumeView() {
        // On camera failure the session has already been stopped and nulled, so the surface and
        // rotation listener stay paused.
        if(!isSuccessResumeSession()) return
        //根据arWorkType判断是哪种功能
        if(arWorkType==1){
            //距离
            worldRenderManagerByDistance?.setArSession(arSession)
        }else{
            //面积
            worldRenderManagerByArea?.setArSession(arSession)
        }
        // Registered on every successful resume, and onPause unregisters it to keep the calls
        // paired.
        displayRotationController.registerDisplayListener()
        surfaceView.onResume()
    }

    override fun onPause() {
        LogUtils.i(TAG, "onPause start.")
        super.onPause()
        displayRotationController.unregisterDisplayListener()
        // The surface and its render thread pause before the session, so rendering has stopped by
        // the time the session is paused.
        surfaceView.onPause()

        arSession?.pause()
        LogUtils.i(TAG, "onPause end.")
    }

    override fun onDestroy() {
        LogUtils.i(TAG, "onDestroy start.")
        super.onDestroy()
        // Stops and drops the session so nothing keeps using it after the fragment is destroyed.
        arSession?.stop()
        arSession = null
        LogUtils.i(TAG, "onDestroy end.")

    }
}
