/*
 * Runs a Huawei AR measuring screen on a GLSurfaceView, drawing with one of two renderer managers
 * picked by arWorkType (1 for WorldRenderDistanceManager, 2 for WorldRenderManager). initView must
 * run first: it sets up the surface and renderer and hands the chosen manager the shared rotation
 * manager and a two-slot queue. addPoint feeds that queue. onResume creates the ARSession lazily,
 * configures it, resumes it and passes it to the renderer. onPause and onDestroy pause, stop and
 * release in turn.
 */
package com.ixravo.module_ruler.ui.fragment

import android.opengl.GLSurfaceView
import com.ixravo.module_ruler.interfaces.IARAction
import com.ixravo.module_ruler.manager.DisplayRotationManager
import com.ixravo.module_ruler.manager.WorldRenderDistanceManager
import com.ixravo.module_ruler.manager.WorldRenderManager
import com.ixravo.module_ruler.ui.activity.RulerByARCode
import com.feisukj.ruler.R
import com.huawei.hiar.ARConfigBase
import com.huawei.hiar.ARSession
import com.huawei.hiar.ARWorldTrackingConfig
import com.huawei.hiar.exceptions.ARCameraNotAvailableException
import com.huawei.hiar.exceptions.ARUnavailableServiceApkTooOldException
import com.valrobex.base.util.LogUtils
import com.valrobex.base.util.toast
import java.util.concurrent.ArrayBlockingQueue

/**
 * 华为AR 测距
 */
class HuaweiDistanceArFragment(private val rulerByARCode: RulerByARCode, private val arWorkType: Int) :
    BaseFragment(), IARAction {

    var arSession: ARSession? = null

    var arWorldTrackingConfig: ARWorldTrackingConfig? = null

    var displayRotationManager: DisplayRotationManager? = null
    var worldRenderDistanceManager: WorldRenderDistanceManager? = null
    var worldRenderManager: WorldRenderManager? = null
    /**
     * The same queue instance is given to the renderer in initView, so items offered here are
     * visible to that renderer; capacity 2 caps how many point requests can wait at once.
     */
    var integerArrayBlockingQueue: ArrayBlockingQueue<Int> = ArrayBlockingQueue(2)
    var configRefreshPending = true

    override fun getLayoutId(): Int {
        return R.layout.fragment_huaweiar
    }

    override fun initView() {
        super.initView()
        // initialize displayRotationManager，which is used to deal with
        // display changes and rotations.
        displayRotationManager = DisplayRotationManager(context!!)

        // keep the EGL context while paused
        requireView().findViewById<GLSurfaceView>(R.id.glSurfaceView).preserveEGLContextOnPause = true

        // set the EGL context client version.
        requireView().findViewById<GLSurfaceView>(R.id.glSurfaceView).setEGLContextClientVersion(2)

        // set the EGL configuration chooser, including for the number of bits of the color buffer and the number of depth bits.
        requireView().findViewById<GLSurfaceView>(R.id.glSurfaceView).setEGLConfigChooser(8, 8, 8, 8, 16, 0)


        // set the Renderer for drawing on the GLSurfaceView
        when(arWorkType){
            // Only one of the two managers is ever created; for any arWorkType other than 1 or 2
            // no renderer is set here.
            1 -> {
                worldRenderDistanceManager = WorldRenderDistanceManager(rulerByARCode, requireContext())
                worldRenderDistanceManager!!.setDisplayRotationManager(displayRotationManager)
                worldRenderDistanceManager!!.arrayBlockingQueue = integerArrayBlockingQueue
                worldRenderDistanceManager!!.arWorkType = arWorkType
                requireView().findViewById<GLSurfaceView>(R.id.glSurfaceView).setRenderer(worldRenderDistanceManager!! as GLSurfaceView.Renderer)
            }
            2  -> {
                worldRenderManager = WorldRenderManager(activity!!, context!!)
                worldRenderManager!!.setDisplayRotationManager(displayRotationManager)
                worldRenderManager!!.arrayBlockingQueue = integerArrayBlockingQueue
                worldRenderManager!!.arWorkType = arWorkType
                requireView().findViewById<GLSurfaceView>(R.id.glSurfaceView).setRenderer(worldRenderManager!! as GLSurfaceView.Renderer)

            }
        }


        // render continuously.
        requireView().findViewById<GLSurfaceView>(R.id.glSurfaceView).renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY

    }


    override fun addPoint() {
        // offer does not block: it returns false when both slots are taken. For example, three
        // taps before anything is taken from the queue store two entries and log a failure for the
        // third.
        if (integerArrayBlockingQueue.offer(1)) {
            LogUtils.d("添加锚点队列成功")
        } else {
            LogUtils.d("添加锚点队列失败")
        }
    }

    override fun rollBack() {
        // Any arWorkType other than 2 goes to the distance manager, so that manager must exist for
        // this call.
        if (arWorkType == 2) {
            worldRenderManager!!.rollback()
        } else {
            worldRenderDistanceManager!!.rollback()
        }
    }

    override fun removeAll() {
        if (arWorkType == 2) {
            worldRenderManager!!.removeAll()
        } else {
            worldRenderDistanceManager!!.removeAll()
        }
    }

    override fun save() {

    }

    override fun onDestroy() {
        LogUtils.d("onDestroy start.")
        // The session is stopped and cleared before the renderers release their resources;
        // clearing it also makes a later onPause skip its work.
        if (arSession != null) {
            arSession!!.stop()
            arSession = null
        }
        // Both checks are needed because initView creates at most one of the two managers.
        if (worldRenderManager != null) {
            worldRenderManager!!.release()
        }
        if (worldRenderDistanceManager != null) {
            worldRenderDistanceManager!!.release()
        }
        super.onDestroy()
        LogUtils.d("onDestroy end.")
    }

    override fun onPause() {
        LogUtils.d("onPause start.")
        super.onPause()
        // A null session here means onResume failed or never ran, so there is nothing to pause and
        // the display listener is left alone.
        if (arSession != null) {
            displayRotationManager!!.unregisterDisplayListener()
            requireView().findViewById<GLSurfaceView>(R.id.glSurfaceView).onPause()
            arSession!!.pause()
        }
        LogUtils.d("onPause end.")
    }

    override fun onResume() {
        super.onResume()
        if (arSession == null) {
            // The session is built only once per fragment, or again after the camera failure path
            // cleared it, and is configured with lighting mode 0 before its first resume.
            arSession = ARSession(context!!.applicationContext)
            arWorldTrackingConfig = ARWorldTrackingConfig(arSession)
            refreshConfig(0)
        }
        if (!configRefreshPending) {
            refreshConfig(0)
        }

        try {
            // The session is resumed before it reaches the renderer and before the GL view
            // resumes, so drawing starts with a running session; the safe calls reach whichever
            // single manager exists.
            arSession!!.resume()
            worldRenderDistanceManager?.setARSession(arSession)
            worldRenderManager?.setArSession(arSession)
            displayRotationManager!!.registerDisplayListener()
            requireView().findViewById<GLSurfaceView>(R.id.glSurfaceView).onResume()
        } catch (e: ARCameraNotAvailableException) {
            toast("Camera open failed, please restart the app")
            // Stopping and clearing the session makes onPause skip its pause and the next onResume
            // build a fresh one.
            arSession!!.stop()
            arSession = null
            return
        }
    }


    /**
     * refresh config for session.
     */
    private fun refreshConfig(@ARConfigBase.ARLightingMode lightingMode: Int) {
        // Both the config and the session must exist, so this does nothing until onResume has
        // built them.
        if (arWorldTrackingConfig == null || arSession == null) {
            return
        }

        try {
            // set FocusMode with auto focus feature.
            arWorldTrackingConfig?.focusMode =
                ARConfigBase.FocusMode.AUTO_FOCUS
            //opens the semantic recognition mode.
            arWorldTrackingConfig?.semanticMode = 3
            // set ARLightingMode
            arWorldTrackingConfig?.lightingMode = lightingMode
            // Only the too-old-service exception is caught; on it the session keeps its earlier
            // configuration.
            arSession?.configure(arWorldTrackingConfig)
        } catch (e: ARUnavailableServiceApkTooOldException) {
            // ignored: the installed AR Engine service is too old
        }
        // This runs even when configure threw, and only the plain world renderer receives the
        // config; the distance manager does not.
        worldRenderManager?.setArWorldTrackingConfig(arWorldTrackingConfig)
    }

}
