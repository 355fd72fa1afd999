/*
 * Measures straight-line distances in an ARCore/Sceneform scene between points the user places at
 * the screen centre. Each frame, onUpdate hit-tests the screen centre and moves a small sphere
 * marker there. While a measurement has one point, drawPreviewLine draws a live line and a
 * centimetre label to that marker. Points are stored in groups of two in anchorInfoLists, and the
 * node lists sphereNodes, lineNodes, startNodes, endNodes and anchorNodeList are indexed by the
 * same group number. Scene nodes are filled in asynchronously by the Consumer classes when
 * material and renderable futures complete, while rollBack and removeAll unwind these lists from
 * the last group backwards.
 */
package com.ixravo.module_ruler.ui.fragment

import android.app.AlertDialog
import android.graphics.Bitmap
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.SurfaceView
import android.widget.TextView
import com.ixravo.module_ruler.base.BaseMyArFragment
import com.ixravo.module_ruler.bean.AnchorInfoBean
import com.ixravo.module_ruler.bean.FaceToCameraNode
import com.ixravo.module_ruler.utils.BitmapUtils
import com.google.ar.core.Anchor
import com.google.ar.core.HitResult
import com.google.ar.core.Plane
import com.google.ar.core.TrackingState
import com.google.ar.sceneform.AnchorNode
import com.google.ar.sceneform.FrameTime
import com.google.ar.sceneform.Node
import com.google.ar.sceneform.math.Quaternion
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.rendering.Material
import com.google.ar.sceneform.rendering.MaterialFactory
import com.google.ar.sceneform.rendering.ModelRenderable
import com.google.ar.sceneform.rendering.ShapeFactory
import com.google.ar.sceneform.rendering.ViewRenderable
import com.valrobex.base.util.toast
import java.util.function.Consumer

/**
 * <pre>
 *     desc   : 距离模式的Fragment
 * </pre>
 */
class DistanceArFragment : BaseMyArFragment() {

    // 记录信息的集合
    private val anchorInfoLists: MutableList<MutableList<AnchorInfoBean>> = mutableListOf()
    /**
     * Line cube nodes, one list per group, added by DrawLineMaterialConsumer once a group gets its
     * second point; removal looks them up by the same group index.
     */
    private val lineNodes: MutableList<MutableList<Node>> = mutableListOf()
    /**
     * Sphere nodes per group: index 0 is the first point's sphere from AnchorSphereCopyConsumer
     * and index 1 the second point's from AnchorSphereConsumer. They are added asynchronously, so
     * this list can briefly be shorter than anchorInfoLists.
     */
    private val sphereNodes: MutableList<MutableList<Node>> = mutableListOf()
    /**
     * AnchorNodes built on the newer anchor of a completed pair; each one is the parent of the
     * second point's sphere.
     */
    private val startNodes: MutableList<MutableList<Node>> = mutableListOf()
    /**
     * AnchorNodes built on the earlier anchor of a completed pair; each one is the parent of the
     * line and the distance label, so removing it from the scene takes those with it.
     */
    private val endNodes: MutableList<MutableList<Node>> = mutableListOf()
    /**
     * One AnchorNode per group for its first point, created lazily in placeObject and removed by
     * group index in removeMeasurement; it is also the parent of the preview line nodes.
     */
    private var anchorNodeList: MutableList<AnchorNode>? = null

    // 是否发现平面
    private var placeFound = false

    // 中心点的TextView
    var faceToCameraNode: FaceToCameraNode? = null
    /**
     * Preview line nodes reused on every frame by MeasureLineConsumer. Both get the same cube, are
     * parented to the current group's first AnchorNode, and are dropped by clearPreviewNodes or
     * removeMeasurement.
     */
    var node1: Node? = null
    var node2: Node? = null


    // 屏幕中心点对应的碰撞点
    private var mHitResult: HitResult? = null
    /**
     * Centre marker sphere under the scene root. Because it is a direct child of the scene, its
     * local position is also its world position.
     */
    var pointNode: Node? = null
    /**
     * Marker material created once through PointMaterialConsumer and then recoloured in place by
     * updatePointMarker.
     */
    var material: Material? = null
    var modelRenderable: ModelRenderable? = null
    // 实时测距的TextView
    var viewRenderable: ViewRenderable? = null

    /**
     * Runs once per rendered frame. Plane detection is reported to mRulerActivity only once,
     * guarded by placeFound, and can be triggered either by a tracked updated plane or by the
     * first placeable centre hit.
     */
    override fun onUpdate(frameTime: FrameTime) {
        super.onUpdate(frameTime)
        planeDiscoveryController.hide()
        val frame = arSceneView.arFrame ?: return
        // 发现平面
        if (mRulerActivity != null && !placeFound) {
            for (plane in frame.getUpdatedTrackables(Plane::class.java)) {
                if (plane.trackingState == TrackingState.TRACKING) {
                    mRulerActivity?.findPlace()
                    placeFound = true
                    break
                }
            }
        }
        // Hit test from the center of the screen.
        var pointWorldLocation = arSceneView
            .scene.camera.screenPointToRay(centerX, centerY)
            .getPoint(0.5f)
        // pointWorldLocation defaults to a point 0.5 m along the centre ray, so the marker still
        // has somewhere to sit when nothing is hit; a hit pose replaces it below.
        val allResults = frame
            .hitTest(centerX, centerY)

        // Ends up false only when hits exist but none passes canPlace; updatePointMarker then
        // paints the marker grey instead of green. For example, three hits with none placeable
        // give hit = false.
        var hit = true
        if (allResults.size > 0) {
            hit = false
            // If there is more than one depth point we will choose the first one
            for (i in allResults.indices) {
                val result = allResults[i]
                val trackable = result.trackable
                // Assigned on every pass, so when no result passes canPlace, mHitResult holds the
                // last result and the marker still snaps to that pose.
                mHitResult = result
                if (canPlace(trackable, result)) {
                    if (mRulerActivity != null && !placeFound) {
                        // 找到平面
                        mRulerActivity?.findPlace()
                        placeFound = true
                    }
                    hit = true
                    break
                }
            }
        } else {
            mHitResult = null
        }
        // Below API 24 the frame stops before drawing the marker or the preview.
        // java.util.function.Consumer, which every completion handler here implements, only exists
        // from API 24.
        if (Build.VERSION.SDK_INT < 24) {
            return
        }
        if (mHitResult != null) {
            // 命中平面
            val pos = mHitResult!!.hitPose
            val x = pos.tx()
            val y = pos.ty()
            val z = pos.tz()
            pointWorldLocation = Vector3(x, y, z)
        }
        // The marker is updated before the preview because drawPreviewLine reads pointNode's
        // position as the live end of the line.
        updatePointMarker(mHitResult, hit, pointWorldLocation)
        drawPreviewLine()
    }

    /**
     * Anchors a point at the first placeable centre hit. It does nothing below API 24, without a
     * frame, or when the camera is not tracking.
     */
    override fun addPoint() {
        val frame = arSceneView.arFrame
        val allResults = frame?.hitTest(centerX, centerY)
        // 当Session已经开启跟踪的状态下
        if (Build.VERSION.SDK_INT >= 24 && frame != null && allResults != null && frame.camera.trackingState == TrackingState.TRACKING) {
            for (i in allResults.indices) {
                val result = allResults[i]
                val trackable = result.trackable
                if (canPlace(trackable, result)) {
                    placeObject(result)
                    break
                }
            }
        }
    }

    override fun rollBack() {
        if (anchorInfoLists.size == 0) {
            toast("没有操作记录")
        } else {
            // Only the last group is touched; removeLastPoint either removes its second point or
            // drops the whole group.
            removeLastPoint(anchorInfoLists[anchorInfoLists.size - 1])
        }
        // This is checked after the removal. For example, one complete pair rolled back leaves one
        // group with one point, so the size is 1 and the take-state image is turned off.
        if (anchorInfoLists.size <= 1) { // 去掉这张图就没有点了
            mRulerActivity?.setTakeStateImage(false)
        }
    }

    override fun save() {
        // The bitmap size is twice the centre coordinates, which covers the full view when centerX
        // and centerY are half its width and height.
        val bitmap = Bitmap.createBitmap(
            centerX.toInt() * 2, centerY.toInt() * 2,
            Bitmap.Config.ARGB_8888
        )
        // PixelCopy copies the surface asynchronously, and the result callback runs on the main
        // looper, so building the dialog there is on the UI thread.
        PixelCopy.request(arSceneView as SurfaceView, bitmap, { copyResult ->
            var info = ""
            if (copyResult == PixelCopy.SUCCESS) {
                BitmapUtils.saveImageToGallery(bitmap, {
                    val  prefun = it.absolutePath
                    // Keeps the path from the slash after the first "0/". For example,
                    // /storage/emulated/0/Pictures/a.jpg becomes /Pictures/a.jpg; if "0/" is
                    // absent, indexOf gives -1 and the whole path is kept.
                    val postfun = prefun.substring(prefun.indexOf("0/") + 1)
                    info = "保存成功，保存路径：内部存储$postfun"
                },{
                    info = "保存失败"
                })
            } else {
                info = "保存失败"
            }
            val builder = AlertDialog.Builder(requireContext())
            builder.setTitle("温馨提示")
            builder.setMessage(info)
            builder.setPositiveButton("确定") { _, _ -> }
            builder.show()
        }, Handler(Looper.getMainLooper()))
    }

    /**
     * Each clearPoints call ends by removing its group, so passing the current last index on every
     * pass unwinds all groups. For example, 3 groups are cleared as clearPoints(2), then (1), then
     * (0).
     */
    override fun removeAll() {
        if (anchorInfoLists.size == 0) {
            toast("没有操作记录")
            return
        }
        var i = 0
        val size = anchorInfoLists.size
        while (i < size) {
            clearPoints(anchorInfoLists.size - 1)
            i++
        }
        mRulerActivity?.setTakeStateImage(false)
        mRulerActivity?.goneResultTip()
    }

    private fun placeObject(hitResult: HitResult) {
        // 一个锚点分组代表两个点组成的线, 每次点击的时候判断是否需要新开一个分组
        if (anchorInfoLists.size == 0) {
            // 第一次时对于集合分组的处理
            anchorInfoLists.add(mutableListOf())
        } else {
            // 判断是否需要新开线
            val allPointsOld = anchorInfoLists[anchorInfoLists.size - 1]
            // A full pair closes the group. For example, [[a,b]] plus a new tap becomes
            // [[a,b],[c]], while [[a]] plus a tap becomes [[a,b]].
            if (allPointsOld.size == 2) {
                anchorInfoLists.add(mutableListOf())
            }
        }
        val anchorInfo = AnchorInfoBean()
        anchorInfo.dataText = ""
        // The bean keeps its own anchor; the first point's AnchorNode below makes a second anchor
        // from the same hit, and removeMeasurement detaches both.
        anchorInfo.anchor = hitResult.createAnchor()
        anchorInfo.length = 0.0

        // 当前保存锚点的线集合
        val currentLineSize = anchorInfoLists.size - 1
        val allPointsTemp = anchorInfoLists[currentLineSize]
        allPointsTemp.add(anchorInfo)
        if (allPointsTemp.size > 1) {
            // 进行两点之间的计算
            val secondAnchor: Anchor = allPointsTemp[allPointsTemp.size - 1].anchor!!
            val lastSecondAnchor: Anchor = allPointsTemp[allPointsTemp.size - 2].anchor!!
            val pose1 = secondAnchor.pose
            val pose0 = lastSecondAnchor.pose
            val dx0 = pose1.tx() - pose0.tx()
            val dy0 = pose1.ty() - pose0.ty()
            val dz0 = pose1.tz() - pose0.tz()
            // Euclidean distance in metres. For example, dx = 0.3, dy = 0 and dz = 0.4 give 0.5,
            // which the labels show as 50.00CM.
            val distance = kotlin.math.sqrt((dx0 * dx0 + dy0 * dy0 + dz0 * dz0).toDouble()) // 米
            anchorInfo.length = distance
            drawLine(lastSecondAnchor, secondAnchor, distance)
            mRulerActivity?.setTakeStateImage(true)
            mRulerActivity?.showDistance(anchorInfo.length)
            mRulerActivity?.measureState(3)
            // The pair is complete, so the live preview line and label are no longer needed.
            clearPreviewNodes()
        } else { //第一个点
            mRulerActivity?.measureState(2)
            val anchorNode = AnchorNode(hitResult.createAnchor())
            anchorNode.parent = arSceneView.scene
            if (anchorNodeList == null) anchorNodeList = mutableListOf()
            anchorNodeList!!.add(anchorNode)
            // The first point's sphere is attached once the material future completes, at index
            // currentLineSize in sphereNodes.
            MaterialFactory.makeOpaqueWithColor(
                context,
                com.google.ar.sceneform.rendering.Color(0.33f, 0.87f, 0.0f)
            )
                .thenAccept(AnchorSphereCopyConsumer(anchorNode, currentLineSize))
        }
    }

    /**
     * Called with the earlier anchor first, so endNodes holds the earlier point and startNodes the
     * newer one. Each node list grows by one inner list only when it lacks an entry for the
     * current group, which assumes groups are completed in order.
     */
    private fun drawLine(anchor: Anchor, anchor2: Anchor, d: Double) {
        val endAnchorNode = AnchorNode(anchor)
        val currentLineSize = anchorInfoLists.size - 1
        if (endNodes.size < currentLineSize + 1) {
            endNodes.add(mutableListOf())
        }
        endNodes[currentLineSize].add(endAnchorNode)
        val startAnchorNode = AnchorNode(anchor2)
        if (startNodes.size < currentLineSize + 1) {
            startNodes.add(mutableListOf())
        }
        startNodes[currentLineSize].add(startAnchorNode)
        endAnchorNode.parent = arSceneView.scene
        startAnchorNode.parent = arSceneView.scene

        // 绘制锚点
        MaterialFactory.makeOpaqueWithColor(
            context,
            com.google.ar.sceneform.rendering.Color(0.53f, 0.92f.toFloat(), 0f)
        )
            .thenAccept(AnchorSphereConsumer(startAnchorNode, currentLineSize))

        // 绘制线
        // 获取世界坐标
        val endPos = endAnchorNode.worldPosition
        // World positions are read right after the nodes join the scene, so they reflect the
        // anchors' current poses.
        val startPos = startAnchorNode.worldPosition

        // 两点之间的向量
        val difference = Vector3.subtract(endPos, startPos)
        val future = MaterialFactory.makeOpaqueWithColor(
            context,
            com.google.ar.sceneform.rendering.Color(0.33f, 0.87f, 0.0f)
        )
        val lineRotation = Quaternion.lookRotation(difference.normalized(), Vector3.up())
        future.thenAccept(
            DrawLineMaterialConsumer(
                difference, endAnchorNode, endPos, startPos,
                lineRotation, currentLineSize, d
            )
        )
    }

    /**
     * Removing node1 and node2 from their parents takes the preview line out of the scene; nulling
     * them makes MeasureLineConsumer build new ones for the next group.
     */
    private fun clearPreviewNodes() {
        faceToCameraNode?.let { arSceneView.scene.removeChild(it) }
        faceToCameraNode = null
        node1?.parent?.removeChild(node1)
        node2?.parent?.removeChild(node2)
        node1 = null
        node2 = null
        viewRenderable = null
    }

    /**
     * 连续测量线的预览：上一个点为开始点，中心点 pointNode 为结束点
     */
    private fun drawPreviewLine() {
        // Returns until the current group's sphere consumer has run, because the preview starts
        // from that sphere's parent AnchorNode.
        if (sphereNodes.size == 0 || anchorInfoLists.size == 0 || sphereNodes.size < anchorInfoLists.size) {
            return
        }
        val currentLineSize = anchorInfoLists.size - 1 // 当前的  LineSize

        val sphereNodeList = sphereNodes[currentLineSize] // 当前线段中各点的小球集合
        // 线段还没有开始或者已经完成时不需要预览
        if (sphereNodeList.size == 0 || sphereNodeList.size == 2) {
            return
        }
        // 获取到最后一个点的锚点
        val lineFirst = sphereNodeList[sphereNodeList.size - 1].parent as AnchorNode
        val endPoint = pointNode?.localPosition // 拿到中心点
        val lineFirstLocalPos = lineFirst.localPosition
        // 进行两点之间的计算(勾股计算)
        val startPoint: Vector3 = lineFirstLocalPos
        val dx0 = endPoint!!.x - startPoint.x
        val dy0 = endPoint.y - startPoint.y
        val dz0 = endPoint.z - startPoint.z
        // Both nodes are children of the scene, so their local positions are world positions and
        // this is the live distance in metres.
        val distance = kotlin.math.sqrt((dx0 * dx0 + dy0 * dy0 + dz0 * dz0).toDouble())

        // 获取世界坐标
        val endPos = lineFirst.worldPosition
        val startPos = pointNode!!.worldPosition

        // 两点之间的向量
        val difference = Vector3.subtract(endPos, startPos)
        // A new material is requested on every frame, but MeasureLineConsumer reuses node1, node2
        // and the label instead of adding new nodes.
        val future = MaterialFactory.makeOpaqueWithColor(
            context,
            com.google.ar.sceneform.rendering.Color(0.33f, 0.87f, 0.0f)
        )
        val lineRotation = Quaternion.lookRotation(difference.normalized(), Vector3.up())
        future.thenAccept(
            MeasureLineConsumer(difference, lineFirst, endPos, startPos, lineRotation, distance)
        )
    }

    // 中心点的标记
    private fun updatePointMarker(hitResult: HitResult?, isMoving: Boolean, position: Vector3) {
        var color = com.google.ar.sceneform.rendering.Color(0.33f, 0.87f, 0.0f)
        if (!isMoving) {
            color = com.google.ar.sceneform.rendering.Color(0.8f, 0.8f, 0.8f)
        }
        if (material == null) {
            MaterialFactory.makeOpaqueWithColor(context, color)
                .thenAccept(PointMaterialConsumer(position))
            return
        } else {
            material!!.setFloat3("color", color)
        }
        modelRenderable = ShapeFactory.makeSphere(
            0.01f, Vector3.zero(), material
        )
        if (pointNode != null) { // 存在點
            pointNode!!.localPosition = position
            pointNode!!.renderable = modelRenderable
            return
        }
        pointNode = Node()
        pointNode!!.parent = arSceneView.scene
        pointNode!!.localPosition = position
        pointNode!!.renderable = modelRenderable
    }

    // 撤销最后一个点
    private fun removeLastPoint(list: MutableList<AnchorInfoBean>) {
        // The list passed in is always the last group, so its index is the last index.
        val currentLineSize = anchorInfoLists.size - 1
        if (list.size == 1) { // 只有一个点
            removeMeasurement(currentLineSize)
            return
        } else {
            list.removeAt(list.size - 1).anchor?.detach() // 删除最后的Bean
        }
        // A group has at most one completed pair, so endIndex is 0 here, and the second point's
        // sphere sits at endIndex + 1 = 1.
        val endIndex = endNodes[currentLineSize].size - 1 // 测量的最后一个点
        val lineNode = lineNodes[currentLineSize].removeAt(endIndex) // 最后
        endNodes[currentLineSize][endIndex].removeChild(lineNode)
        val sphereNode =
            sphereNodes[currentLineSize].removeAt(endIndex + 1)
        startNodes[currentLineSize][endIndex].removeChild(sphereNode)
        // Removing both AnchorNodes from the scene also removes the distance label, which hangs
        // off the earlier point's node.
        arSceneView.scene.removeChild(endNodes[currentLineSize].removeAt(endIndex))
        arSceneView.scene.removeChild(startNodes[currentLineSize].removeAt(endIndex))

        // 判断是否只剩第一个点
        if (list.size == 1) {
            if (mRulerActivity != null) {
                mRulerActivity?.measureState(2)
                if (anchorInfoLists.size <= 1) { // 去掉这张图就没有点了
                    mRulerActivity?.goneResultTip()
                } else {
                    val allPointsTemp = anchorInfoLists[anchorInfoLists.size - 2]
                    if (allPointsTemp.size == 2) {
                        mRulerActivity?.showDistance(allPointsTemp[1].length)
                    }
                }
            }
        }
    }

    /**
     * Deletes group currentLineSize from every parallel list. Size checks guard the lists that
     * have no entry for a one-point group, or whose sphere has not arrived yet. Removing the
     * first-point AnchorNode from the scene also removes node1 and node2, since the preview line
     * is parented to it.
     */
    private fun removeMeasurement(currentLineSize: Int) {
        anchorInfoLists.removeAt(currentLineSize).forEach { it.anchor?.detach() }
        // 只有一个点的分组还没有线相关的节点
        if (endNodes.size > currentLineSize) endNodes.removeAt(currentLineSize)
        if (startNodes.size > currentLineSize) startNodes.removeAt(currentLineSize)
        if (lineNodes.size > currentLineSize) lineNodes.removeAt(currentLineSize)
        if (sphereNodes.size > currentLineSize) sphereNodes.removeAt(currentLineSize)
        faceToCameraNode?.let { arSceneView.scene.removeChild(it) }
        faceToCameraNode = null
        node1 = null
        node2 = null
        viewRenderable = null
        arSceneView.scene.removeChild(anchorNodeList!![currentLineSize])
        anchorNodeList!!.removeAt(currentLineSize).anchor?.detach()
        mRulerActivity?.measureState(1)
    }

    /**
     * Uses the same unwinding as removeLastPoint, repeated. For a pair, the first pass removes the
     * second point, its line and its nodes, and the second pass finds one point left and removes
     * the whole group through removeMeasurement.
     */
    private fun clearPoints(i: Int) {
        val list = anchorInfoLists[i]
        var j = 0
        val size = list.size
        while (j < size) {
            j++
            if (list.size == 1) {
                removeMeasurement(i)
                return
            } else {
                list.removeAt(list.size - 1).anchor?.detach() // 删除最后的Bean
            }
            val endIndex = endNodes[i].size - 1 // 测量的最后一个点
            val lineNode = lineNodes[i].removeAt(endIndex) // 最后
            endNodes[i][endIndex].removeChild(lineNode)
            val sphereNode =
                sphereNodes[i].removeAt(endIndex + 1)
            startNodes[i][endIndex].removeChild(sphereNode)
            arSceneView.scene.removeChild(endNodes[i].removeAt(endIndex))
            arSceneView.scene.removeChild(startNodes[i].removeAt(endIndex))
        }
    }

    /**
     * 第一个点的小球
     */
    inner class AnchorSphereCopyConsumer(private val anchorNode: AnchorNode, private val i: Int) :
        Consumer<Material> {
        /**
         * Builds a 1 cm sphere at the first point's AnchorNode. It grows sphereNodes by one list
         * at most, so it relies on group i-1 already having a list.
         */
        override fun accept(t: Material) {
            val modelRenderable: ModelRenderable = ShapeFactory.makeSphere(
                0.01f, Vector3.zero(),
                t
            )
            val sphereNode = Node()
            sphereNode.parent = anchorNode
            sphereNode.localPosition = Vector3.zero()
            sphereNode.renderable = modelRenderable
            if (sphereNodes.size < i + 1) {
                sphereNodes.add(mutableListOf())
            }
            sphereNodes[i].add(sphereNode)
        }
    }

    inner class DrawLineMaterialConsumer(
        private val difference: Vector3,
        private val anchorNode: AnchorNode,
        private val endPos: Vector3,
        private val startPos: Vector3,
        private val lineRotation: Quaternion,
        private val index: Int,
        private val d: Double
    ) : Consumer<Material> {
        override fun accept(t: Material) {
            // The line is a cube 1 mm by 1 mm by the segment length, centred on the midpoint and
            // rotated along the segment.
            val model = ShapeFactory.makeCube(
                Vector3(
                    0.001f,
                    0.001f, difference.length()
                ), Vector3.zero(), t
            )
            // labelNode and lineNode share the same cube. Only lineNode is tracked in lineNodes;
            // labelNode carries the distance label and leaves the scene with its parent
            // AnchorNode.
            val labelNode = Node()
            labelNode.parent = anchorNode
            labelNode.renderable = model
            labelNode.worldPosition = Vector3.add(endPos, startPos).scaled(.5f)
            labelNode.worldRotation = lineRotation
            val lineNode = Node()
            lineNode.parent = anchorNode
            lineNode.renderable = model
            lineNode.setWorldPosition(Vector3.add(endPos, startPos).scaled(.5f))
            lineNode.worldRotation = lineRotation
            if (lineNodes.size < index + 1) {
                lineNodes.add(mutableListOf())
            }
            val lineNodeList = lineNodes[index]
            lineNodeList.add(lineNode)
            ViewRenderable.builder()
                .setView(requireContext(), com.feisukj.ruler.R.layout.renderable_text)
                .build()
                .thenAccept(DistanceLabelConsumer(labelNode))
        }

        inner class DistanceLabelConsumer(private val node: Node) : Consumer<ViewRenderable> {
            /**
             * Shows d in centimetres with two decimals. If the view is not a TextView, the cast
             * error is printed and the label node is still attached, rotated 90° about y and
             * raised 1 cm.
             */
            override fun accept(viewRenderable: ViewRenderable?) {
                var layout: TextView? = null
                try {
                    layout = viewRenderable?.view as TextView
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (layout != null) {
                    layout.text = String.format("%.2fCM", d * 100)
                }
                viewRenderable?.isShadowCaster = false
                val faceNode = FaceToCameraNode().apply {
                    this.parent = node
                }
                faceNode.localRotation = Quaternion.axisAngle(Vector3(0f, 1f, 0f), 90f)
                faceNode.localPosition = Vector3(0f, 0.01f, 0f)
                faceNode.renderable = viewRenderable
            }
        }

    }

    inner class AnchorSphereConsumer(private val anchorNode: AnchorNode, private val index: Int) : Consumer<Material> {
        /**
         * Places the second point's sphere on the newer AnchorNode, which becomes index 1 of
         * sphereNodes[index] after the first point's sphere.
         */
        override fun accept(t: Material) {
            val modelRenderable: ModelRenderable = ShapeFactory.makeSphere(
                0.01f, Vector3.zero(),
                t
            )
            val sphereNode = Node()
            sphereNode.parent = anchorNode
            sphereNode.localPosition = Vector3.zero()
            sphereNode.renderable = modelRenderable
            if (sphereNodes.size < index + 1) {
                sphereNodes.add(mutableListOf())
            }
            sphereNodes[index].add(sphereNode)
        }
    }

    inner class PointMaterialConsumer(private val position: Vector3) : Consumer<Material> {
        /**
         * Stores the material so updatePointMarker recolours it instead of requesting a new one.
         * The marker is placed at the position captured when the request was made.
         */
        override fun accept(t: Material) {
            material = t
            if (modelRenderable == null) {
                modelRenderable = ShapeFactory.makeSphere(
                    0.01f, Vector3.zero(),
                    material
                )
            }
            if (pointNode != null) { // 存在點
                pointNode?.localPosition = position
                pointNode?.renderable = modelRenderable
                return
            }
            pointNode = Node()
            pointNode?.parent = arSceneView.scene
            pointNode?.localPosition = position
            pointNode?.renderable = modelRenderable
        }
    }

    // 预览线及实时测距文字
    inner class MeasureLineConsumer(
        private val difference: Vector3,
        private val anchorNode: AnchorNode,
        private val endPos: Vector3,
        private val startPos: Vector3,
        private val lineRotation: Quaternion,
        private val d: Double
    ) : Consumer<Material> {

        /**
         * node1 and node2 are created once under the group's first AnchorNode and then only get a
         * new cube, position and rotation. The label is not at the line's midpoint: it sits 0.5 m
         * along the centre ray, raised 1 cm.
         */
        override fun accept(t: Material) {
            val model = ShapeFactory.makeCube(
                Vector3(0.001f, 0.001f, difference.length()),
                Vector3.zero(), t
            )
            if (node1 == null) {
                node1 = Node()
                node1?.parent = anchorNode
            }
            node1?.renderable = model
            node1?.worldPosition = Vector3.add(endPos, startPos).scaled(.5f)
            node1?.worldRotation = lineRotation
            if (node2 == null) {
                node2 = Node()
                node2?.parent = anchorNode
            }
            node2?.renderable = model
            node2?.worldPosition = Vector3.add(endPos, startPos).scaled(.5f)
            node2?.worldRotation = lineRotation

            // 获取屏幕中心点的世界坐标系
            val camera = arSceneView.scene.camera
            val ray = camera.screenPointToRay(centerX, centerY)
            val point = ray.getPoint(0.5f)
            // Until the first ViewRenderable arrives, every frame starts another build. Later
            // frames only rewrite the text of the existing renderable.
            if (viewRenderable == null) {
                ViewRenderable.builder()
                    .setView(requireContext(), com.feisukj.ruler.R.layout.renderable_text)
                    .build()
                    .thenAccept(PointLabelConsumer(point))
            } else { // 在渲染的同时改动文字的变更
                var layout: TextView? = null
                try {
                    layout = viewRenderable!!.view as TextView
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (layout != null) {
                    layout.text = String.format("%.2fCM", d * 100)
                }
                viewRenderable?.isShadowCaster = false

                // faceToCameraNode is a child of the scene, so its local position is a world
                // position.
                if (faceToCameraNode == null) {
                    faceToCameraNode = FaceToCameraNode()
                    faceToCameraNode?.parent = arSceneView.scene
                }
                faceToCameraNode?.localRotation = Quaternion.axisAngle(Vector3(0f, 1f, 0f), 90f)
                faceToCameraNode?.localPosition =
                    Vector3.add(point, Vector3(0f, 0.01f, 0f)) // 在世界坐标的基础上进行添加
                faceToCameraNode?.renderable = viewRenderable
            }
        }

        inner class PointLabelConsumer(private val point: Vector3) : Consumer<ViewRenderable> {
            /**
             * Keeps only the first renderable that arrives, so builds started on later frames
             * before then do not replace it. The label and its node are then set up the same way
             * as in the update branch.
             */
            override fun accept(viewRenderable: ViewRenderable?) {
                if (this@DistanceArFragment.viewRenderable == null) {
                    this@DistanceArFragment.viewRenderable = viewRenderable
                }
                var layout: TextView? = null
                try {
                    layout = this@DistanceArFragment.viewRenderable!!.view as TextView
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (layout != null) {
                    layout.text = String.format("%.2fCM", d * 100)
                }
                this@DistanceArFragment.viewRenderable?.isShadowCaster = false
                // 在场景中添加文字
                if (faceToCameraNode == null) {
                    faceToCameraNode = FaceToCameraNode()
                    faceToCameraNode?.parent = arSceneView.scene
                }
                faceToCameraNode?.localRotation = Quaternion.axisAngle(Vector3(0f, 1f, 0f), 90f)
                faceToCameraNode?.localPosition =
                    Vector3.add(point, Vector3(0f, 0.01f, 0f)) // 在世界坐标的基础上进行添加
                faceToCameraNode?.renderable = this@DistanceArFragment.viewRenderable
            }
        }
    }

}
