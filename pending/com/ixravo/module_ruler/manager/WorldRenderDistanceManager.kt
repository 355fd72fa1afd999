/*
 * Drives an AR distance-measuring view on a GL surface. On each frame it updates the AR session,
 * draws the camera image, hit-tests the screen centre to move a reticle object, and draws a line
 * with a length label between each pair of anchored points. Points live in anchorGroups, which
 * holds lists of at most two VirtualObjects. A queued action value 1 adds a point at the centre
 * hit, and rollback and removeAll take points away. View changes are posted to the activity
 * through small Runnable classes. The session, tracking config and action queue must be set before
 * frames arrive, because several paths read the config with !!.
 */
package com.ixravo.module_ruler.manager

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.example.module_base.utils.DeviceUtils
import com.ixravo.module_ruler.bean.GestureEvent
import com.ixravo.module_ruler.manager.rendering.LabelDisplay
import com.ixravo.module_ruler.manager.rendering.LineXRender
import com.ixravo.module_ruler.manager.rendering.PointCloudRenderer
import com.ixravo.module_ruler.manager.rendering.TargetRenderManager
import com.ixravo.module_ruler.manager.rendering.TargetRenderer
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
import com.valrobex.base.util.toast
import java.nio.ByteBuffer
import java.util.Arrays
import java.util.concurrent.ArrayBlockingQueue
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * Renderer whose three overrides are called by GLSurfaceView. The rest of the draw path runs from
 * onDrawFrame. rollback and removeAll also change anchorGroups, and this class takes no lock
 * around it.
 */
class WorldRenderDistanceManager(
    private val mActivity: RulerByARCode,
    private val mContext: Context
) : GLSurfaceView.Renderer {
    /**
     * Counts frames inside capture while lighting-mode bit 4 is set. A texture copy happens when
     * the count is a multiple of 10, and EnvironmentTextureRunnable sets it back to 0.
     */
    var environmentFrameCounter = 0
    /**
     * Read by processGestureEvent with !!, so updateGestureEventQueue must have stored a queue
     * first.
     */
    var gestureEventQueue: ArrayBlockingQueue<GestureEvent>? = null
    /**
     * Last rate computed by calculateFps. It is kept between calls and only replaced once more
     * than half a second has passed.
     */
    var fps = 0f

    /**
     * Frames counted since the last fps update. calculateFps resets it to 0.
     */
    var frameCount = 0

    /**
     * Action queue polled once per frame by processQueuedActions. Only the value 1, which adds an
     * anchor, has an effect, and other values are dropped.
     */
    var intArrayBlockingQueue: ArrayBlockingQueue<Int>? = null

    val minTrackedCount = 1

    /**
     * 锚点集合
     */
    var anchorGroups = ArrayList<ArrayList<VirtualObject>>()

    var arSession: ARSession? = null
    /**
     * Far clip distance handed to getProjectionMatrix together with nearPlane.
     */
    val farPlane = 100.0f
    /**
     * Time of the last fps update. Its start value of 0 makes the first calculateFps call see a
     * huge elapsed time.
     */
    var lastFpsTimeMillis: Long = 0

    val pixelBufferSize = 49152
    val maxAnchors = 4
    val TAG: String = WorldRenderDistanceManager::class.java.simpleName

    /**
     * 显示纹理方式
     */
    var textureDisplay = TextureDisplay()

    var mVirtualObject: VirtualObject? = null
    var virtualObject: VirtualObject? = null

    val primaryColor = floatArrayOf(66.0f, 133.0f, 244.0f, 255.0f)
    val secondaryColor = floatArrayOf(66.0f, 244.0f, 133.0f, 255.0f)

    /**
     * 相机 FOV 裁切平面
     */
    val nearPlane = 0.1f

    /**
     * 渲染距离类型
     */
    var workType = 0
    val unsetValue = -1.0f
    val secondaryUnsetValue = -1.0f
    val textureSize = 128

    /**
     * 预览屏幕旋转信息
     */
    var mDisplayRotationManager: DisplayRotationManager? = null

    /**
     * AR 追踪配置
     */
    var mArWorldTrackingConfig: ARWorldTrackingConfig? = null

    /**
     * Number of bytes copied out of the environment texture buffer by each capture. If the buffer
     * holds fewer bytes, the get throws, and onDrawFrame's catch ends that frame.
     */
    val envTextureByteSize = 294912
    val channelCount = 3
    /**
     * Makes setupEnvironmentProbe configure the probe only once for the life of this renderer.
     */
    var environmentProbeSet = false
    /**
     * Hit chosen by the latest updateHitPreview call. It is cleared at the start of each call and
     * stays null when the centre hits nothing.
     */
    var arHitResult: ARHitResult? = null
    var selectedIndex: Int = 0
        private set

    var textDisplay = TextDisplay()

    var labelDisplay = LabelDisplay()

    var objectDisplay = ObjectDisplay()

    /**
     * 点云
     */
    var pointCloudRenderer = PointCloudRenderer()

    /**
     * Points per measured segment. A group is complete when it reaches this size.
     */
    val distancePointNum = 2

    /**
     * Returns 1.0 unless lighting-mode bit 1 is set on the config, in which case it returns the
     * estimate's pixel intensity. The !! means setArWorldTrackingConfig must have run first.
     */
    fun getLightIntensity(arLightEstimate: ARLightEstimate): Float {
        var pixelIntensity: Float = 1.0f
        if ((mArWorldTrackingConfig!!.getLightingMode() and 1) != 0) {
            pixelIntensity = arLightEstimate.getPixelIntensity()
            LogUtils.e(
                TAG,
                "onDrawFrame: lightEstimate getPixelIntensity =$pixelIntensity"
            )
        }
        return pixelIntensity
    }

    /**
     * Signed distance of the second pose from the first, measured along the first pose's Y axis.
     * Callers pass the hit pose first and the camera second, so a positive value means the camera
     * is on the positive-Y side of the hit. For example, a hit at the origin with Y axis (0,1,0)
     * and the camera at (0,1.5,0.3) gives 1.5.
     */
    fun poseDistance(cameraPose: ARPose, participatingAnchorPose: ARPose): Float {
        val n = FloatArray(3)
        cameraPose.getTransformedAxis(1, 1.0f, n, 0)
        return (participatingAnchorPose.tx() - cameraPose.tx()) * n[0] + (participatingAnchorPose.ty() - cameraPose.ty()) * n[1] + (participatingAnchorPose.tz() - cameraPose.tz()) * n[2]
    }

    /**
     * A null session is logged and ignored, so any earlier session stays in use.
     */
    fun setARSession(session: ARSession?) {
        if (session == null) {
            LogUtils.e(TAG, "setSession error, arSession is null!")
            return
        }
        arSession = session
    }

    /**
     * Takes at most one gesture per call. The gesture is dropped once polled if the camera is not
     * tracking. Type 3 re-anchors the selected object at the hit under eventSecond. Type 4 clears
     * the selection and passes the hit under eventFirst to handleHitResult. Type 5 only clears the
     * selection, and other types are logged.
     */
    fun processGestureEvent(
        arFrame: ARFrame,
        arCamera: ARCamera,
        projMatrix: FloatArray?,
        viewMatrix: FloatArray?
    ) {
        val record: GestureEvent? = gestureEventQueue!!.poll()
        if (record != null && arCamera.getTrackingState() == ARTrackable.TrackingState.TRACKING) {
            val type = record.getType()
            /**
             * This hit test runs for every gesture type, but only type 3 uses its result.
             */
            val hitResultWorldTimeStamp =
                findHitResult(arFrame, arCamera, record.eventSecond)
            if (type != 3) {
                if (type != 4) {
                    if (type != 5) {
                        LogUtils.e(TAG, "Unknown motion event type, and do nothing.")
                    } else {
                        deselectVirtualObject(viewMatrix, projMatrix, record)
                    }
                } else {
                    val arObject: VirtualObject? = virtualObject
                    if (arObject != null) {
                        arObject.setIsSelected(false)
                        virtualObject = null
                    }
                    val traceableResult =
                        findHitResult(arFrame, arCamera, record.eventFirst)
                    if (traceableResult != null) {
                        handleHitResult(traceableResult)
                    }
                }
            } else {
                val arObject2: VirtualObject? = virtualObject
                if (arObject2 != null && hitResultWorldTimeStamp != null) {
                    arObject2.setAnchor(hitResultWorldTimeStamp.createAnchor())
                }
            }
        }
    }

    /**
     * First draws every point of the group whose anchor is tracking. It then draws a labelled line
     * between consecutive points, which for a full group means point 0 to point 1. With one point
     * the loop either posts goneResultTip or returns. Group index i is compared with the last
     * complete group so that only the newest finished pair updates the displayed distance.
     */
    fun drawAnchorGroup(
        list: ArrayList<VirtualObject>,
        i: Int,
        projMatrix: FloatArray?,
        viewMatrix: FloatArray?,
        arCamera: ARCamera?
    ) {
        val size = list.size
        for (index in 0 until size) {
            val arObject: VirtualObject = list[index]
            if (arObject.getAnchor().getTrackingState() === ARTrackable.TrackingState.TRACKING) {
                objectDisplay.onDrawFrame(viewMatrix, projMatrix, 0.5f, arObject)
            }
        }
        var pairIndex = 0
        while (true) {
            if (pairIndex >= size) {
                break
            }
            // True when no group holds a full pair: either there are no groups, or there is a
            // single group with fewer than two points. The result tip is then hidden.
            if (anchorGroups.size == 0 || anchorGroups.size == 1 && anchorGroups[0].size < 2) {
                postGoneResultTip()
                break
            }
            val arObject2: VirtualObject = list[pairIndex]
            val nextIndex = pairIndex + 1
            if (nextIndex < list.size) {
                val arObject3: VirtualObject = list[nextIndex]
                val pose1: ARPose = arObject2.getAnchor().getPose()
                val pose2: ARPose = arObject3.getAnchor().getPose()
                drawMeasureLine(pose1, pose2, viewMatrix, projMatrix, arCamera, true)
                // Returns 0 when no group is complete, so group 0 would also match in that case.
                val currentMeasureGroup: Int = findLastCompleteGroupIndex()
                if (currentMeasureGroup == i) {
                    val distanceStart: ARPose = arObject2.getArPose()
                    val distanceEnd: ARPose = arObject3.getArPose()
                    updateDistancePose(distanceStart, distanceEnd)
                }
                pairIndex = nextIndex
            } else {
                return
            }
        }
    }

    /**
     * Does nothing unless the camera is tracking. For each tracked target with a valid shape that
     * has a renderer, it updates and draws that renderer. It then builds a fresh label bitmap from
     * the renderer's info text, inflating a new view for every target on every call.
     */
    fun drawTargets(
        collection: MutableCollection<out ARTarget>,
        arCamera: ARCamera,
        projMatrix: FloatArray?,
        viewMatrix: FloatArray?
    ) {
        if (arCamera.getTrackingState() !== ARTrackable.TrackingState.TRACKING) {
            LogUtils.e(TAG, "ARCamera isn't TRACKING.")
            return
        }
        for (arTarget: ARTarget in collection) {
            val targetRenderByType: TargetRenderer? =
                targetRenderManager.getTargetRenderByType(arTarget.getShapeType())
            if (arTarget.getTrackingState() === ARTrackable.TrackingState.TRACKING && arTarget.getShapeType() !== ARTarget.TargetShapeType.TARGET_SHAPE_INVALID && targetRenderByType != null) {
                targetRenderByType.updateParameters(arTarget)
                targetRenderByType.draw(projMatrix, viewMatrix)
                val targetInfo: String = targetRenderByType.getTargetInfo()
                targetRenderManager.getTargetLabelDisplay().onDrawFrame(
                    arTarget,
                    createTextBitmaps(targetInfo).get(0), arCamera, viewMatrix
                )
            }
        }
    }

    /**
     * Colour given to every placed anchor and to the reticle object.
     */
    val anchorColor = floatArrayOf(66.0f, 133.0f, 244.0f, 255.0f)

    var targetRenderManager = TargetRenderManager()

    fun noOp() {}

    /**
     * A null manager is logged and ignored. Without a manager, onDrawFrame skips display-geometry
     * updates and onSurfaceChanged skips viewport rotation.
     */
    fun setDisplayRotationManager(rotationManager: DisplayRotationManager?) {
        if (rotationManager == null) {
            LogUtils.e(TAG, "SetDisplayRotationManage error, displayRotationManage is null!")
            return
        }
        mDisplayRotationManager = rotationManager
    }

    /**
     * Only clears the current selection. The matrices and the event are not read.
     */
    fun deselectVirtualObject(
        viewMatrix: FloatArray?,
        projMatrix: FloatArray?,
        gestureEvent: GestureEvent?
    ) {
        val arObject: VirtualObject? = virtualObject
        if (arObject != null) {
            arObject.setIsSelected(false)
            virtualObject = null
        }
    }

    /**
     * 在命中点（或默认点）放置准心物体并设置是否选中
     * @param hitResult ARHitResult?
     * @param selected Boolean
     * @param defaultPoint ARPose?
     * @param projMatrix FloatArray?
     * @param viewMatrix FloatArray?
     * @param lightIntensity Float
     */
    fun placeVirtualObject(hitResult: ARHitResult?,selected:Boolean, defaultPoint: ARPose?,
                           projMatrix: FloatArray?,
                           viewMatrix: FloatArray?,
                           lightIntensity: Float) {
        // A hit pose takes priority over defaultPoint. One reticle object is created lazily with
        // neutral and anchor colours, and after that only its pose changes. lightIntensity is not
        // read here.
        var pose = defaultPoint
        if (hitResult != null) {
            pose = hitResult.getHitPose()
        }
        mVirtualObject?.let {
            it.setArPose(pose)
        } ?: run {
            mVirtualObject =
                VirtualObject(pose, neutralColor, anchorColor)
        }

        mVirtualObject?.setIsSelected(selected)
        objectDisplay.onDrawFrame(viewMatrix, projMatrix, 0.5f, mVirtualObject)
    }

    /**
     * 中性的颜色
     */
    val neutralColor = floatArrayOf(204.0f, 204.0f, 204.0f, 225.0f)

    /**
     * 标尺长度文本视图
     * @param resId Int
     * @return Bitmap?
     */
    fun captureViewBitmap(resId: Int): Bitmap? {
        // Finds the TextView by id in the activity and lays it out at its natural size with
        // UNSPECIFIED specs. It renders the view through the drawing cache and returns a copy
        // scaled by -1 on both axes, which turns the image 180 degrees. Returns null if the cache
        // is null.
        val textView = mActivity.findViewById<View>(resId) as TextView
        textView.setDrawingCacheEnabled(true)
        val measureSpecW = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val measureSpecH = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        textView.measure(measureSpecW, measureSpecH)
        textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight())
        var cacheBitmap = textView.getDrawingCache()
        val matrix = Matrix()
        matrix.setScale(-1f, -1f)
        if (cacheBitmap != null) {
            cacheBitmap = Bitmap.createBitmap(
                cacheBitmap,
                0,
                0,
                cacheBitmap.getWidth(),
                cacheBitmap.getHeight(),
                matrix,
                true
            )
        }
        return cacheBitmap
    }


    /**
     * Screen width in pixels. It is used as the viewport width for screenPointToPose and to find
     * the reticle's centre.
     */
    var screenWidth = DeviceUtils.getScreenWidth(mContext)
    /**
     * Screen height minus 138dp. For example, at 2340 px and density 3 this gives 2340 - 414 =
     * 1926, so screenCenterY would be 963.
     */
    var height =
        DeviceUtils.getScreenHeight(mContext) - DeviceUtils.dp2px(mContext, 138f)

    /**
     * 准心的中心点坐标
     */
    var screenCenterX = screenWidth * 1.0f / 2

    /**
     * 准心的中心点坐标
     */
    var screenCenterY = height * 1.0f / 2

    /**
     * Empty list used to seed labelDisplay during onSurfaceCreated.
     */
    fun createEmptyBitmapList(): ArrayList<Bitmap> {
        return ArrayList()
    }

    fun onEnvironmentTextureReady(environmentBytes: ByteArray?) {
    }

    /**
     * Runs on the first frame after session.update. It sets the environment probe box from
     * objectDisplay's bounding box and switches texture updates to AUTO mode, and needs arSession
     * to be non-null.
     */
    fun setupEnvironmentProbe() {
        if (!environmentProbeSet) {
            val boundingBox: FloatArray = objectDisplay.getBoundingBox()
            arSession!!.setEnvironmentTextureProbe(boundingBox)
            LogUtils.d(TAG, "setEnvironmentTextureProbe = " + Arrays.toString(boundingBox))
            arSession!!.setEnvironmentTextureUpdateMode(ARSession.EnvironmentTextureUpdateMode.AUTO)
            environmentProbeSet = true
        }
    }

    fun onTextInfoChanged2(text: String?, offsetX: Float, offsetY: Float) {
        mActivity.runOnUiThread(EmptyRunnable())
    }

    fun handleHitResult(hitResult: ARHitResult?) {}

    /**
     * Inflates a new text view on every call and sets its text size to 8. It renders the view at
     * its natural size and returns a list holding exactly one bitmap, rotated 180 degrees in the
     * same way as captureViewBitmap.
     */
    fun createTextBitmaps(text: String): ArrayList<Bitmap> {
        val bitmapList = ArrayList<Bitmap>(1)
        val view = mActivity.getLayoutInflater().inflate(R.layout.huawei_renderable_text, null, false)
        val textView = view as TextView
        textView.textSize = 8.0f
        // An empty string leaves whatever text the inflated layout already holds.
        if (text.isNotEmpty()) {
            textView.text = text
        }
        textView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        textView.layout(0, 0, textView.measuredWidth, textView.measuredHeight)
        textView.isDrawingCacheEnabled = true
        // Destroying the cache before building it makes the bitmap reflect the text and layout
        // just set.
        textView.destroyDrawingCache()
        textView.buildDrawingCache()
        var cacheBitmap = textView.drawingCache
        val matrix = Matrix()
        matrix.setScale(-1f, -1f)
        if (cacheBitmap != null) {
            cacheBitmap = Bitmap.createBitmap(
                cacheBitmap,
                0,
                0,
                cacheBitmap.width,
                cacheBitmap.height,
                matrix,
                true
            )
        }
        bitmapList.add(cacheBitmap)
        return bitmapList
    }

    /**
     * The distance itself is computed later on the UI thread, from the two poses captured here.
     */
    fun updateDistancePose(cameraPose: ARPose, participatingAnchorPose: ARPose) {
        mActivity.runOnUiThread(ShowDistanceRunnable(cameraPose, participatingAnchorPose))
    }

    /**
     * 绘制两点之间的测量线，drawLabel 为 true 时在中点绘制长度标签
     * @param startPose ARPose
     * @param shouldLabel ARPose
     * @param viewMatrix FloatArray?
     * @param projMatrix FloatArray?
     * @param arCamera ARCamera?
     * @param drawLabel Boolean
     */
    fun drawMeasureLine(
        startPose: ARPose, shouldLabel: ARPose, viewMatrix: FloatArray?,
        projMatrix: FloatArray?, arCamera: ARCamera?, drawLabel: Boolean
    ) {
        // The second pose parameter is the line's end point despite its name. The label is drawn
        // only when drawLabel is true.
        val anchor = startPose

        val anchor2 = shouldLabel

        lineXRender.updateLinePoints(anchor, anchor2)
        lineXRender.draw(viewMatrix, projMatrix)
        if (!drawLabel) {
            return
        }
        val distance = AreaUtils.calculateDistance(startPose,shouldLabel)

        // Uses the default locale, so the decimal separator follows it. Below 1 m the value is
        // shown in centimetres: for example, 0.4567 becomes 45.67cm and 1.234 becomes 1.23m.
        var distanceFormat = String.format("%.2fcm", distance * 100)
        if (distance >= 1) {
            distanceFormat = String.format("%.2fm", distance)
        }
        // Places the label at the segment's midpoint, raised 0.02 on Y and pushed 0.01 on Z so it
        // sits off the line.
        val shouldLabel2 = ARPose.makeTranslation(
            startPose.tx() + (shouldLabel.tx() - startPose.tx()) / 2,
            startPose.ty() + (shouldLabel.ty() - startPose.ty()) / 2 + 0.02f,
            startPose.tz() + (shouldLabel.tz() - startPose.tz()) / 2 + 0.01f
        )
        labelDisplay.onDrawFrame(shouldLabel2, createTextBitmaps(distanceFormat).get(0), arCamera, projMatrix)
    }

    /**
     * 测量线渲染
     */
    var lineXRender = LineXRender()

    /**
     * Draws every stored group first, then the live segment from an unfinished group to the
     * reticle.
     */
    fun drawAllAnchorGroups(
        projMatrix: FloatArray?,
        viewMatrix: FloatArray?,
        arCamera: ARCamera?
    ) {
        val size = anchorGroups.size
        for (i in 0 until size) {
            drawAnchorGroup(anchorGroups[i], i, projMatrix, viewMatrix, arCamera)
        }
        drawPendingAnchor(projMatrix, viewMatrix, arCamera)
    }

    /**
     * Posts a UI runnable on every call. It reports a live distance while the last group holds an
     * odd number of points and a reticle exists, and hides the pending distance otherwise.
     */
    fun drawPendingAnchor(
        projMatrix: FloatArray?,
        viewMatrix: FloatArray?,
        mArCamera: ARCamera?
    ) {
        val size = anchorGroups.size
        if (size != 0 && mVirtualObject != null) {
            // An odd size means the last group has only its start point. The line is drawn
            // unlabelled, because its length goes to the pending-distance view instead.
            if (anchorGroups[size - 1].size % 2 != 0) {
                //  最后一组只有起点时，从起点连线到准心
                val lastObject: VirtualObject = anchorGroups[size - 1][anchorGroups[size - 1].size - 1]
                    ?: return
                val arPose: ARPose = lastObject.getAnchor().getPose()
                val currentPose: ARPose = mVirtualObject!!.getArPose()
                drawMeasureLine(
                    arPose,
                    currentPose,
                    viewMatrix,
                    projMatrix,
                    mArCamera,
                    false
                )
                mActivity.runOnUiThread(ReportDistanceRunnable(
                    arPose,
                    currentPose
                ))
                return
            } else {
                mActivity.runOnUiThread(ResetRunnable())
                return
            }
        } else {
            mActivity.runOnUiThread(ResetRunnable())
            return
        }
    }

    /**
     * Expects a non-empty list that is the last entry of anchorGroups. It detaches and removes
     * that list's last point, and drops the list once it is empty. The UI update reads the list's
     * size only when it runs on the UI thread.
     */
    fun undoLastAnchor(list: ArrayList<VirtualObject>) {
        // 撤销最后一个锚点
        list[list.size - 1].detachAnchor()
        list.removeAt(list.size - 1)
        if (list.size == 0) {
            anchorGroups.removeAt(anchorGroups.size - 1)
        }
        mActivity.runOnUiThread(AnchorListRunnable(list))
    }


    /**
     * At most one action is taken per frame, and it is dropped if the camera is not tracking at
     * that moment.
     */
    fun processQueuedActions(
        arFrame: ARFrame,
        arCamera: ARCamera
    ) {
        val mQueuedActions = intArrayBlockingQueue
        if (mQueuedActions != null) {
            val onAction = mQueuedActions.poll()
            if (onAction != null && arCamera.getTrackingState() === ARTrackable.TrackingState.TRACKING) {
                if (onAction == 1) {
                    addAnchorFromHit(arFrame, arCamera)
                }
            }
        } else {
            LogUtils.e("mQueuedActions is null")
        }
    }

    fun setArWorkType(workType: Int) {
        this.workType = workType
    }

    /**
     * Counts this frame and recomputes the rate only after more than 0.5 s has passed. For
     * example, 18 frames over 600 ms gives 30. The first call measures from time 0, so it yields a
     * rate near 0 and starts the window.
     */
    fun calculateFps(): Float {
        frameCount++
        val now = System.currentTimeMillis()
        val elapsedMs = now - lastFpsTimeMillis
        if (elapsedMs / 1000.0f > 0.5f) {
            fps = frameCount / (elapsedMs / 1000.0f)
            frameCount = 0
            lastFpsTimeMillis = now
        }
        return fps
    }

    /**
     * Hit-tests the screen centre and keeps only the first hit that qualifies. A hit qualifies if
     * it lies inside a plane's polygon with the camera on the plane's positive side, or if it is a
     * point with an estimated surface normal. It adds an anchored point, opening a new group when
     * needed, and then posts measuring state 2 or measured state 3. With no qualifying hit,
     * nothing changes.
     */
    fun addAnchorFromHit(frame: ARFrame, mArCamera: ARCamera) {
        val results: MutableCollection<ARHitResult> = frame.hitTest(screenCenterX, screenCenterY)
        for (r: ARHitResult? in results) {
            if (r == null) {
                continue
            }
            val result: ARHitResult = r
            val traceable: ARTrackable = result.getTrackable()
            val isInPolygon =
                if (traceable is ARPlane && traceable.isPoseInPolygon(result.getHitPose())) poseDistance(
                    result.getHitPose(),
                    mArCamera.getPose()
                ) > 0.0f else false
            val isOrientEstimate =
                if (traceable is ARPoint && traceable.getOrientationMode() === ARPoint.OrientationMode.ESTIMATED_SURFACE_NORMAL) true else false
            if (isInPolygon || isOrientEstimate) {
                val size = anchorGroups.size
                if (size == 0) {
                    anchorGroups.add(ArrayList())
                } else if (anchorGroups[size - 1].size == distancePointNum) {
                    anchorGroups.add(ArrayList())
                }
                val lastIndex = anchorGroups.size - 1
                val arObject =
                    VirtualObject(result.createAnchor(), anchorColor)
                anchorGroups[lastIndex].add(arObject)

                if (anchorGroups[lastIndex].size > 1) {
                    mActivity.runOnUiThread(MeasuredRunnable())
                } else {
                    mActivity.runOnUiThread(MeasuringRunnable())
                }
                return
            }
        }
    }


    /**
     * Scans from the newest group backwards and returns the index of the first group holding
     * exactly two points, or 0 if there is none.
     */
    fun findLastCompleteGroupIndex(): Int {
        var index = anchorGroups.size - 1
        while (index >= 0) {
            if (anchorGroups[index].size == 2) {
                return index
            }
            index--
        }
        return 0
    }

    /**
     * 回退
     */
    fun rollback() {
        // Returns early when there are no groups. Every stored group holds at least one point, so
        // undoLastAnchor always has a point to remove.
        if (anchorGroups.isNullOrEmpty()) return
        val list = anchorGroups[anchorGroups.size - 1]
        undoLastAnchor(list)

    }

    /**
     * Hit-tests the screen centre and also computes a fallback pose for that screen point.
     * arHitResult ends as the first qualifying hit, or, if none qualifies, the last non-null hit,
     * so a hit that does not qualify still moves the reticle. Only a qualifying hit posts
     * findPlace. The reticle is always placed unselected.
     */
    fun updateHitPreview(
        arFrame: ARFrame,
        arCamera: ARCamera,
        projMatrix: FloatArray?,
        viewMatrix: FloatArray?,
        lightIntensity: Float
    ) {
        val hitResultList: MutableCollection<ARHitResult> =
            arFrame.hitTest(screenCenterX, screenCenterY)
        val viewPortToPose: ARPose = CommonUtil.screenPointToPose(
            screenCenterX,
            screenCenterY,
            projMatrix,
            viewMatrix,
            screenWidth,
            height
        )

        arHitResult = null
        for (layerHitResult: ARHitResult? in hitResultList) {
            if (layerHitResult == null) {
                continue
            }
            val traceable: ARTrackable = layerHitResult.getTrackable()
            val isInPolygon =
                if (traceable is ARPlane && traceable.isPoseInPolygon(layerHitResult.getHitPose())) poseDistance(layerHitResult.getHitPose(), arCamera.getPose()) > 0.0f else false
            val isOrientEstimate =
                if (traceable is ARPoint && traceable.getOrientationMode() === ARPoint.OrientationMode.ESTIMATED_SURFACE_NORMAL) true else false
            arHitResult = layerHitResult
            if (isInPolygon || isOrientEstimate) {
                postFindPlace()
                break
            }
        }
        val selected =  false
        placeVirtualObject(arHitResult,selected, viewPortToPose, projMatrix, viewMatrix, lightIntensity)
    }

    /**
     * 追加调试信息
     * @param arFrame ARFrame
     * @param builder StringBuilder
     */
    fun appendDebugInfo(
        arFrame: ARFrame,
        builder: StringBuilder
    ) {
        // calculateFps advances the frame counter, so calling this affects the rate it reports. It
        // returns after the FPS line unless the light estimate is VALID. Mode bit 1 adds pixel
        // intensity and bit 2 adds the primary-light and harmonic values.
        builder.append("FPS=${calculateFps()}" + System.lineSeparator())
        val arLightEstimate = arFrame.getLightEstimate()
        if (arLightEstimate.getState() != ARLightEstimate.State.VALID) {
            return
        }
        if ((mArWorldTrackingConfig!!.getLightingMode() and 1) != 0) {
            builder.append("PixelIntensity=")
                .append(arLightEstimate.getPixelIntensity())
                .append(System.lineSeparator())
        }
        if ((mArWorldTrackingConfig!!.getLightingMode() and 2) != 0) {
            builder.append("PrimaryLightIntensity=")
                .append(arLightEstimate.getPrimaryLightIntensity())
                .append(System.lineSeparator())
            builder.append("PrimaryLightDirection=")
                .append(Arrays.toString(arLightEstimate.getPrimaryLightDirection()))
                .append(System.lineSeparator())
            builder.append("PrimaryLightColor=")
                .append(Arrays.toString(arLightEstimate.getPrimaryLightColor()))
                .append(System.lineSeparator())
            builder.append("LightShadowType=")
                .append(arLightEstimate.getLightShadowType())
                .append(System.lineSeparator())
            builder.append("LightShadowStrength=")
                .append(arLightEstimate.getShadowStrength())
                .append(System.lineSeparator())
            builder.append("LightSphericalHarmonicCoefficients=")
                .append(Arrays.toString(arLightEstimate.getSphericalHarmonicCoefficients()))
                .append(System.lineSeparator())
        }
    }

    /**
     * Hit-tests at the motion event's position. It returns the first hit that lies inside a
     * plane's polygon with the camera on the positive side, or null if there is none.
     */
    fun findHitResult(
        frame: ARFrame,
        camera: ARCamera,
        cameraPose: MotionEvent?
    ): ARHitResult? {
        val results: MutableCollection<ARHitResult> = frame.hitTest(cameraPose)
        var validResult: ARHitResult? = null
        for (hitResult: ARHitResult? in results) {
            if (hitResult == null) {
                continue
            }
            val traceable: ARTrackable = hitResult.getTrackable()
            val isInPolygon =
                if (traceable is ARPlane && traceable.isPoseInPolygon(hitResult.getHitPose())) poseDistance(hitResult.getHitPose(), camera.getPose()) > 0.0f else false
            val isOrientEstimate =
                traceable is ARPoint && traceable.getOrientationMode() === ARPoint.OrientationMode.ESTIMATED_SURFACE_NORMAL
            if (isInPolygon) {
                validResult = hitResult
                if (traceable is ARPlane) {
                    return validResult
                }
            }
        }
        return validResult
    }

    /**
     * Posts findPlace to the UI thread. It is called from both the plane scan and the centre hit
     * test, so it can post twice in one frame.
     */
    fun postFindPlace() {
        mActivity.runOnUiThread(FindPlaceRunnable())
    }

    /**
     * A null queue is ignored silently, and the previous queue is kept.
     */
    fun setArrayBlockingQueue(actionQueue: ArrayBlockingQueue<Int>?) {
        if (actionQueue == null) {
            return
        }
        intArrayBlockingQueue = actionQueue
    }

    /**
     * A null queue is ignored after logging, and the previous queue is kept.
     */
    fun updateGestureEventQueue(actionQueue: ArrayBlockingQueue<GestureEvent>?) {
        if (actionQueue == null) {
            LogUtils.e(TAG, "setSession error, arSession is null!")
            return
        }
        gestureEventQueue = actionQueue
    }

    /**
     * AR 追踪配置的设置
     * @param arWorldTrackingConfig ARWorldTrackingConfig?
     */
    fun setArWorldTrackingConfig(arWorldTrackingConfig: ARWorldTrackingConfig?) {
        // The config must be set before getLightIntensity, appendDebugInfo and capture run,
        // because each of them reads it with !!.
        if (arWorldTrackingConfig == null) {
            LogUtils.e(TAG, "setArWorldTrackingConfig error, arConfig is null!")
            return
        }
        mArWorldTrackingConfig = arWorldTrackingConfig
    }

    fun postGoneResultTip() {
        mActivity.runOnUiThread(GoneResultTipRunnable())
    }


    class EmptyRunnable : Runnable {
        override fun run() {
        }
    }

    /**
     * Computes the distance on the UI thread from the two poses captured when the runnable was
     * created.
     */
    inner class ReportDistanceRunnable(val mArPose1: ARPose,val mArPose2: ARPose) : Runnable {
        override fun run() {
            mActivity.showPendingDistance(AreaUtils.calculateDistance(mArPose1,mArPose2).toDouble())
        }
    }


    /**
     * Measure state 3 follows a completed pair. Elsewhere, state 2 follows a single point and
     * state 1 follows no points.
     */
    inner class MeasuredRunnable : Runnable {

        override fun run() {
          mActivity.setTakeStateImage(true)
          mActivity.measureState(3)
        }
    }

    inner class GoneResultTipRunnable : Runnable {
        override fun run() {
            mActivity.goneResultTip()
        }
    }
    /**
     * Hides the live pending distance shown while a group has only its start point.
     */
    inner class ResetRunnable : Runnable {
        override fun run() {
            mActivity.hidePendingDistance()
        }
    }


    /**
     * 在UI线程上运行
     */
    inner class FindPlaceRunnable : Runnable {
        override fun run() {
            mActivity.findPlace()
        }
    }
    /**
     * Sets measure state 2, which is posted when a group has just received its first point.
     */
    inner class MeasuringRunnable : Runnable {
        override fun run() {
            mActivity.measureState(2)
        }
    }
    /**
     * 在UI线程上运行
     */
    inner class NotFindPlaceRunnable : Runnable {
        override fun run() {
            mActivity.notFindPlace()
        }
    }

    /**
     * 移动时候刷新数值
     */
    inner class ShowDistanceRunnable(val startPose: ARPose, val endPose: ARPose) : Runnable {

        override fun run() {
            mActivity.showDistance(AreaUtils.calculateDistance(startPose, endPose).toDouble())
        }
    }

    /**
     * Maps the remaining point count to UI state when it runs: below 2 turns the take-image state
     * off, 1 sets state 2, and 0 sets state 1.
     */
    inner class AnchorListRunnable(val anchorTemporary: ArrayList<*>) : Runnable {
        override fun run() {
            if ( anchorTemporary.size < 2) {
                mActivity.setTakeStateImage(false)
            }
            if ( anchorTemporary.size == 1) {

                mActivity.measureState(2)
            }
            if ( anchorTemporary.size == 0) {
                mActivity.measureState(1)
            }
        }
    }



    /**
     * Forwards text changes from textDisplay to onTextInfoChanged2. It is registered in
     * onSurfaceCreated.
     */
    inner class TextInfoListener : TextDisplay.OnTextInfoChangeListener {
        override fun onTextInfoChanged(text: String?, offsetX: Float, offsetY: Float) {
            onTextInfoChanged2(text, offsetX, offsetY)
        }
    }

    /**
     * Resets the counter to 0 on the UI thread. The next capture after that copies again, so the
     * spacing between copies depends on when this runs as well as on the every-10 rule.
     */
    inner class EnvironmentTextureRunnable(val environmentBytes: ByteArray) : Runnable {
        override fun run() {
            onEnvironmentTextureReady(environmentBytes)
            environmentFrameCounter = 0
        }
    }

    /**
     * Returns the UI to its no-point state: take image off, measure state 1, and pending distance
     * hidden.
     */
    inner class ClearAllRunnable : Runnable {
        override fun run() {
           mActivity.setTakeStateImage(false)
            mActivity.measureState(1)
            mActivity.hidePendingDistance()
        }
    }

    /**
     * Does nothing when there are no groups, so the UI reset is posted only when something was
     * cleared. Anchors are detached before the lists are dropped.
     */
    fun removeAll() {
        if (anchorGroups.isNullOrEmpty()) return
        release()
        anchorGroups.clear()
        mActivity.runOnUiThread(ClearAllRunnable())
    }

    /**
     * Acquires the texture buffer on every call. It copies envTextureByteSize bytes into a new
     * array only when the estimate is VALID, lighting-mode bit 4 is set, and the counter is a
     * multiple of 10.
     */
    fun capture(environmentLightEstimate: ARLightEstimate) {
        val buffer: ByteBuffer = environmentLightEstimate.acquireEnvironmentTexture()
        if (environmentLightEstimate.getState() === ARLightEstimate.State.VALID) {
            if ((mArWorldTrackingConfig!!.getLightingMode() and 4) != 0) {
                if (environmentFrameCounter % 10 == 0) {
                    val data = ByteArray(envTextureByteSize)
                    buffer.get(data)
                    mActivity.runOnUiThread(EnvironmentTextureRunnable(data))
                }
                environmentFrameCounter += 1
            }
        }
    }




    /**
     * Detaches every stored anchor but leaves the lists in place. removeAll clears them
     * afterwards.
     */
    fun release() {
        if ( anchorGroups == null) {
            return
        }
        for (arObjectList in  anchorGroups) {
            for (arObject: VirtualObject in arObjectList) {
                arObject.detachAnchor()
            }
        }
    }


    /**
     * 开始渲染之前调用检查纹理状态
     */
    override fun onSurfaceCreated(
        gl: GL10?,
        config: EGLConfig?
    ) {
        // Sets the background to a dark grey that shows wherever the camera texture is not drawn.
        GLES20.glClearColor(
            0.1f,
            0.1f,
            0.1f,
            1.0f
        )
        toast(mActivity, "创建完成")
        //将相机管道中的数据转换成纹理
        textureDisplay.init()
        textDisplay.setListener(TextInfoListener())
        labelDisplay.init(createEmptyBitmapList())
        objectDisplay.init(mContext)
        pointCloudRenderer.init(mContext)
        targetRenderManager.init()
        // Seeds the target label display with one bitmap made from empty text, which shows the
        // layout's default text.
        targetRenderManager.initTargetLabelDisplay(createTextBitmaps(""))
        lineXRender.createOnGlThread()
        // The UI starts in the no-plane state, and onDrawFrame posts findPlace once a tracked
        // plane appears.
        mActivity.runOnUiThread(NotFindPlaceRunnable())
    }

    /**
     * 画面刷新时进行纹理变化
     * @param gl GL10?
     * @param width Int
     * @param height Int
     */
    override fun onSurfaceChanged(
        gl: GL10?,
        width: Int,
        height: Int
    ) {
        // Passes the new size to the background and to the object display. It also updates
        // viewport rotation when a rotation manager is set.
        textureDisplay.onSurfaceChanged(width, height)
        GLES20.glViewport(
            0,
            0,
            width,
            height
        )
        if (mDisplayRotationManager != null) {
            mDisplayRotationManager!!.updateViewportRotation(width, height)
        }
        objectDisplay.setSize(width, height)
    }

    /**
     * 每次视频渲染一帧图像是调用
     * @param gl GL10?
     */
    override fun onDrawFrame(gl: GL10?) {
        // The buffers are cleared even without a session, so an empty frame is shown rather than a
        // stale one.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
        if (arSession == null) {
            return
        }
        // Display geometry is pushed to the session only when the rotation manager reports a
        // change, and this happens before update so the new frame uses it.
        if (mDisplayRotationManager == null) {

        } else if (!mDisplayRotationManager!!.getDeviceRotation()) {
            //检查设备方向 屏幕是否发生变化
        } else {
            //更新
            if (mDisplayRotationManager != null) {
                mDisplayRotationManager!!.updateArSessionDisplayGeometry(arSession!!)
            }
        }
        try {
            //设置相机纹理，让相机数据直接写入显存中的纹理
            arSession!!.setCameraTextureName(textureDisplay.getExternalTextureId())
            //获取最新的一帧
            val arFrame: ARFrame = arSession!!.update()
            setupEnvironmentProbe()
            //相机
            val arCamera = arFrame.getCamera()
            //相机矩阵
            val projMatrix = FloatArray(16)
            arCamera.getProjectionMatrix(projMatrix, 0, nearPlane, farPlane)
            //显示相机获取的纹理
            textureDisplay.onDrawFrame(arFrame)
            val viewMatrix = FloatArray(16)
            arCamera.getViewMatrix(viewMatrix, 0)

            //遍历识别到的平面
            val iterator: Iterator<ARPlane> = arSession!!.getAllTrackables(ARPlane::class.java).iterator()
            // Stops at the first plane whose facing is known and that is being tracked. findPlace
            // is posted on every frame in which such a plane exists.
            while (iterator.hasNext()) {
                val arPlane: ARPlane = iterator.next()
                //找到一个朝向已知且正在追踪的平面即可
                if (arPlane.getType() !== ARPlane.PlaneType.UNKNOWN_FACING && arPlane.getTrackingState() === ARTrackable.TrackingState.TRACKING) {
                    postFindPlace()
                    break
                }
            }

            // The queued add runs before updateHitPreview, so a new anchor comes from this frame's
            // own centre hit test.
            processQueuedActions(arFrame, arCamera)
            //光线的亮度
            val arLightEstimate = arFrame.getLightEstimate()
            //点云
            val acquirePointCloud = arFrame.acquirePointCloud()
            //环境纹理
            capture(arLightEstimate)
            updateHitPreview(
                arFrame,
                arCamera,
                projMatrix,
                viewMatrix,
                getLightIntensity(arLightEstimate)
            )
            // Groups are drawn after the reticle is placed, so the pending line ends at this
            // frame's reticle pose.
            drawAllAnchorGroups(projMatrix, viewMatrix, arCamera)

            pointCloudRenderer.onDrawFrame(acquirePointCloud, viewMatrix, projMatrix)
            // The point cloud is released after it has been drawn.
            acquirePointCloud.release()

        } catch (t: RuntimeException) {

            // Any exception ends the frame after being logged. Later frames run normally.
            LogUtils.e(TAG, "Exception on the ArDemoRuntimeException!")
        } catch (t: Throwable) {

            LogUtils.e(TAG, "Exception on the OpenGL thread.")
        }
    }
}
