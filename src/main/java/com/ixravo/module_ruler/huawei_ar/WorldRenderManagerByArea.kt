/*
 * Drives an OpenGL renderer for measuring a polygon on surfaces seen by the AR session. Each frame
 * it draws the camera image and hit-tests the screen centre to place a cursor point. It also turns
 * queued taps into anchored points and draws the points, the segments between them with length
 * labels, and a preview line from the last point to the cursor. The session and tracking config
 * must be set through the setters, and the queue supplied, before frames can add points. The point
 * list, a loop-closed flag and a snap flag persist across frames: snapPose raises the snap flag
 * when the cursor is within 0.03 of the first point, and the next tap then closes the polygon and
 * reports its area.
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
import com.huawei.hiar.ARTrackable
import com.huawei.hiar.ARWorldTrackingConfig
import com.valrobex.base.util.LogUtils
import java.nio.ByteBuffer
import java.util.concurrent.ArrayBlockingQueue
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * Implements GLSurfaceView.Renderer, so onSurfaceCreated, onSurfaceChanged and onDrawFrame run on
 * the GL thread; activity UI updates from them are posted with runOnUiThread.
 */
class WorldRenderManagerByArea(
    private val mActivity: RulerByARCode,
    private val mContext: Context,
    private val displayRotationController: DisplayRotationManager
) : GLSurfaceView.Renderer {
    companion object {
        private val TAG = "WorldRenderManagerByArea"

        private val SIDE_LENGTH = 128
        private val LIGHTING_CUBE_MAP_SINGLE_FACE_SIZE = 128 * 128 * 3
        /**
         * Six faces of 128x128 with 3 bytes each, 294912 bytes; getEnvironmentTexture copies
         * exactly this many bytes out of the texture buffer.
         */
        private val LIGHTING_CUBE_MAP_SIZE = SIDE_LENGTH * SIDE_LENGTH * 6 * 3
        /**
         * Scaling by -1 on both axes turns the label bitmaps by 180 degrees in createTextBitmaps.
         */
        private val MATRIX_SCALE_SX = -1.0f
        private val MATRIX_SCALE_SY = -1.0f
    }

    private val textureDisplay: TextureDisplay by lazy { TextureDisplay() }
    private val targetRenderManager: TargetRenderManager by lazy { TargetRenderManager() }
    private val pointCloudRenderer: PointCloudRenderer by lazy { PointCloudRenderer() }
    private val objectDisplay = ObjectDisplay() // 虚拟点显示
    private val lineXRender = LineXRender() // 虚拟点之间的线
    private val labelDisplay = LabelDisplay() // 距离文字标签
    /**
     * Created on the first updateCursorObject call and then moved every frame to the snapped pose;
     * drawPreviewLine draws to it.
     */
    private var cursorObject: VirtualObject? = null
    /**
     * Reset to null at the start of each updateHitResult call before the new hit list is scanned.
     */
    private var arHitResult: ARHitResult? = null // 中心点命中结果
    /**
     * Set once a tap lands while isClose is set. While true, it stops snapping and the preview
     * line and hides the last-segment distance, and it makes the next added point start a new
     * polygon.
     */
    private var isLoopClosed = false
    private var mHaveSetEnvTextureData = false
    private var arSession: ARSession? = null
    private lateinit var mArWorldTrackingConfig: ARWorldTrackingConfig
    /**
     * Source of tap actions, polled one per frame by checkAddPoint; stays null until a non-null
     * queue is given.
     */
    private var intArrayBlockingQueue: ArrayBlockingQueue<Int>? = null
    /**
     * RGBA on a 0-255 scale; placed points get only activeColor, while the cursor gets both and is
     * switched through setIsSelected.
     */
    private val activeColor = floatArrayOf(66.0f, 133.0f, 244.0f, 255.0f)
    private val inactiveColor = floatArrayOf(204.0f, 204.0f, 204.0f, 225.0f)
    /**
     * Placed points in tap order; after closing, the last entry reuses the first entry's anchor,
     * so a triangle is stored as four objects.
     */
    private val objectArrayList: ArrayList<VirtualObject> = ArrayList<VirtualObject>()
    /**
     * Written by snapPose on every frame that reaches the hit test, and read and cleared by
     * addPoint.
     */
    private var isClose = false
    /**
     * Counts frames that carry an environment texture; every tenth one is copied out.
     */
    private var mUpdateIndex = 0
    private var sWidth = DeviceUtils.getScreenWidth(mActivity)
    /**
     * For a 2340 px tall screen where dp2px returns 414, sHeight is 1926 and centerY 963; both
     * centre values are fixed at construction and used for every hit test.
     */
    private var sHeight = DeviceUtils.getScreenHeight(mActivity) - DeviceUtils.dp2px(mActivity, 138f)
    private val centerX = sWidth / 2f
    private val centerY = sHeight / 2f
    /**
     * Null arguments are ignored, so an earlier queue stays in place.
     */
    fun setArrayBlockingQueue(arrayBlockingQueue: ArrayBlockingQueue<Int>?) {
        if (arrayBlockingQueue == null) {
            return
        }
        this.intArrayBlockingQueue = arrayBlockingQueue
    }

    fun setArSession(arSession: ARSession?) {
        this.arSession = arSession
    }

    fun setArWorldTrackingConfig(arConfig: ARWorldTrackingConfig) {
        this.mArWorldTrackingConfig = arConfig
    }

    /**
     * Runs once: on the first tracked frame it sets an environment probe over ObjectUtil's
     * bounding box with automatic updates, and the flag then blocks later calls.
     */
    private fun setEnvTextureData() {
        if (!mHaveSetEnvTextureData) {
            val boundingBox: FloatArray = ObjectUtil.getBoundingBox()
            if (arSession != null) {
                arSession!!.setEnvironmentTextureProbe(boundingBox)
                arSession!!.setEnvironmentTextureUpdateMode(ARSession.EnvironmentTextureUpdateMode.AUTO)
            }
            mHaveSetEnvTextureData = true
        }
    }

    override fun onSurfaceCreated(gl: GL10, config: EGLConfig) {
        // 利用OpenGL将想要展示的数据进行渲染
        GLES20.glClearColor(0.1f, 0.1f, 0.1f, 1.0f)
        // GL objects must be created here on the GL thread; the empty string yields a label bitmap
        // with the layout's own text.
        textureDisplay.init()
        targetRenderManager.init()
        targetRenderManager.initTargetLabelDisplay(createTextBitmaps(""))
        pointCloudRenderer.init(mContext)
        objectDisplay.init(mContext)
        lineXRender.createOnGlThread()
        labelDisplay.init(ArrayList())
        // Puts the activity in its not-found state until a tracked plane or a qualifying hit calls
        // findPlace.
        mActivity.runOnUiThread {
            mActivity.notFindPlace()
        }
    }

    override fun onSurfaceChanged(gl: GL10, width: Int, height: Int) {
        textureDisplay.onSurfaceChanged(width, height)
        GLES20.glViewport(0, 0, width, height)
        displayRotationController.updateViewportRotation(width, height)
        objectDisplay.setSize(width, height)
    }

    override fun onDrawFrame(gl: GL10) {
        // Clear screen to notify driver it should not load any pixels from previous frame.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
        // Nothing beyond clearing is drawn until setArSession has supplied a session.
        arSession ?: return
        // When getMDeviceRotation is true, the session's display geometry is refreshed before
        // update is called.
        if (displayRotationController.getMDeviceRotation()) {
            displayRotationController.updateArSessionDisplayGeometry(arSession!!)
        }
        try {
            // Make matrices available for hit testing, virtual object rendering and others.
            val projectionMatrix = FloatArray(16)
            val viewMatrix = FloatArray(16)

            // Set the camera texture name and use ARSession.update to get the current frame.
            val arFrame: ARFrame? = arSession?.apply {
                // The camera texture name must be set before update, so the session writes the
                // camera image into the texture drawn below.
                setCameraTextureName(textureDisplay.externalTextureId)
            }?.update()

            arFrame ?: return

            // The camera background is drawn before the tracking check, so the preview still shows
            // while tracking is lost.
            textureDisplay.onDrawFrame(arFrame)
            setEnvTextureData()
            val camera: ARCamera = arFrame.camera

            // Without tracking, no points, cursor or lines are drawn, and queued taps stay in the
            // queue because checkAddPoint is not reached.
            if (camera.trackingState != ARTrackable.TrackingState.TRACKING) {
                return
            }
            // And get its projection matrix.
            camera.getProjectionMatrix(
                projectionMatrix, 0,
                0.1f,
                100.0f
            )
            // And get its view matrix.
            camera.getViewMatrix(viewMatrix, 0)

            val planes: Collection<ARPlane> =
                arSession!!.getAllTrackables(ARPlane::class.java)
            // Any one tracked plane with a known facing is enough to report a found surface; the
            // loop stops at the first.
            for (plane in planes) {
                if ((plane.type == ARPlane.PlaneType.UNKNOWN_FACING)
                    || (plane.trackingState != ARTrackable.TrackingState.TRACKING)
                ) {
                    continue
                }
                findPlace()
                break
            }

            // 检查是否添加点
            // Runs before the cursor update and drawAll, so a point added from the queue is drawn
            // in the same frame.
            checkAddPoint(arFrame, camera)

            // Get point cloud data.
            arFrame.acquirePointCloud().release()

            // 获取lightEstimate
            val lightEstimate: ARLightEstimate = arFrame.lightEstimate
            // Get the cubemap texture.
            getEnvironmentTexture(lightEstimate)

            val lightIntensity = getLightIntensity(lightEstimate)
            // check the hit result.
            updateHitResult(arFrame, camera, projectionMatrix, viewMatrix, lightIntensity)
            // Draw virtual objects.
            drawAll(projectionMatrix, viewMatrix, camera)
        } catch (e: SampleAppException) {
            LogUtils.e(TAG, "Exception on the ArDemoRuntimeException!")
        } catch (t: Throwable) {
            // Avoid crashing the application due to unhandled exceptions.
            LogUtils.e(TAG, "Exception on the OpenGL thread: $t")
        }
    }

    /**
     * Draws every tracked anchor, then a labelled segment between each consecutive pair, then the
     * preview line.
     */
    private fun drawAll(projectionMatrix: FloatArray, viewMatrix: FloatArray, camera: ARCamera) {
        val readySize = objectArrayList.size
        for (i in 0 until readySize) {
            val start = objectArrayList[i]
            if (start.anchor.trackingState === ARTrackable.TrackingState.TRACKING) {
                objectDisplay.onDrawFrame(viewMatrix, projectionMatrix, 0.5f, start)
            }
        }


        // With n points there are n-1 segments; when j reaches n-1, i equals n and the loop
        // breaks. After closing, the last pair is the last real point and the copy of the first,
        // which draws the closing edge.
        for (j in 0 until readySize) {
            val i = j + 1
            // Fewer than two points means no segment exists, so the result tip is hidden.
            if (readySize < 2) {
                mActivity.runOnUiThread {
                    mActivity.goneResultTip()
                }
                break
            } else {
                val start = objectArrayList[j]
                if (i >= objectArrayList.size) {
                    break
                }
                val end = objectArrayList[i]
                val startPose = start.anchor.pose
                val endPose = end.anchor.pose
                drawLine(startPose, endPose, viewMatrix, projectionMatrix, camera, true)
                // Only the newest segment, at j = n-2, updates the distance text, and only while
                // the polygon is open.
                if (j == readySize - 2) {
                    if (!isLoopClosed) {
                        mActivity.runOnUiThread {
                            val distance: Double = AreaUtils.getDistance(start.arPose, end.arPose)
                            mActivity.showDistance(distance)
                        }
                    }
                }
            }
        }
        drawPreviewLine(projectionMatrix, viewMatrix, camera)
    }

    /**
     * 预览线
     */
    private fun drawPreviewLine(projectionMatrix: FloatArray, viewMatrix: FloatArray, camera: ARCamera) {
        val readySize = objectArrayList.size
        // 预览
        if (readySize != 0 && cursorObject != null && !isLoopClosed) {
            val start = objectArrayList[readySize - 1] ?: return
            val startPose = start.anchor.pose
            val endPose: ARPose = cursorObject!!.arPose
            drawLine(startPose, endPose, viewMatrix, projectionMatrix, camera, false)
            mActivity.runOnUiThread {
                val distance: Double = AreaUtils.getDistance(startPose, endPose)
                mActivity.showPreviewDistance(distance)
            }
        } else {
            mActivity.runOnUiThread {
                mActivity.hidePreviewDistance()
            }
        }
    }

    private fun drawLine(
        startPose: ARPose,
        endPose: ARPose,
        viewMatrix: FloatArray,
        projectionMatrix: FloatArray,
        camera: ARCamera,
        isDrawLabel: Boolean
    ) {
        lineXRender.setPoses(startPose, endPose)
        lineXRender.draw(viewMatrix, projectionMatrix)

        if (!isDrawLabel) {
            return
        }

        // create label
        val distance: Double = AreaUtils.getDistance(startPose, endPose)
        // The code treats distance as metres: 0.456 gives "45.60cm", and from 1 upward the metre
        // form is used, so 1.2 gives "1.20m".
        var showDistance: String = String.format("%.2fcm", distance * 100)

        if (distance >= 1) {
            showDistance = String.format("%.2fm", distance)
        }
        // create arPose
        val sX = (endPose.tx() - startPose.tx()) / 2 + startPose.tx()
        val sY = (endPose.ty() - startPose.ty()) / 2 + startPose.ty() + 0.02f
        val sZ = (endPose.tz() - startPose.tz()) / 2 + startPose.tz() + 0.01f
        val arPose = ARPose.makeTranslation(sX, sY, sZ)
        // A new bitmap is built for each labelled segment on every frame.
        val bitmaps: ArrayList<Bitmap?> = createTextBitmaps(showDistance)
        labelDisplay.onDrawFrame(arPose, bitmaps[0], camera, projectionMatrix)
    }

    /**
     * Renders text through an inflated TextView's drawing cache and returns a one-element list
     * whose element is null when no cache was produced; an empty list comes back only if inflation
     * yields null.
     */
    private fun createTextBitmaps(str: String): ArrayList<Bitmap?> {
        val arrayList = ArrayList<Bitmap?>(1)
        val textView =
                mActivity.layoutInflater.inflate(R.layout.huawei_renderable_text, null, false) as TextView?
                    ?: return arrayList
        textView.textSize = 8f
        // An empty string keeps whatever text the layout sets.
        if (str.isNotEmpty()) {
            textView.text = str
        }
        // Mode 0 is UNSPECIFIED, so the view measures to its natural text size before layout.
        textView.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0))
        textView.layout(0, 0, textView.measuredWidth, textView.measuredHeight)
        textView.isDrawingCacheEnabled = true
        // Destroying before building forces a fresh cache for the new text.
        textView.destroyDrawingCache()
        textView.buildDrawingCache()
        val bitmap = textView.drawingCache
        val matrix = Matrix()
        matrix.setScale(MATRIX_SCALE_SX, MATRIX_SCALE_SY)
        arrayList.add(
                if (bitmap != null) {
                    // createBitmap with the -1,-1 matrix and filtering returns a rotated copy of
                    // the cached image.
                    Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                } else {
                    bitmap
                }
        )
        return arrayList
    }

    private fun getLightIntensity(lightEstimate: ARLightEstimate): Float {
        // Get the initial lighting intensity.
        var lightIntensity = 1.0f
        // Bit value 1 of the config's lightingMode decides whether the estimate's pixel intensity
        // replaces the default 1.0.
        if ((mArWorldTrackingConfig.lightingMode and 1) != 0) {
            lightIntensity = lightEstimate.pixelIntensity
            LogUtils.e(TAG, "onDrawFrame: lightEstimate getPixelIntensity =" + lightIntensity)
        }
        return lightIntensity
    }

    private fun updateHitResult(
        arFrame: ARFrame,
        arCamera: ARCamera,
        projectionMatrix: FloatArray,
        viewMatrix: FloatArray,
        lightIntensity: Float
    ) {
        // The hit test uses the fixed centre computed at construction, not the size passed to
        // onSurfaceChanged.
        val hitResultList = arFrame.hitTest(centerX, centerY)
        var isSeted = false
        // Pose under the screen centre derived from the matrices, used as the cursor position when
        // no hit result exists.
        val createPose = CommonUtil.screenToPose(
            centerX, centerY, projectionMatrix, viewMatrix,
            sWidth,
            sHeight
        )
        arHitResult = null // reset
        for (hitResult in hitResultList) {
            if (hitResult != null) {
                // A plane counts when the hit lies inside its polygon and the camera is on the
                // positive side of the hit pose's Y axis.
                var isHit =
                    (hitResult.trackable is ARPlane &&
                            (hitResult.trackable as ARPlane).isPoseInPolygon(hitResult.hitPose))
                            && poseDistance(hitResult.hitPose, arCamera.pose) > 0
                // A feature point counts when its orientation mode is ESTIMATED_SURFACE_NORMAL,
                // without the camera-side check.
                val isHitPoint = hitResult.trackable is ARPoint && (hitResult.trackable as ARPoint)
                    .orientationMode === ARPoint.OrientationMode.ESTIMATED_SURFACE_NORMAL
                isHit = isHit || isHitPoint
                // Assigned before the check, so if nothing qualifies the cursor still follows the
                // last non-null hit, only unselected.
                arHitResult = hitResult
                if (isHit) {
                    // 判断有平面
                    findPlace()
                    isSeted = true
                    break
                }
            }
        }
        updateCursorObject(arHitResult, isSeted, createPose, projectionMatrix, viewMatrix, lightIntensity)
    }

    /**
     * 更新并绘制屏幕中心的虚拟点
     */
    private fun updateCursorObject(
        arHitResult: ARHitResult?,
        isSeted: Boolean,
        createPose: ARPose,
        projectionMatrix: FloatArray,
        viewMatrix: FloatArray,
        lightIntensity: Float
    ) {
        var curPose: ARPose
        if (arHitResult != null) {
            curPose = arHitResult.hitPose
        } else {
            curPose = createPose
        }
        // 吸附
        val reCurPose: ARPose = snapPose(curPose)
        //  创建虚拟点
        if (cursorObject == null) {
            cursorObject = VirtualObject(reCurPose, inactiveColor, activeColor)
        } else {
            cursorObject?.setArPose(reCurPose)
        }
        // Selection follows isSeted, which is true only for a qualifying hit.
        cursorObject?.setIsSelected(isSeted)
        objectDisplay.onDrawFrame(
            viewMatrix,
            projectionMatrix,
            0.5f,
            cursorObject
        )
    }

    /**
     * 吸附
     */
    private fun snapPose(curPose: ARPose): ARPose {
        // Snapping needs at least three placed points; for example, a cursor 0.02 from the first
        // point jumps onto it, while one 0.04 away stays where it is.
        if (objectArrayList.size >= 3 && !isLoopClosed) {
            val closePose: ARPose = objectArrayList[0].anchor.pose
            val distance: Double = AreaUtils.getDistance(curPose, closePose)
            // Modify Snap Radius
            if (distance <= 0.03) {
                this.isClose = true
                return closePose
            }
        }
        // isClose is recomputed every frame, so moving the cursor away, going below three points
        // or closing the loop cancels a pending close.
        this.isClose = false
        return curPose
    }

    private fun getEnvironmentTexture(lightEstimate: ARLightEstimate) {
        //Get the cubemap texture.
        val envTex: ByteBuffer? = lightEstimate.acquireEnvironmentTexture()
        if (lightEstimate.state != ARLightEstimate.State.VALID) {
            return
        }
        // The value-4 bit of lightingMode must be set in addition to a valid estimate state.
        if ((mArWorldTrackingConfig.lightingMode and 4) == 0) {
            return
        }
        if (envTex != null) {
            // On every tenth frame with a texture, 294912 bytes are read from the buffer's
            // position; ByteBuffer.get throws BufferUnderflowException if fewer remain, which
            // onDrawFrame's catch logs.
            if (mUpdateIndex % 10 == 0) {
                val array = ByteArray(LIGHTING_CUBE_MAP_SIZE)
                envTex.get(array)

                mActivity.runOnUiThread {
                    mUpdateIndex = 0
                }
            }
            mUpdateIndex++
        }
    }

    private fun checkAddPoint(arFrame: ARFrame, camera: ARCamera) {
        if (intArrayBlockingQueue == null) {
            LogUtils.e("mQueuedActions is null")
            return
        }
        val nextAction: Int? =
            intArrayBlockingQueue?.poll() // Queue queued modifications and apply them when there is a new frame.
        // At most one action is taken per frame; an empty queue leaves all state unchanged.
        nextAction ?: return
        if (camera.trackingState != ARTrackable.TrackingState.TRACKING) {
            return
        }

        // Only action 1 adds a point; other values are dropped once polled.
        when (nextAction) {
            1 -> addPoint(arFrame, camera)
            else -> {}
        }
    }

    /**
     * 添加点 + 取消
     */
    private fun addPoint(ar: ARFrame?, camera: ARCamera) {
        // A tap while snapped closes the polygon: a closing object sharing the first anchor is
        // appended, and the area is computed from all entries.
        if (this.isClose) {
            mActivity.runOnUiThread {
                mActivity.setTakeStateImage(true)
                mActivity.measureState(3)
            }
            isLoopClosed = true
            this.isClose = false
            objectArrayList.add(VirtualObject(objectArrayList[0].anchor, activeColor))
            calculateArea()
            return
        }
        // Unlike the cursor, only feature points with an estimated surface normal and the camera
        // in front can receive a point; plane hits are skipped.
        val hitResultList = ar!!.hitTest(centerX, centerY)
        for (hitResult1 in hitResultList) {
            if (hitResult1 != null) {
                val trackable = hitResult1.trackable
                val pose1: Boolean = poseDistance(hitResult1.hitPose, camera.pose) > 0
                val pose2 = trackable is ARPoint &&
                        (trackable as ARPoint).orientationMode ===
                        ARPoint.OrientationMode.ESTIMATED_SURFACE_NORMAL
                if (pose1 && pose2) {
                    // Tapping after a closed polygon clears it and starts a new one with this
                    // point.
                    if (isLoopClosed) {
                        removeAll()
                    }
                    // The anchor ties the point to the world; drawAll skips drawing it while its
                    // tracking state is not TRACKING.
                    objectArrayList.add(VirtualObject(hitResult1.createAnchor(), activeColor))

                    if (objectArrayList.size >= 1) {
                        mActivity.runOnUiThread {
                            mActivity.measureState(2)
                        }
                    }
                    break
                }
            }
        }
    }

    private fun calculateArea() {
        val length = objectArrayList.size
        // Three entries are the minimum; after closing, a triangle arrives as four positions with
        // the last repeating the first.
        if (length < 3) {
            return
        }
        val positions = Array(length) { DoubleArray(3) }
        for (index in 0 until length) {
            // Current anchor poses are read, so the area uses the positions as tracked at the
            // moment of the closing tap.
            val arPose: ARPose = objectArrayList[index] .anchor.pose
            positions[index][0] = arPose.tx().toDouble()
            positions[index][1] = arPose.ty().toDouble()
            positions[index][2] = arPose.tz().toDouble()
        }
        val result: Double = AreaUtils.getArea(positions)
        LogUtils.e(String.format("Area is :%.8f", result))
        mActivity.runOnUiThread {
            mActivity.showArea(result)
        }
    }

    /**
     * 点2相对点1沿点1的Y轴方向的距离
     *
     * @param pose       点1
     * @param cameraPose 点2
     * @return 距离
     */
    private fun poseDistance(pose: ARPose, cameraPose: ARPose): Float {
        // Projects the vector from pose to camera onto pose's Y axis. With a pose at the origin
        // whose Y axis points up and a camera 1.2 above it, the result is 1.2, and a camera below
        // gives a negative value.
        val axis = FloatArray(3)
        pose.getTransformedAxis(1, 1.0f, axis, 0)
        val dx = cameraPose.tx() - pose.tx()
        val dy = cameraPose.ty() - pose.ty()
        val dz = cameraPose.tz() - pose.tz()
        return dx * axis[0] + dy * axis[1] + dz * axis[2]
    }

    /**
     * Posted on every qualifying frame, so the activity may receive it repeatedly.
     */
    private fun findPlace() {
        mActivity.runOnUiThread {
            mActivity.findPlace()
        }
    }

    // 全部删除
    fun removeAll() {
        // Detaches every anchor before clearing, reopens the loop and returns the activity to
        // measureState(1).
        if (objectArrayList == null || objectArrayList.size == 0) {
            return
        }
        release()
        objectArrayList.clear()
        isLoopClosed = false
        mActivity.runOnUiThread {
            mActivity.setTakeStateImage(false)
            mActivity.measureState(1)
        }
    }

    // 回滚
    fun rollback() {
        if (objectArrayList == null || objectArrayList.size == 0) {
            return
        }
        // When closed, the last entry shares the first point's anchor, so it is removed without
        // detaching and the first point stays anchored.
        if (!isLoopClosed) {
            objectArrayList[objectArrayList.size - 1].detachAnchor()
        }


        objectArrayList.removeAt(objectArrayList.size - 1)
        // Removing any entry leaves the polygon open, so the next tap adds a point instead of
        // restarting.
        isLoopClosed = false
        mActivity.runOnUiThread {
            mActivity.setTakeStateImage(false)
            mActivity.measureState(2)
            // measureState(2) is sent first and followed by measureState(1) when the list has
            // become empty.
            if (objectArrayList.size == 0) {
                mActivity.measureState(1)
            }
        }
    }

    /**
     * 释放资源
     */
    private fun release() {
        if (objectArrayList == null) {
            return
        }
        for (currentObject in objectArrayList) {
            //detach the anchor
            currentObject.detachAnchor()
        }
    }

}
