/*
 * Draws an AR measuring scene every frame: the camera background, a cursor placed by hit-testing
 * the screen center, anchors added by taps, lines between consecutive anchors with distance
 * labels, and an area once the outline is closed. onSurfaceCreated builds the GL resources and
 * onSurfaceChanged records the viewport. onDrawFrame then runs the session update, handleTap,
 * updateEnvironmentTexture, updateHitPose and drawVirtualObjects, in that order. These steps share
 * virtualObjects, cursorObject and two flags: updateHitPose sets areaMeasureReady when the cursor
 * snaps to the first anchor, handleTap turns that into measuring, and the next placing tap clears
 * everything. All UI changes are posted to the activity through runOnUiThread.
 */
package app.ar.render

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.view.View
import android.widget.TextView
import com.ixravo.module_ruler.ui.activity.RulerByARCode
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
import com.sanren.androidsaomiaoyi.R
import app.util.ruler.measure.math.ArMathUtils
import app.ar.core.common.AnchorObject
import app.ar.core.common.BackgroundRenderer
import app.ar.core.common.DisplayRotationHelper
import app.ar.core.common.ScreenPoseCalculator
import app.ar.core.common.VirtualObjectRenderer
import app.pointcloud.render.LabelRenderer
import app.pointcloud.render.LineRenderer
import app.pointcloud.render.PointCloudComponents
import app.pointcloud.render.PointCloudRenderer
import app.ar.core.render.probe.Level
import java.nio.ByteBuffer
import java.util.concurrent.ArrayBlockingQueue
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * GLSurfaceView calls these renderer callbacks on its GL thread, so every field here is read and
 * written there, apart from tapQueue, which is filled from outside and polled once per frame.
 */
class ArRenderer(
    val mActivity: RulerByARCode,
    val mContext: Context,
    val displayRotationController: DisplayRotationHelper
) : GLSurfaceView.Renderer {

    // 光标已吸附到起点，下次点击时闭合多边形并计算面积
    var areaMeasureReady = false

    // AR 配置实例
    lateinit var mArWorldTrackingConfig: ARWorldTrackingConfig

    // 用于接收用户点击事件的队列
    var tapQueue: ArrayBlockingQueue<Int>? = null

    // 当前用于显示准星或瞄准位置的对象
    var cursorObject: AnchorObject? = null

    // AR会话，核心AR功能入口
    var arSession: ARSession? = null

    // 用于光照更新频率控制的计数器
    var lightFrameCounter: Int = 0

    // 已闭合多边形并计算面积
    var measuring = false

    // 是否已经设置环境光探针
    var environmentProbeSet = false

    // 上一次命中结果
    var lastHitResult: ARHitResult? = null

    // 延迟创建的 BackgroundRenderer 实例
    val backgroundRendererLazy = lazy {
        // Built on first access to value; onSurfaceCreated reaches it first through
        // getBackgroundRenderer and immediately calls createOnGlThread on it.
        BackgroundRenderer()
    }

    // 延迟创建的 PointCloudComponents 实例
    val planeRendererLazy = lazy {
        // Read in onSurfaceCreated, where initAll runs and its drawer gets resources made from a
        // label bitmap.
        PointCloudComponents()
    }

    // 延迟创建的 PointCloudRenderer 实例
    val objectRendererLazy = lazy {
        // Its rendering resources are created in onSurfaceCreated together with the other
        // renderers.
        PointCloudRenderer()
    }

    // 虚拟对象（锚点、光标）渲染器
    var virtualObjectRenderer = VirtualObjectRenderer()

    // 测量线渲染器
    var lineRenderer = LineRenderer()

    // 距离标签渲染器
    var labelRenderer = LabelRenderer()

    // 锚点颜色（蓝色）
    val anchorColor = floatArrayOf(66.0f, 133.0f, 244.0f, 255.0f)
    // 灰色（用于光标或未选中对象）
    val grayColor = floatArrayOf(204.0f, 204.0f, 204.0f, 225.0f)

    // 存储用户添加的虚拟锚点对象
    var virtualObjects = ArrayList<AnchorObject>()

    // 屏幕宽度
    var screenWidth = mActivity.resources.displayMetrics.widthPixels

    // 屏幕高度，减去 138dp，用于中心计算
    var screenHeight =
        mActivity.resources.displayMetrics.heightPixels - ArMathUtils.dpToPx(mActivity, 138f)

    //中心点X坐标
    var x = screenWidth / 2f
    //中心点Y坐标
    var y = screenHeight / 2f

    /**
     * Draws every tracked anchor, a labelled line for each consecutive pair, and then an
     * unlabelled line from the last anchor to the cursor whose distance is shown in the UI
     * instead. For example, with anchors A, B and C it draws A-B and B-C, and posts the area
     * runnable for the pair B, C.
     */
    fun drawVirtualObjects(
        projmtx: FloatArray,
        viewmtx: FloatArray,
        camera: ARCamera
    ) {
        // Captured before the loops; nothing in this method adds or removes anchors.
        val count = virtualObjects.size

        // 绘制所有已添加的虚拟对象（锚点）
        for (anchorObject in virtualObjects) {
            // 只有被 AR 系统跟踪的对象才绘制
            if (anchorObject.anchor.trackingState != ARTrackable.TrackingState.TRACKING) {
                // An anchor that is not tracking is only skipped for drawing; its pose is still
                // used for the lines below.
                continue
            }

            virtualObjectRenderer.draw(viewmtx, projmtx, 0.5f, anchorObject)
        }

        // 绘制锚点之间的测量线段
        for (i in 0 until count) {
            // With zero anchors the loop body never runs, so this branch is reached only with
            // exactly one anchor, posting UpdateOverlayRunnable once per frame.
            if (count < 2) {
                // 没有至少两个点无需画线
                mActivity.runOnUiThread(
                    UpdateOverlayRunnable(this)
                )
            } else {
                val first = virtualObjects.get(i)
                // On the last index next equals the size and the loop ends; with 3 anchors, i = 0
                // and 1 draw lines and i = 2 breaks.
                val next = i + 1
                // 索引超出范围则结束
                if (next >= virtualObjects.size) {
                    break
                }

                val other = virtualObjects.get(next)
                val poseA = first.anchor.pose
                val poseB = other.anchor.pose

                // 绘制两个点之间的测量线
                drawMeasurement(poseA, poseB, viewmtx, projmtx, camera, true)

                // Identifies the last pair; with count 4 it fires at i = 2 for anchors 2 and 3. It
                // is posted every frame until the outline is closed.
                if (i == count - 2 && !measuring) {
                    mActivity.runOnUiThread(
                        ShowAreaRunnable(this, first, other)
                    )
                }
            }
        }

        val size1 = virtualObjects.size

        // After closing, measuring is true, so no cursor line is drawn and the overlay is hidden.
        if (size1 == 0 || cursorObject == null || measuring) {
            //没有当前点 和 起始点 或 已经计算了面积，则不显示距离
            mActivity.runOnUiThread(
                HideOverlayRunnable(this)
            )
            return
        }

        // The line to the cursor always starts at the most recently added anchor.
        val first = virtualObjects.get(size1 - 1) ?: return
        val poseA = first.anchor.pose
        val poseB = cursorObject!!.pose
        // showDistance is false here, so no 3D label is drawn; ShowDistanceRunnable below hands
        // both poses to the UI instead.
        drawMeasurement(poseA, poseB, viewmtx, projmtx, camera, false)

        mActivity.runOnUiThread(
            ShowDistanceRunnable(this, poseA, poseB)
        )
    }

    // Handle a user tap on the screen and add a new anchor object.
    fun handleTap(frame: ARFrame, cameraARCamera: ARCamera) {
        //处理用户点击事件，添加新的锚点
        val clickType = tapQueue?.poll() ?: return

        // At most one queued tap is consumed per frame; a value other than 1, or a tap polled
        // while the camera is not tracking, is removed and ignored.
        if (cameraARCamera.trackingState === ARTrackable.TrackingState.TRACKING && clickType == 1) {
            // areaMeasureReady was set by updateHitPose in the previous frame, because handleTap
            // runs before updateHitPose in onDrawFrame.
            if (areaMeasureReady) {
                // 【闭合并计算面积】
                mActivity.runOnUiThread(
                    ShowMeasureModeRunnable(this)
                )

                // Set before the closing anchor is added, so drawVirtualObjects stops drawing the
                // cursor line and posting the area pair from this frame on.
                measuring = true
                areaMeasureReady = false

                // 将起点作为终点闭合多边形
                val first = virtualObjects[0]
                // The closing entry wraps the same anchor as the first one, so the outline's last
                // vertex equals its first; clearAnchors later calls release on both wrappers.
                val bleu = AnchorObject(first.anchor, anchorColor);
                // 添加起点锚点
                virtualObjects.add(bleu)

                // 计算面积
                val vertexCount = virtualObjects.size
                // Snapping requires at least three anchors, so with the closing copy there are at
                // least four vertices here; triangle A, B, C becomes A, B, C, A.
                if (vertexCount >= 3) {
                    // Only the translation of each anchor pose is copied, as doubles, in x, y, z
                    // order.
                    val vertices = Array(vertexCount) { DoubleArray(3) }
                    for (i in vertices.indices) {
                        val obj = virtualObjects[i]
                        val pose = obj.anchor.pose
                        vertices[i][0] = pose.tx().toDouble()
                        vertices[i][1] = pose.ty().toDouble()
                        vertices[i][2] = pose.tz().toDouble()
                    }
                    val area = ArMathUtils.computeArea(vertices)
                    String.format("Area is :%.8f", area)
                    mActivity.runOnUiThread(
                        ShowAreaResultRunnable(this, area)
                    )
                }
            } else {
                // 在屏幕中心点执行 HitTest
                val hitResults = frame.hitTest(x, y)

                // Results are checked in the order hitTest returns them; the first one that passes
                // gets the anchor.
                for (result in hitResults) {
                    if (result != null) {
                        val trackable = result.trackable
                        val hitPose = result.hitPose
                        val cameraPose = cameraARCamera.pose
                        // 相机须位于命中点法线正方向一侧
                        val direction = computeAlongNormal(hitPose, cameraPose)
                        var isOriented = false
                        // Plane hits never qualify here, only feature points with an estimated
                        // surface normal, although updateHitPose also accepts plane hits for the
                        // cursor.
                        if (trackable is ARPoint) {
                            // 如果点是 ARPoint 且法线方向满足要求，允许添加
                            isOriented = (trackable as ARPoint).orientationMode === ARPoint.OrientationMode.ESTIMATED_SURFACE_NORMAL
                        }

                        // 不满足方向条件或不是带估计法线的特征点时跳过
                        if (!(direction > 0) || !isOriented) {
                            continue
                        }

                        // 如果已完成面积测量，则清空当前所有锚点重新开始测量
                        if (measuring) {
                            // A placing tap after a closed outline starts a new measurement: old
                            // anchors are released and measuring is reset before the new anchor is
                            // added.
                            clearAnchors()
                        }

                        // 创建新的锚点对象
                        val anchorObject = AnchorObject(result.createAnchor(), anchorColor)

                        // 添加新的锚点
                        virtualObjects.add(anchorObject)

                        // 直接更新UI
                        if (virtualObjects.size >= 1) {
                            mActivity.runOnUiThread(
                                ShowAnchorAddedRunnable(this)
                            )
                        }
                        // Ensures that one tap adds at most one anchor.
                        break
                    }
                }
            }
        }
    }

    fun clearAnchors() {
        // With an empty list nothing is reset and no UI update is posted.
        if (virtualObjects.size == 0) {
            return
        }

        for (anchorObj in virtualObjects) {
            // Releases each wrapper, including the closing entry that shares its anchor with the
            // first.
            anchorObj.release()
        }
        virtualObjects.clear()

        // 重置标志
        measuring = false

        // Runs after the list is emptied and measuring is reset.
        mActivity.runOnUiThread(
            ClearOverlayRunnable(this)
        )
    }

    /**
     * 更新命中点位置，并判断是否满足测量条件。
     *
     * @param frame 当前 AR 帧
     * @param cameraARCamera 当前相机
     * @param projmtx 投影矩阵
     * @param viewmtx 视图矩阵
     * @param intensity 光照强度（未使用）
     */
    fun updateHitPose(
        frame: ARFrame,
        cameraARCamera: ARCamera,
        projmtx: FloatArray,
        viewmtx: FloatArray,
        intensity: Float
    ) {
        // 当前显示测量光标的位置，默认为屏幕中心点换算出的位置
        var currentHitPose: ARPose
        //获取点击结果
        val hitTests = frame.hitTest(x, y)

        // Fallback cursor pose derived from the screen center and the current matrices, used when
        // hitTest returns nothing.
        val cameraPose = ScreenPoseCalculator.calculatePose(
            x,
            y,
            projmtx,
            viewmtx,
            screenWidth,
            screenHeight
        )

        // Starts from the fallback; a hit result or snapping below may replace it.
        currentHitPose = cameraPose;

        // 命中流程
        var planeAttached = false
        // Cleared every frame so that a hit from an earlier frame is never reused.
        lastHitResult = null
        for (hit in hitTests) {
            if (hit != null) {
                val trackable = hit.trackable
                var isOriented = false
                var isPlaneHit = false

                // For a plane, isOriented requires both that the hit lies inside the plane polygon
                // and that the camera is on the normal side.
                if (trackable is ARPlane) {
                    // 命中平面条件：点在平面内 且 法线向量判定满足
                    var orientationRank =
                        computeAlongNormal(hit.hitPose, cameraARCamera.pose) > 0

                    // Example: a hit outside the detected polygon gives false even when the camera
                    // is above the plane.
                    isOriented = (trackable as ARPlane).isPoseInPolygon(hit.hitPose) && orientationRank
                } else if (trackable is ARPoint) {
                    // 命中特征点：法线方向可以估计
                    isPlaneHit =
                        (trackable as ARPoint).orientationMode === ARPoint.OrientationMode.ESTIMATED_SURFACE_NORMAL
                }

                // Stored before the checks, so when no hit qualifies the last non-null hit is kept
                // and the cursor still moves to it, only without selected set.
                lastHitResult = hit

                // 命中有效平面或特征点
                if (isOriented || isPlaneHit) {
                    // planeAttached的测量成功与否，是用于光标高亮是否显示的标志
                    planeAttached = true
                    // Posted only for a qualifying hit, which also ends the loop.
                    mActivity.runOnUiThread(
                        ShowPlaneHitRunnable(this)
                    )
                    //退出循环
                    break
                }
            }
        }

        // Any hit, qualifying or not, takes priority over the screen-center fallback.
        if (lastHitResult != null) {
            //找到用于进行测量的 现实世界命中点。
            currentHitPose = lastHitResult!!.hitPose
        }

        // Snapping is checked only while an open outline has at least three anchors; once
        // measuring is true, areaMeasureReady keeps the value handleTap left.
        if (virtualObjects.size >= 3 && !measuring) {
            //此时是为了判断 当前点（世界坐标系点）-是否是在第一个点的旁边，若是，那么吸附起点。
            //第一个点的当前点位置
            val poseStart = virtualObjects[0].anchor.pose
            //判断距离
            val distance = ArMathUtils.computeDistance(currentHitPose, poseStart)
            // Inclusive threshold: a cursor 0.02 away from the first anchor snaps onto it and arms
            // closing, while 0.04 away clears the flag.
            if (distance <= 0.03) {
                areaMeasureReady = true
                //吸附在第一个点
                currentHitPose = poseStart
            } else {
                areaMeasureReady = false
            }
        }

        //cursorObject 是光标，首次使用时创建
        if (cursorObject == null) {
            // Created on the first frame that reaches this point; later frames only move it.
            cursorObject = AnchorObject(currentHitPose, grayColor, anchorColor)
        } else {
            // 更新光标的位置
            cursorObject?.pose = currentHitPose
        }

        // 根据是否有效命中平面，设置 cursor 显示状态
        cursorObject?.selected = planeAttached
        // Drawn before drawVirtualObjects, so anchors and lines are drawn after the cursor in each
        // frame.
        cursorObject?.let {
            //绘制光标
            virtualObjectRenderer.draw(viewmtx, projmtx, 0.5f, it)
        }
    }

    // 每次帧更新时调用，负责渲染画面和处理 AR 数据
    override fun onDrawFrame(gl: GL10) {
        // 清除颜色缓冲区和深度缓冲区
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)

        // Without a session only the cleared buffers are shown.
        val session = arSession ?: return

        // 如果显示方向或视图区域发生变化，更新 AR 会话设置
        if (displayRotationController.viewportChanged) {
            // viewportChanged is set by onSurfaceChanged, so the session picks up a new size or
            // rotation on the next frame.
            this.displayRotationController.updateSessionIfNeeded(session)
        }

        // Any throwable from the session or the drawing ends the frame early, keeping whatever was
        // already drawn.
        try {
            // 设置 AR 会话使用的背景纹理
            session.setCameraTextureName(getBackgroundRenderer().textureId)
            // 获取当前 AR 帧
            val arFrame = session.update() ?: return

            // 绘制 AR 摄像头背景（真实画面）
            getBackgroundRenderer().draw(arFrame)

            // 设置环境光探针（仅执行一次）
            if (!environmentProbeSet) {
                // 设置环境光探针纹理
                arSession?.setEnvironmentTextureProbe(Level.probeTexture)
                // 设置环境纹理更新模式为自动更新
                arSession?.setEnvironmentTextureUpdateMode(ARSession.EnvironmentTextureUpdateMode.AUTO)
                // Set once per renderer, so the probe setup happens only on the first frame that
                // gets this far.
                environmentProbeSet = true
            }

            // 投影矩阵.  用于将 AR 内容（如虚拟物体)从 3D 空间，转换成视觉效果。
            val projmtx = FloatArray(16)
            // 观察矩阵.  用于将 AR 内容（如虚拟物体)定义为相机的视角
            val viewmtx = FloatArray(16)

            // 获取当前相机信息
            val camera = arFrame.getCamera()
            if (camera.trackingState !== ARTrackable.TrackingState.TRACKING) {
                // Returning here skips handleTap, so taps stay queued until tracking resumes.
                return
            }

            // 根据 ARCamera 中的相机矩阵数据，获得投影矩阵
            // 记录投影矩阵的值（范围 0.1～100）
            camera.getProjectionMatrix(projmtx, 0, 0.1f, 100.0f)
            // 获取视图矩阵，并记录在viewmtx中
            camera.getViewMatrix(viewmtx, 0)

            // 检查是否有被跟踪到的平面
            val planes = session.getAllTrackables(ARPlane::class.java)
            for (plane in planes) {
                // Notifies the UI on every frame in which at least one tracked plane of known
                // facing exists.
                if (plane.type !== ARPlane.PlaneType.UNKNOWN_FACING
                    && plane.trackingState === ARTrackable.TrackingState.TRACKING
                ) {
                    //识别到平面时通知界面
                    mActivity.runOnUiThread(
                        ShowPlaneHitRunnable(this)
                    )
                    break
                }
            }

            //获取当前帧的 ARCamera 信息，这个 ARCamera 记录了当前相机的位置、方向等信息。
            val currentCamera = arFrame.getCamera()

            //处理用户点击事件，添加新的锚点。
            handleTap(arFrame, currentCamera)

            //获取光照估计
            val lightEstimate = arFrame!!.getLightEstimate()
            //获取点云
            arFrame!!.acquirePointCloud().release()

            //根据 ARLightEstimate 处理环境纹理
            updateEnvironmentTexture(lightEstimate)

            // handleTap has already run above, so a closing tap acts on the snap state from the
            // previous frame's cursor.
            val currentCamera2 = arFrame!!.getCamera()
            //对屏幕中心点执行命中检测，更新并绘制光标
            updateHitPose(
                arFrame!!,
                currentCamera2,
                projmtx,
                viewmtx,
                getLightIntensity(lightEstimate)
            )

            //绘制锚点和测量线
            drawVirtualObjects(
                projmtx,
                viewmtx,
                arFrame!!.getCamera()
            )
        } catch (e: Throwable) {
            // 避免渲染线程崩溃
            "Exception on the OpenGL thread: " + e
        }
    }

    // 用于第一次或屏幕大小发生变化的时候调用，负责告诉OpenGL应该渲染和显示的画面大小。
    override fun onSurfaceChanged(gl: GL10, width: Int, height: Int) {
        // 通知背景渲染器 surface size 发生变更
        getBackgroundRenderer().setSize(width, height)

        // 设置视图区域（视口）
        GLES20.glViewport(0, 0, width, height)

        // 通知显示方向辅助类更新视图区域（视口）
        this.displayRotationController.viewportWidth = width
        // These values are consumed by updateSessionIfNeeded on the next frame.
        this.displayRotationController.viewportHeight = height
        // Raised here and checked at the start of onDrawFrame.
        this.displayRotationController.viewportChanged = true
    }

    // 用于第一次在屏幕上渲染AR场景画面的时候，负责所有初始设置，比如设置背景和平面。
    override fun onSurfaceCreated(gl: GL10, config: EGLConfig) {
        // 设置清除颜色（用于清空背景）为深灰色
        GLES20.glClearColor(0.1f, 0.1f, 0.1f, 1.0f)

        // 创建背景渲染资源
        getBackgroundRenderer().createOnGlThread()

        // GL resources are created in this callback because it runs on the GL thread with the new
        // context current. The empty string below leaves the label layout's own text in place.
        val pointCloudComponents = planeRendererLazy.value
        // 初始化 PointCloudComponents 实例
        pointCloudComponents.initAll()
        // 创建空文本的标签 Bitmap
        val textRenderer = createLabelBitmaps("")
        // 用标签 Bitmap 创建绘制资源
        pointCloudComponents.drawer.createResources(textRenderer)

        // (Point Cloud Renderer) Create rendering resources
        objectRendererLazy.value.createResources()

        // (Render Object) Create rendering resources
        this.virtualObjectRenderer.createResources(this.mContext)

        // (LineRenderer) Create rendering resources
        this.lineRenderer.createResources()

        // Create LabelRenderer resources
        this.labelRenderer.createResources(ArrayList())

        // 在 UI 线程更新界面
        mActivity.runOnUiThread(
            ShowReadyRunnable(this)
        )
    }

    /**
     * 渲染两个锚点之间的测量线段和距离文本。
     *
     * @param pose0 起点位姿
     * @param pose1 终点位姿
     * @param viewmtx 视图矩阵
     * @param projmtx 投影矩阵
     * @param cameraARCamera 当前相机
     * @param showDistance 是否在屏幕上显示距离文本
     */
    fun drawMeasurement(
        pose0: ARPose,
        pose1: ARPose,
        viewmtx: FloatArray,
        projmtx: FloatArray,
        cameraARCamera: ARCamera,
        showDistance: Boolean
    ) {
        //更新线段（起始-终止）
        this.lineRenderer.update(pose0, pose1)
        //绘制线段
        this.lineRenderer.draw(viewmtx, projmtx)

        // The line is drawn in both cases; only the label depends on showDistance.
        if (!showDistance) {
            return
        }

        //计算距离
        val d = ArMathUtils.computeDistance(pose0, pose1)

        //两位小数的格式化
        var text = String.format("%.2fcm", d * 100)
        // The distance is read as meters: d = 0.456 gives "45.60cm" and d = 1.234 gives "1.23m".
        // String.format uses the default locale, which may change the decimal separator.
        if (d >= 1) {
            text = String.format("%.2fm", d)
        }

        //计算标签位置（两点中点并略微偏移）
        val X = (pose1.tx() - pose0.tx()) / 2 + pose0.tx()
        // The label sits at the segment midpoint raised by 0.02 in Y and 0.01 in Z; from (0,0,0)
        // to (1,0,0.2) it lands at (0.5, 0.02, 0.11).
        val Y = (pose1.ty() - pose0.ty()) / 2 + pose0.ty() + 0.02f
        val Z = (pose1.tz() - pose0.tz()) / 2 + pose0.tz() + 0.01f

        //在该位置绘制距离标签
        labelRenderer.draw(
            (ARPose.makeTranslation(
                X,
                Y,
                Z
            )), createLabelBitmaps(text).get(0), cameraARCamera, projmtx
        )
    }

    /**
     * Shared by onSurfaceCreated, onSurfaceChanged and onDrawFrame, so all three use the same
     * lazily created instance.
     */
    fun getBackgroundRenderer(): BackgroundRenderer {
        return this.backgroundRendererLazy.value
    }

    /**
     * 处理 AR 会话中的环境光照纹理。
     *
     * 该方法从 ARLightEstimate 中获取环境纹理。
     * 如果光照状态有效且启用了环境纹理模式，则每10帧读取一次环境纹理数据，
     * 并在 UI 线程执行更新。
     *
     * @param lightEstimate 当前帧的 ARLightEstimate，用于获取环境纹理图像。
     */
    fun updateEnvironmentTexture(lightEstimate: ARLightEstimate) {
        // 获取环境纹理图像（用于光照估计）
        val environmentTextureImage: ByteBuffer? = lightEstimate.acquireEnvironmentTexture()

        // The counter advances only on frames that are valid, have the mode bit set and return an
        // image, so "every 10" counts those frames; the first such frame, with counter 0, reads
        // the data.
        if (lightEstimate.getState() === ARLightEstimate.State.VALID) {
            // 判断 lightingMode 中是否启用了环境纹理（位值 4）
            val isEnable = ((this.mArWorldTrackingConfig.getLightingMode()
                    and 4) != 0)

            if (isEnable && environmentTextureImage != null) {
                // 每10帧更新一次环境纹理，以减少资源消耗
                if (this.lightFrameCounter % 10 == 0) {
                    // 读取纹理数据到内存
                    val textureSize = 384 * 256 * 3
                    val imageData = ByteArray(textureSize)
                    // ByteBuffer.get copies exactly imageData.size bytes from the buffer's
                    // position and throws if fewer remain; onDrawFrame's catch would then end the
                    // frame.
                    environmentTextureImage.get(imageData)
                    // Posted only on the frames where the data was read.
                    mActivity.runOnUiThread(ShowLightRunnable(this))
                }

                // 帧计数器自增
                this.lightFrameCounter++
            }
        }
    }

    /**
     * 创建标签文本渲染使用的 Bitmap 资源
     * @param text 要渲染的文本内容
     * @return 包含标签文本 Bitmap 的列表
     */
    fun createLabelBitmaps(text: String): ArrayList<Bitmap> {
        //初始化Bitmap列表（当前只包含1个标签）
        val bitmapArrays = ArrayList<Bitmap>(1)

        // 加载标签文本布局
        val textView = mActivity.layoutInflater.inflate(
            R.layout.huawei_renderable_text, null, false
        ) as TextView?

        if (textView == null) {
            // Returns an empty list when inflation gives no TextView.
            return bitmapArrays
        }

        //配置文本视图样式
        textView.textSize = 8F

        // Empty text keeps the text from the layout, as onSurfaceCreated relies on.
        if (text.isNotEmpty()) {
            textView.text = text
        }

        // UNSPECIFIED specs let the view take its natural size for the current text.
        textView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )

        textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight())

        // 将布局内容转换为缓冲图像（Bitmap）
        textView.setDrawingCacheEnabled(true)
        // Destroying before building forces the cache to be drawn fresh from the current layout.
        textView.destroyDrawingCache()
        textView.buildDrawingCache()
        val bitmap = textView.drawingCache

        bitmap?.let {
            // 创建翻转矩阵（绕两轴翻转Bitmap）
            val flipMatrix = Matrix().apply {
                // Scaling by -1 on both axes equals a 180 degree rotation of the bitmap.
                postScale(-1f, -1f)
            }

            // 创建翻转后的Bitmap
            val flippedBitmap = Bitmap.createBitmap(
                it,
                0,
                0,
                it.width,
                it.height,
                flipMatrix,
                true
            )
            // 将处理后的Bitmap加入列表
            bitmapArrays.add(flippedBitmap)
        } ?: bitmapArrays.add(bitmap) // 没有绘制缓存时仍加入（空）结果

        // Holds at most one bitmap, which drawMeasurement takes with get(0).
        return bitmapArrays
    }

    /**
     * 计算 pose0 的 Y 轴与 pose0 指向 pose1 的向量的点积
     */
    fun computeAlongNormal(pose0: ARPose, pose1: ARPose): Float {
        // 计算坐标点向量差和方向向量之间关系
        var a = FloatArray(3)
        // Fills a with pose0's Y axis in world coordinates at length 1; the dot product with pose1
        // - pose0 is positive when pose1 lies on that side. Example: axis (0,1,0), pose0 at y 0
        // and pose1 at y 1.5 gives 1.5.
        pose0.getTransformedAxis(1, 1.0f, a, 0)
        return (a[0] * (pose1.tx() - pose0.tx())
                + a[1] * (pose1.ty() - pose0.ty())
                + a[2] * (pose1.tz() - pose0.tz()))
    }

    /**
     * 获取光照强度
     * @param lightEstimate 光照强度信息
     * @return 光照强度
     */
    fun getLightIntensity(lightEstimate: ARLightEstimate?): Float {
        // Stays 1.0 when bit 1 of the lighting mode is off; lightEstimate is not read in that
        // case.
        var intensity = 1.0f
        // 仅在 lightingMode 启用环境光强度（位值 1）时读取像素强度
        if ((this.mArWorldTrackingConfig.getLightingMode()
                    and 1) != 0
        ) {
            // The !! throws if a null estimate arrives while the bit is set.
            intensity = lightEstimate!!.getPixelIntensity()
            "onDrawFrame: lightEstimate getPixelIntensity =" + intensity
        }
        return intensity
    }
}
