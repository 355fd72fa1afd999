/*
 * Renders an AR distance ruler on the GL thread. Each frame it draws the camera background, runs a
 * hit test from a fixed screen center and moves a reticle there, and turns queued tap actions into
 * anchored points. Points are kept in groups of one or two: each full pair is drawn as a labelled
 * line, and a lone last point is joined to the reticle by a preview line. Without a session, a
 * frame only clears the screen; without the world tracking config, the lighting steps throw and
 * onDrawFrame's catch skips the rest of that frame. Progress reaches the hosting activity through
 * runOnUiThread calls such as measureState and showDistance.
 */
package com.ixravo.module_ruler.huawei_ar

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.view.View
import android.widget.TextView
import com.example.module_base.utils.DeviceUtils
import com.ixravo.module_ruler.huawei_ar.common.exception.SampleAppException
import com.ixravo.module_ruler.huawei_ar.util.ObjectUtil
import com.ixravo.module_ruler.manager.CommonUtil
import com.ixravo.module_ruler.manager.DisplayRotationManager
import com.ixravo.module_ruler.manager.ObjectDisplay
import com.ixravo.module_ruler.manager.TextureDisplay
import com.ixravo.module_ruler.manager.VirtualObject
import com.ixravo.module_ruler.manager.rendering.LabelDisplay
import com.ixravo.module_ruler.manager.rendering.LineXRender
import com.ixravo.module_ruler.manager.rendering.PointCloudRenderer
import com.ixravo.module_ruler.manager.rendering.TargetRenderManager
import com.ixravo.module_ruler.ui.activity.RulerByARCode
import com.ixravo.module_ruler.utils.AreaUtils
import com.feisukj.ruler.R
import com.huawei.hiar.ARCamera
import com.huawei.hiar.ARFrame
import com.huawei.hiar.ARHitResult
import com.huawei.hiar.ARLightEstimate
import com.huawei.hiar.ARPlane
import com.huawei.hiar.ARPoint
import com.huawei.hiar.ARPose
import com.huawei.hiar.ARSession
import com.huawei.hiar.ARTarget
import com.huawei.hiar.ARTrackable
import com.huawei.hiar.ARWorldTrackingConfig
import com.valrobex.base.util.LogUtils
import java.util.concurrent.ArrayBlockingQueue
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * Manages rendering for a ARWorldTrackingConfig, including placing objects
 */
class WorldRenderManagerByDistance(
    private val mActivity: RulerByARCode,
    private val mContext: Context,
    private val displayRotationController: DisplayRotationManager
) :
    GLSurfaceView.Renderer {

    /**
     * Hit chosen by processHits for the current frame. It is reset to null at the start of each
     * hit pass, so a frame with no non-null hit leaves it null and the reticle falls back to the
     * screen-projected pose.
     */
    private var arHitResult: ARHitResult? = null
    /**
     * These are created lazily, so the renderers are only built when onSurfaceCreated first
     * touches them on the GL thread.
     */
    private val textureDisplay by lazy { TextureDisplay() }
    private val targetRenderManager by lazy { TargetRenderManager() }
    private val pointCloudRenderer by lazy { PointCloudRenderer() }
    private val objectDisplay = ObjectDisplay()

    private val lineXRender = LineXRender()

    /**
     * Counts qualifying environment-texture updates so getEnvironmentTexture reads the data only
     * every tenth time. It is reset to 0 on each read.
     */
    private var mUpdateIndex: Int = 0

    private val labelDisplay = LabelDisplay()

    /**
     * Set by the first call to setEnvTextureData, so the probe box and update mode are configured
     * only once per renderer instance.
     */
    private var mHaveSetEnvTextureData = false
    /**
     * Read by getLightIntensity and getEnvironmentTexture on each frame. If
     * setArWorldTrackingConfig was never called, those reads throw and the catch in onDrawFrame
     * logs the error.
     */
    private lateinit var mArWorldTrackingConfig: ARWorldTrackingConfig
    /**
     * Reticle that follows the screen-center hit on each frame. It is created in
     * placeVirtualObject and also serves as the end of the preview line in drawTemporaryLine.
     */
    private var mVirtualObject: VirtualObject? = null

    /**
     * 记录每个阶段添加的点位
     */
    private val virtualObjectLists: MutableList<MutableList<VirtualObject>> = ArrayList()


    /**
     * While this is null, onDrawFrame only clears the screen and returns.
     */
    private var arSession: ARSession? = null


    /**
     * A null argument is ignored, so any earlier queue stays in place. checkAddPoint polls this
     * queue once per tracked frame.
     */
    fun setArrayBlockingQueue(arrayBlockingQueue: ArrayBlockingQueue<Int>?) {
        if (arrayBlockingQueue == null) {
            return
        }
        intArrayBlockingQueue = arrayBlockingQueue
    }

    fun setArSession(arSession: ARSession?) {
        this.arSession = arSession
    }

    fun setArWorldTrackingConfig(arConfig: ARWorldTrackingConfig) {
        mArWorldTrackingConfig = arConfig
    }

    companion object {

        private val TAG: String = WorldRenderManagerByDistance::class.java.simpleName
        private const val SIDE_LENGTH = 128

        // -1 for the flipped imageView
        private const val MATRIX_SCALE_SX = -1.0f
        private const val MATRIX_SCALE_SY = -1.0f
        /**
         * Bytes per cube-map face at three bytes per texel: 128 × 128 × 3 = 49152. The six-face
         * total below is 294912.
         */
        private const val LIGHTING_CUBE_MAP_SINGLE_FACE_SIZE = SIDE_LENGTH * SIDE_LENGTH * 3
        private const val LIGHTING_CUBE_MAP_SIZE = LIGHTING_CUBE_MAP_SINGLE_FACE_SIZE * 6
    }

    /**
     * 只配置一次环境纹理探针的包围盒和更新模式
     */
    private fun setEnvTextureData() {
        if (!mHaveSetEnvTextureData) {
            val arEnvironmentProbe = ObjectUtil.getBoundingBox()
            arSession?.run {
                //配置探针包围盒
                setEnvironmentTextureProbe(arEnvironmentProbe)

                //设置更新模式
                setEnvironmentTextureUpdateMode(ARSession.EnvironmentTextureUpdateMode.AUTO)
            }
            mHaveSetEnvTextureData = true
        }
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        GLES20.glClearColor(0.1f, 0.1f, 0.1f, 1.0f)
        textureDisplay.init()
        targetRenderManager.init()
        // Empty text keeps whatever text the inflated layout already holds, so the initial target
        // label bitmap shows that default.
        targetRenderManager.initTargetLabelDisplay(createTextBitmaps(""))
        pointCloudRenderer.init(mContext)
        objectDisplay.init(mContext)
        lineXRender.createOnGlThread()
        labelDisplay.init(arrayListOf())
        //初始化显示UI提示
        mActivity.runOnUiThread {
            mActivity.notFindPlace()
        }
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        textureDisplay.onSurfaceChanged(width, height)
        GLES20.glViewport(0, 0, width, height)
        displayRotationController.updateViewportRotation(width, height)
        objectDisplay.setSize(width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        // Clear screen to notify driver it should not load any pixels from previous frame.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
        // The clear runs before this check, so a missing session still yields a cleared frame.
        if (arSession == null) {
            return
        }

        // Notify the ARSession that the view size changed so that the perspective matrix and
        // the video background can be properly adjusted.
        if (displayRotationController.mDeviceRotation) {
            displayRotationController.updateArSessionDisplayGeometry(arSession!!)
        }

        try {
            // Obtain the current frame from ARSession.
            val arFrame = arSession?.run {
                // The camera texture name is set before update() so that the session writes this
                // frame's camera image into the texture that textureDisplay draws.
                setCameraTextureName(textureDisplay.externalTextureId)
                update()
            }
            // This is null only when arSession was null inside the run block; nothing more is
            // drawn in that case.
            if (arFrame == null) {
                return
            }

            // ARFrame contains information of camera image and tracking state,
            // which is used for drawing AR scenes.
            textureDisplay.onDrawFrame(arFrame)

            // set up the environment texture probe once
            setEnvTextureData()

            val projectionMatrix = FloatArray(16)
            val viewMatrix = FloatArray(16)
            val arCamera = arFrame.camera
            // When the camera is not tracking, only the camera background drawn above is shown. No
            // reticle, points or lines are drawn, and the action queue is not polled, so queued
            // taps wait.
            if (arCamera.trackingState != ARTrackable.TrackingState.TRACKING) {
                return
            }

            // 获取相机投影矩阵
            arCamera.getProjectionMatrix(projectionMatrix, 0, 0.1f, 100.0f)
            // 获取视图矩阵
            arCamera.getViewMatrix(viewMatrix, 0)

            arSession?.run {
                // 存在正在跟踪的有效平面时提示已找到平面
                for (arPlane in getAllTrackables(ARPlane::class.java)) {
                    if (arPlane.type != ARPlane.PlaneType.UNKNOWN_FACING
                        && arPlane.trackingState == ARTrackable.TrackingState.TRACKING
                    ) {
                        findPlace()
                        break
                    }
                }
            }

            // 记载特征点
            checkAddPoint(arFrame, arCamera)

            val arLightEstimate = arFrame.lightEstimate

            // Acquire the point cloud of the current frame.
            arFrame.acquirePointCloud().release()
            getEnvironmentTexture(arLightEstimate)
            // The reticle is drawn inside processHits before drawAllObjects runs, so placed points
            // and lines are drawn after it within the same frame.
            processHits(arFrame,
                arCamera,
                projectionMatrix,
                viewMatrix,
                getLightIntensity(arLightEstimate))
            drawAllObjects(projectionMatrix, viewMatrix, arCamera)

        } catch (e: SampleAppException) {
            // Both handlers swallow the error, so the GL thread keeps rendering later frames.
            // Anything not drawn before the failure is missing from this frame only.
            LogUtils.e(TAG, "Exception on the ArDemoRuntimeException!")
        } catch (t: Throwable) {
            LogUtils.e(TAG, "Exception on the OpenGL thread: $t")
        }

    }

    /**
     * Draws each group's points and pair lines in list order, then the preview line from a lone
     * trailing point to the reticle.
     */
    fun drawAllObjects(projectionMatrix: FloatArray, viewMatrix: FloatArray, camera: ARCamera) {
        for (index in virtualObjectLists.indices) {
            drawObjectsAndLines(virtualObjectLists[index], index, projectionMatrix, viewMatrix, camera)
        }
        drawTemporaryLine(projectionMatrix, viewMatrix, camera)
    }


    //仅仅画去标记点之后最后一个点的连线
    private fun drawTemporaryLine(projectionMatrix: FloatArray, viewMatrix: FloatArray, camera: ARCamera) {
        // The preview applies only when the last group holds an odd count. Because addPoint caps
        // groups at two, that means exactly one point; otherwise the preview distance is hidden.
        // Example: with [[a,b],[c]] a line runs from c to the reticle, while [[a,b]] hides the
        // preview.
        if (virtualObjectLists.size != 0 && mVirtualObject != null && virtualObjectLists[virtualObjectLists.size - 1].size % 2 != 0) {
            //起点
            val lastPoint: VirtualObject =
                virtualObjectLists[virtualObjectLists.size - 1][virtualObjectLists[virtualObjectLists.size - 1].size - 1]
                    ?: return
            val pose = lastPoint.anchor.pose
            val targetPose = mVirtualObject?.arPose ?: return
            // Distance is measured to the reticle pose that processHits set earlier in this frame,
            // so the preview follows the screen center. The line carries no label.
            val distance = AreaUtils.getDistance(pose, targetPose)
            //draw two point line
            drawLine(pose, targetPose, viewMatrix, projectionMatrix, camera, false)
            mActivity.runOnUiThread {
                mActivity.showPreviewDistance(distance)
            }
        } else {
            mActivity.runOnUiThread {
                mActivity.hidePreviewDistance()
            }
        }
    }

    /**
     * Does nothing when there are no points. Otherwise it detaches every anchor through release
     * before clearing the groups, then resets the activity to the no-point state.
     */
    fun removeAll() {
        if (virtualObjectLists.size == 0) {
            return
        }
        release()
        virtualObjectLists.clear()
        mActivity.runOnUiThread {
            mActivity.setTakeStateImage(false)
            mActivity.measureState(1)
            mActivity.hidePreviewDistance()
        }
    }


    /**
     * Undoes only the newest point. Repeated calls remove points one at a time, emptying the last
     * group first.
     */
    fun rollback() {
        //移除最后一个点位和其对应的锚点
        if (virtualObjectLists.size == 0) {
            return
        }
        removeLastFromGroup(virtualObjectLists[virtualObjectLists.size - 1])
    }

    /**
     * Expects objects to be the last group and to be non-empty; once its last point is removed, an
     * empty group is also dropped from virtualObjectLists. The UI follows the remaining count: one
     * point gives measureState(2), zero gives measureState(1), and fewer than two hides the
     * take-state image. Example: [[a,b],[c,d]] becomes [[a,b],[c]] with measureState(2).
     */
    private fun removeLastFromGroup(objects: MutableList<VirtualObject>) {
        val lastObj = objects[objects.size - 1]
        lastObj.detachAnchor()
        objects.removeAt(objects.size - 1)
        if (objects.size == 0) {
            virtualObjectLists.removeAt(virtualObjectLists.size - 1)
        }
        mActivity.runOnUiThread {
            if (objects.size < 2) {
                mActivity.setTakeStateImage(false)
            }
            if (objects.size == 1) {
                mActivity.measureState(2)
            }
            if (objects.size == 0) {
                mActivity.measureState(1)
            }
        }
    }

    /**
     * Only detaches anchors; callers clear the lists themselves, as removeAll does.
     */
    private fun release() {
        for (objects in virtualObjectLists) {
            for (vo in objects) {
                vo.detachAnchor()
            }
        }
    }

    private fun drawTrackedTargets(
        trackedTargets: Collection<ARTarget>,
        camera: ARCamera,
        projectionMatrix: FloatArray,
        viewMatrix: FloatArray,
    ) {
        if (camera.trackingState != ARTrackable.TrackingState.TRACKING) {
            LogUtils.e(TAG, "ARCamera isn't TRACKING.")
            return
        }
        for (arTarget in trackedTargets) {
            val targetRender = targetRenderManager.getTargetRenderByType(arTarget.shapeType)
            if (arTarget.trackingState == ARTrackable.TrackingState.TRACKING
                && arTarget.shapeType != ARTarget.TargetShapeType.TARGET_SHAPE_INVALID
                && targetRender != null
            ) {
                targetRender.updateParameters(arTarget)
                targetRender.draw(projectionMatrix, viewMatrix)
                targetRenderManager.targetLabelDisplay
                    .onDrawFrame(arTarget, createTextBitmaps(targetRender.targetInfo)[0], camera,
                        viewMatrix)
            }
        }
    }


    /**
     * When showLabel is false only the line is drawn, with no label.
     */
    private fun drawLine(p1: ARPose, p2: ARPose, viewMatrix: FloatArray, projectionMatrix: FloatArray, camera: ARCamera, showLabel: Boolean) {
        lineXRender.setPoses(p1, p2)
        lineXRender.draw(viewMatrix, projectionMatrix)
        if (!showLabel) {
            return
        }
        val distance = AreaUtils.getDistance(p1, p2)
        // Distances of 1 or more are printed with an m suffix, and smaller ones are multiplied by
        // 100 and printed with cm. For example, 1.234 gives 1.23m and 0.456 gives 45.60cm. The
        // decimal separator follows the default locale.
        val texts = if (distance >= 1) {
            String.format("%.2fm", distance)
        } else {
            String.format("%.2fcm", distance * 100)
        }
        // The label sits at the midpoint of the two poses, raised 0.02 on y and moved 0.01 on z.
        // For p1 (0,0,0) and p2 (0.4,0,0) it lands at (0.2, 0.02, 0.01).
        val centerPose = ARPose.makeTranslation((p1.tx() + (p2.tx() - p1.tx()) / 2f),
            (p1.ty() + (p2.ty() - p1.ty()) / 2f + 0.02f),
            (p1.tz() + (p2.tz() - p1.tz()) / 2f + 0.01f))

        // A new text bitmap is built for each labelled line on each frame.
        labelDisplay.onDrawFrame(centerPose, createTextBitmaps(texts)[0], camera, projectionMatrix)
    }

    /**
     * Renders text into one bitmap. It inflates the text layout, measures it with unspecified
     * specs so the view takes its natural size, draws it through the drawing cache, then scales by
     * -1 on both axes, which turns the image 180 degrees. It returns a one-element list whose
     * bitmap is null when no cache was produced. An empty str keeps the layout's own text.
     */
    private fun createTextBitmaps(str: String): ArrayList<Bitmap?> {
        val arrayList = ArrayList<Bitmap?>(1)
        val inflate = mActivity.layoutInflater.inflate(R.layout.huawei_renderable_text, null, false)
        val textView = inflate as TextView
        // The size is in sp, the default unit of setTextSize(float).
        textView.setTextSize(8f)
        if (str.isNotEmpty()) {
            textView.text = str
        }
        textView.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0))
        textView.layout(0, 0, textView.measuredWidth, textView.measuredHeight)

        textView.isDrawingCacheEnabled = true
        textView.destroyDrawingCache()
        textView.buildDrawingCache()
        val drawingCache = textView.drawingCache
        val matrix = Matrix()
        matrix.setScale(-1.0f, -1.0f)
        val createBitmap = if (drawingCache != null) {
            Bitmap.createBitmap(drawingCache, 0, 0, drawingCache.width, drawingCache.height, matrix, true)
        } else {
            drawingCache
        }


        arrayList.add(createBitmap)
        return arrayList
    }

    /**
     * Draws a marker for each point whose anchor is tracking, then a labelled line between
     * consecutive points. Groups hold at most two points, so each group yields at most one line.
     */
    private fun drawObjectsAndLines(objects: MutableList<VirtualObject>, groupIndex: Int, projectionMatrix: FloatArray, viewMatrix: FloatArray, camera: ARCamera) {
        for (virtualObject in objects) {
            if (virtualObject.anchor.trackingState == ARTrackable.TrackingState.TRACKING) {
                objectDisplay.onDrawFrame(viewMatrix, projectionMatrix, .5f, virtualObject)
            }
        }
        for (index in objects.indices) {
            // With no groups, or a single group of fewer than two points, no distance exists yet,
            // so the result tip is hidden and no line is drawn.
            if (virtualObjectLists.size == 0 || virtualObjectLists.size == 1 && virtualObjectLists[0].size < 2) {
                mActivity.runOnUiThread {
                    mActivity.goneResultTip()
                }
                break
            }
            val startObject = objects[index]
            val endIndex = index + 1
            // Reaching the last index leaves the whole method, not just the loop. With at most two
            // points per group, this happens right after the single line is drawn.
            val endObject: VirtualObject = if (endIndex < objects.size) {
                objects[endIndex] ?: return
            } else {
                return
            }
            val startPoint = startObject.anchor.pose
            val endPoint = endObject.anchor.pose
            drawLine(startPoint, endPoint, viewMatrix, projectionMatrix, camera, true)
            // Only the group chosen by findLastPairIndex reports its distance to the activity, so
            // the shown result belongs to the newest completed pair.
            if (findLastPairIndex() == groupIndex) {
                mActivity.runOnUiThread {
                    mActivity.showDistance(AreaUtils.getDistance(startObject.arPose, endObject.arPose))
                }
            }
        }
    }

    /**
     * Scans from the newest group back to the oldest and returns the first index that holds
     * exactly two points, or 0 if there is none. Example: [[a,b],[c,d],[e]] gives 1.
     */
    private fun findLastPairIndex(): Int {
        for (i in virtualObjectLists.size - 1 downTo 0) {
            if (virtualObjectLists[i].size == 2) {
                return i
            }
        }
        return 0
    }


    /** 获取环境亮度  */
    private fun getLightIntensity(lightEstimate: ARLightEstimate): Float {
        // Bit 1 of the configured lighting mode decides whether the frame's pixel intensity is
        // used; otherwise a neutral 1.0 is returned.
        if ((mArWorldTrackingConfig.lightingMode and 1) != 0) {
            val pixelIntensity = lightEstimate.pixelIntensity
            LogUtils.e(TAG, "onDrawFrame: lightEstimate getPixelIntensity =$pixelIntensity")
            return pixelIntensity
        }
        return 1.0f
    }

    /** 通过命中测试获得相交物体  */
    private fun processHits(
        frame: ARFrame,
        camera: ARCamera,
        projectionMatrix: FloatArray,
        viewMatrix: FloatArray,
        lightIntensity: Float,
    ) {
        // The hit test and the fallback pose both use the fixed point centerX, centerY, which is
        // where the reticle sits.
        val hitTestResult = frame.hitTest(centerX, centerY)
        val arPose = CommonUtil.screenToPose(centerX,
            centerY,
            projectionMatrix,
            viewMatrix,
            sWidth,
            sHeight)
        arHitResult = null
        // Becomes true only for a qualifying plane or oriented point, and it later marks the
        // reticle as selected.
        var isPlace = false
        for (item in hitTestResult) {
            if (item == null) {
                continue
            }
            // A plane hit qualifies only when it lies inside the plane polygon and the camera is
            // on the positive side of its normal. A point hit qualifies only when its orientation
            // comes from an estimated surface normal. Example: for hits [point without normal,
            // plane inside polygon], the loop keeps the plane hit and stops.
            val trackable = item.trackable

            //判断射线命中的对象是平面还是点
            val isPlane = if (trackable is ARPlane) {
                (trackable as ARPlane).isPoseInPolygon(item.hitPose) && isPlaceCorrect(item.hitPose,
                    camera.pose)
            } else {
                false
            }
            val isPoint = if (trackable is ARPoint) {
                (trackable as ARPoint).orientationMode == ARPoint.OrientationMode.ESTIMATED_SURFACE_NORMAL
            } else {
                false
            }
            //the last non-null hit is kept even if it is neither a valid plane nor point
            arHitResult = item
            if (isPlane || isPoint) {
                findPlace()
                isPlace = true
                break
            }
        }

        // Runs on every frame that reaches this point, even with no hit, so the reticle is
        // repositioned and redrawn each time.
        placeVirtualObject(arHitResult, isPlace, arPose, projectionMatrix, viewMatrix, lightIntensity)

    }

    /**
     * Moves the reticle to the hit pose when there is one, otherwise to the pose from
     * CommonUtil.screenToPose, and draws it with the same 0.5f argument used for placed points.
     * The reticle is constructed once and afterwards only its pose and selection change.
     */
    private fun placeVirtualObject(
        hitResult: ARHitResult?,
        isPlace: Boolean,
        arPose: ARPose,
        projectionMatrix: FloatArray,
        viewMatrix: FloatArray,
        lightIntensity: Float,
    ) {

        var newPoint = arPose
        if (hitResult != null) {
            newPoint = hitResult.hitPose
        }

        if (mVirtualObject == null) {
            mVirtualObject =
                VirtualObject(newPoint, secondaryColor, primaryColor)
        } else {
            mVirtualObject?.arPose = newPoint
        }
        mVirtualObject?.setIsSelected(isPlace)

        objectDisplay.onDrawFrame(viewMatrix,
            projectionMatrix,
            0.5f,
            mVirtualObject)
    }

    /**
     * Posts to the UI thread because callers run on the GL thread. It may be posted on many frames
     * in a row.
     */
    private fun findPlace() {
        mActivity.runOnUiThread {
            mActivity.findPlace()
        }
    }

    /**
     * AREnvironmentProbe用于获取环境纹理信息
     */
    private fun getEnvironmentTexture(lightEstimate: ARLightEstimate) {
        // The texture is acquired on every frame. Its data is read only when the estimate is
        // VALID, bit 4 of the lighting mode is set and the data is non-null.
        val environmentTextureData = lightEstimate.acquireEnvironmentTexture()
        if (lightEstimate.state == ARLightEstimate.State.VALID) {
            if ((mArWorldTrackingConfig.lightingMode and 4) != 0
                && null != environmentTextureData
            ) {
                val delay = 10 //每10次更新读取一次
                // mUpdateIndex is 0 on the first qualifying update and is reset to 0 on each read
                // before the increment. Reads therefore happen on qualifying updates 1, 11, 21 and
                // so on.
                if (mUpdateIndex % delay == 0) {
                    environmentTextureData.get(ByteArray(LIGHTING_CUBE_MAP_SIZE))
                    this.mUpdateIndex = 0
                }
                mUpdateIndex++
            }
        }
    }

    // 相机是否位于命中点法线的正方向一侧
    private fun isPlaceCorrect(hit: ARPose, camera: ARPose): Boolean {
        // A positive result means the camera lies on the side the hit pose's y axis points to.
        // Zero or a negative result rejects the hit.
        return poseDistance(hit, camera) > 0
    }

    /**
     * Takes at most one queued action per frame without blocking. Only the value 1 adds a point;
     * any other value is consumed and dropped.
     */
    private fun checkAddPoint(arFrame: ARFrame?, camera: ARCamera) {
        val queue = intArrayBlockingQueue
        if (queue == null) {
            LogUtils.i("mQueuedActions is null")
            return
        }
        val action = queue.poll()
        if (action != null && camera.trackingState == ARTrackable.TrackingState.TRACKING && action == 1) {
            addPoint(arFrame, camera)
        }
    }

    /**
     * Set through setArrayBlockingQueue. Until then, checkAddPoint logs and returns on each frame.
     */
    private var intArrayBlockingQueue: ArrayBlockingQueue<Int>? = null
    /**
     * RGBA values on a 0–255 scale. primaryColor goes to placed points and to the reticle, while
     * secondaryColor goes only to the reticle.
     */
    private val primaryColor = floatArrayOf(66.0f, 133.0f, 244.0f, 255.0f)
    private val secondaryColor = floatArrayOf(204.0f, 204.0f, 204.0f, 225.0f)
    /**
     * Adds at most one point per call, from the first hit on an oriented feature point whose
     * normal faces the camera. Plane hits are skipped here, although processHits accepts them for
     * the reticle. A new group opens when there is none or the last one already holds two, so each
     * group keeps one or two points. Example: [[a,b]] plus c gives [[a,b],[c]] and
     * measureState(2); adding d then gives [[a,b],[c,d]] and measureState(3).
     */
    private fun addPoint(arFrame: ARFrame?, camera: ARCamera) {
        val hitTestResult = arFrame!!.hitTest(centerX, centerY)
        for (hitTestOneResult in hitTestResult) {
            if (hitTestOneResult != null) {
                val trackable = hitTestOneResult.trackable
                val hitPose: ARPose = hitTestOneResult.hitPose
                if (trackable !is ARPoint) continue
                val isOrient = trackable.orientationMode == ARPoint.OrientationMode.ESTIMATED_SURFACE_NORMAL
                if (isOrient && poseDistance(hitPose, camera.pose) > 0) {
                    //创建锚点检测原点
                    if (virtualObjectLists.size == 0) {
                        virtualObjectLists.add(ArrayList())
                    } else {
                        val cur = virtualObjectLists[virtualObjectLists.size - 1]
                        if (cur.size == 2) {
                            virtualObjectLists.add(ArrayList())
                        }
                    }
                    val index = virtualObjectLists.size - 1

                    // The anchor is created from the hit itself, so the point is tied to tracked
                    // geometry, while the reticle only follows the screen center.
                    virtualObjectLists[index].add(
                        VirtualObject(hitTestOneResult.createAnchor(),
                            primaryColor)
                    )
                    if (virtualObjectLists[index].size > 1) {
                        mActivity.runOnUiThread {
                            mActivity.setTakeStateImage(true)
                            mActivity.measureState(3)
                        }
                    } else {
                        mActivity.runOnUiThread {
                            mActivity.measureState(2)
                        }
                    }
                    break
                }
            }
        }
    }

    /**
     * 计算相机沿命中点法线方向到命中点的距离
     *
     * @return 距离
     */
    private fun poseDistance(hit: ARPose, camera: ARPose): Float {
        // Returns the signed distance along the hit pose's y axis. getTransformedAxis(1, 1.0f, …)
        // gives that axis, scaled by 1, in world space, and the dot product with camera minus hit
        // projects onto it. Example: a hit at (0,0,0) with axis (0,1,0) and a camera at (0,1.5,2)
        // gives 1.5.
        val arrayCamera = FloatArray(3)
        hit.getTransformedAxis(1, 1.0f, arrayCamera, 0)
        return ((camera.tx() - hit.tx()) * arrayCamera[0] + (camera.ty() - hit.ty())
                * arrayCamera[1] + (camera.tz() - hit.tz()) * arrayCamera[2])
    }

    /**
     * These are initialized after the fields above, in declaration order, from the activity passed
     * in. The usable height leaves out 138dp, so the center sits above the middle of the full
     * screen. Example: a width of 1080 gives a centerX of 540.
     */
    private val sWidth: Int = DeviceUtils.getScreenWidth(mActivity)
    private val sHeight: Int = DeviceUtils.getScreenHeight(mActivity) - DeviceUtils.dp2px(mActivity, 138f)
    private val centerX: Float = (sWidth * 1.00f / 2.00f)
    private val centerY: Float = (sHeight * 1.00f / 2.00f)

    private fun drawTarget(
        arCamera: ARCamera,
        mViewMatrix: FloatArray,
        mProjectionMatrix: FloatArray,
    ) {

        val trackedTargets = arSession?.getAllTrackables(ARTarget::class.java)

        if (trackedTargets == null) {
            return
        }
        if (arCamera.trackingState != ARTrackable.TrackingState.TRACKING) {
            LogUtils.d(TAG, "ARCamera isn't TRACKING.")
            return
        }
        for (arTarget in trackedTargets) {
            if (arTarget.trackingState == ARTrackable.TrackingState.TRACKING
                && arTarget.shapeType != ARTarget.TargetShapeType.TARGET_SHAPE_INVALID) {
                val targetRender = targetRenderManager.getTargetRenderByType(arTarget.shapeType)
                targetRender.updateParameters(arTarget)
                targetRender.draw(mViewMatrix, mProjectionMatrix)
                targetRenderManager.targetLabelDisplay
                    .onDrawFrame(arTarget, createTextBitmaps(targetRender.targetInfo)[0], arCamera,
                        mProjectionMatrix)
            }
        }
    }

    private fun renderLabelAndObjects(
        frame: ARFrame,
        mProjectionMatrix: FloatArray,
        mViewMatrix: FloatArray,
    ) {

        val trackedPlanes = arSession?.getAllTrackables(ARPlane::class.java)


        if (trackedPlanes == null) {
            return
        }

        var isUnKnown: Boolean
        for (plane in trackedPlanes) {
            // One plane needs to be detected. Estimated surface excluded.
            isUnKnown = plane.type == ARPlane.PlaneType.UNKNOWN_FACING
            if (isUnKnown) {
                continue
            }
            if (plane.trackingState == ARTrackable.TrackingState.TRACKING) {

                break
            }
        }
    }

    private fun getTargetLabelBitmaps(textStr: String): ArrayList<Bitmap?> {
        val arrayList = ArrayList<Bitmap?>(1)
        val textLayer =
            mActivity.layoutInflater.inflate(R.layout.huawei_renderable_text, null, false)
        val textView = textLayer as TextView
        if (textStr.isNotEmpty()) {
            mActivity.runOnUiThread { textView.text = textStr }
        }
        textView.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0))
        textView.layout(0, 0, textView.measuredWidth, textView.measuredHeight)
        textView.isDrawingCacheEnabled = true
        textView.destroyDrawingCache()
        textView.buildDrawingCache()
        LogUtils.d(TAG, "Image bitmap create start!")
        val mirrorMatrix = Matrix()
        mirrorMatrix.setScale(-1.0f, -1.0f)
        val textBitmap = textView.drawingCache
        val bitmap = if (textBitmap != null) {
            Bitmap.createBitmap(textBitmap,
                0,
                0,
                textBitmap.width,
                textBitmap.height,
                mirrorMatrix,
                true)
        } else {
            textBitmap
        }

        LogUtils.d(TAG, "Image bitmap create end!")
        arrayList.add(bitmap)
        return arrayList
    }

}
