/*
 * Lets the user tap out a polygon on detected AR planes and reports its area. Each frame, onUpdate
 * hit-tests the screen center, moves a sphere cursor there and redraws a preview line with a live
 * length label from the newest vertex to the cursor. Once three points exist, the cursor snaps to
 * the first vertex. addPoint turns the cursor into an anchor, and addAnchorBean joins it to the
 * previous anchor with a measured segment; a tap while snapped closes the polygon and sends the
 * segment start vertices to the area calculation. Spheres, lines and labels are built
 * asynchronously, so the node lists fill in callback order, and rollBack and removeAll undo
 * segments by matching indices across those lists.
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
import com.ixravo.module_ruler.utils.AreaUtils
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
import com.google.ar.sceneform.rendering.Color
import com.google.ar.sceneform.rendering.Material
import com.google.ar.sceneform.rendering.MaterialFactory
import com.google.ar.sceneform.rendering.ModelRenderable
import com.google.ar.sceneform.rendering.ShapeFactory
import com.google.ar.sceneform.rendering.ViewRenderable
import com.valrobex.base.util.toast
import java.util.function.Consumer

class AreaArFragment : BaseMyArFragment() {
    /**
     * One bean per accepted tap, in order. Closing the polygon appends a bean that reuses the
     * first anchor, so n vertices end up as n+1 beans.
     */
    var anchorInfoBeans: ArrayList<AnchorInfoBean> = arrayListOf()

    /**
     * Index k holds the second line node of segment k. Its labelled twin is not listed; it leaves
     * the scene with its parent start anchor node.
     */
    var nodeList1: ArrayList<Node> = arrayListOf()//连线
    /**
     * Index 0 is the first vertex sphere and index k+1 is the end sphere of segment k, which is
     * why undo removes lastIndex + 1.
     */
    var nodeList2: ArrayList<Node> = arrayListOf()//顶点
    /**
     * After closing, these start nodes are exactly the polygon vertices in tap order, one per
     * segment.
     */
    var nodeList3: ArrayList<Node> = arrayListOf()//线段起点锚点，用来计算面积的
    var nodeList4: ArrayList<Node> = arrayListOf()//线段终点锚点

    var mModelRenderable: ModelRenderable? = null
    /**
     * Shared cursor material. It stays null until the first CursorMaterialConsumer runs, and its
     * color is rewritten every frame after that.
     */
    var mMaterial: Material? = null

    /**
     * Set when the polygon closes. While it is set the preview line is hidden, and the next placed
     * point starts a new measurement.
     */
    var measureComplete = false
    /**
     * Written by snapToFirstAnchor each frame. addPoint reads it to choose between closing the
     * polygon and placing a new vertex.
     */
    var closeToStart = false

    /**
     * The two preview line nodes, reused across frames and reparented to the newest vertex each
     * time.
     */
    var node1: Node? = null
    var node2: Node? = null

    /**
     * Keeps findPlace from being sent to the activity more than once.
     */
    var placeFound: Boolean = false

    /**
     * The hit result last examined in onUpdate. It can be a hit that canPlace rejected, and
     * updateCursor still uses its pose.
     */
    var mHitResult: HitResult? = null

    var cursorNode: Node? = null
    /**
     * Anchor node of the first vertex. Snapping, closing and clearAll all work through it.
     */
    var mAnchorNode: AnchorNode? = null

    /**
     * Preview label renderable and its scene node, shared by PreviewLineConsumer and
     * PreviewLabelConsumer.
     */
    var viewRenderable: ViewRenderable? = null
    var faceToCameraNode: FaceToCameraNode? = null

    override fun onUpdate(frameTime: FrameTime) {
        super.onUpdate(frameTime)
        getPlaneDiscoveryController().hide()

        val arSceneView = arSceneView
        // Until ARCore delivers a frame, nothing is updated.
        val arFrame = arSceneView.arFrame ?: return

        // 发现平面 检测到第一个平面通知Activity 更新描述信息
        if (mRulerActivity != null
            && !placeFound
        ) {
            // Only trackables updated in this frame are scanned; the first one that is tracking
            // counts as a found plane.
            var planeDiscovered = false
            for (plane in arFrame.getUpdatedTrackables(Plane::class.java)) {
                if (plane.trackingState === com.google.ar.core.TrackingState.TRACKING) {
                    planeDiscovered = true
                    break
                }
            }
            if (planeDiscovered) {
                mRulerActivity?.findPlace()
                placeFound = true
            }
        }

        val ray = arSceneView.scene!!.camera
            .screenPointToRay(centerX, centerY)

        // A point 0.5 along the center ray. It is the cursor position used when the center has no
        // hit result at all.
        val point = ray.getPoint(0.5f)

        // 屏幕中心位置 找到可放置的点
        val hitTestResults = arFrame.hitTest(centerX, centerY)
        var hit = false
        if (hitTestResults.isNotEmpty()) {
            // Results are walked in order and the loop stops at the first placeable one. If none
            // qualifies, mHitResult ends on the last result and hit stays false, so the cursor
            // sits on that pose in grey.
            for (hitResult in hitTestResults) {
                val trackable = hitResult.trackable
                mHitResult = hitResult

                if (canPlace(trackable, hitResult)) {
                    // 第一个可放置的平面 通知Activity
                    if (mRulerActivity != null && !placeFound) {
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

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            updateCursor(mHitResult, hit,point)

            updatePreviewLine()
        }
    }


    override fun addPoint() {
        val arFrame = arSceneView.arFrame ?: return


        // The cursor was snapped to the first vertex on the last frame. The new bean reuses the
        // first anchor, so addAnchorBean draws the closing segment back to it.
        if (closeToStart) {
            val anchorInfoBean = AnchorInfoBean()
            anchorInfoBean.dataText = ""
            anchorInfoBean.anchor = mAnchorNode!!.anchor
            anchorInfoBean.length = 0.0

            addAnchorBean(anchorInfoBean)

            measureComplete = true
            closeToStart = false
            showAreaResult()

            mRulerActivity?.measureState(3)
            return
        } else {
            val hitTestResults = arFrame.hitTest(centerX, centerY)

            // The tap is ignored while the camera is not tracking.
            if (arFrame.camera.trackingState != TrackingState.TRACKING)
                return

            // Only the first placeable hit becomes an anchor.
            for (hitTestResult in hitTestResults) {
                val trackable = hitTestResult.trackable
                if (canPlace(trackable, hitTestResult)) {
                    addAnchorFromHit(hitTestResult)
                    return
                }
            }

        }

    }


    override fun rollBack() {
        when (anchorInfoBeans.size) {
            0 -> {
                toast("没有操作记录")
            }
            1 -> {
                clearAll()
            }
            else -> {
                // With two or more beans, only the newest segment is undone: its bean, its listed
                // line node, its end sphere and its pair of anchor nodes.
                anchorInfoBeans.removeAt(anchorInfoBeans.size - 1)

                val lastIndex = nodeList3.size - 1
                val lastNode = nodeList3[lastIndex]
                val lastNode1 = nodeList1.removeAt(lastIndex)

                // The labelled twin line node stays attached to lastNode and leaves the scene when
                // lastNode is removed below.
                lastNode.removeChild(lastNode1)

                val lastNode2 = nodeList4[lastIndex]
                // nodeList2 is one longer than the segment lists because it also holds the first
                // vertex sphere, so this segment's end sphere sits at lastIndex + 1.
                val lastNode3 = nodeList2.removeAt(lastIndex + 1)
                lastNode2.removeChild(lastNode3)

                arSceneView.scene.removeChild(nodeList3.removeAt(lastIndex))
                arSceneView.scene.removeChild(nodeList4.removeAt(lastIndex))

                mRulerActivity?.setTakeStateImage(false)
                mRulerActivity?.goneResultTip()
                mRulerActivity?.measureState(2)
                // Undoing the closing segment reopens the polygon, so snapping and the preview
                // line work again.
                measureComplete = false
            }
        }
    }

    override fun save() {
        // Width and height are twice the hit-test center coordinates. For example, a center of 540
        // by 1170 gives a 1080 x 2340 bitmap.
        val bitmap = Bitmap.createBitmap(
            centerX.toInt() * 2,
            centerY.toInt() * 2,
            Bitmap.Config.ARGB_8888
        )

        // PixelCopy copies the rendered surface of arSceneView, cast to SurfaceView. The result
        // callback is posted to the main looper through the Handler, which is where the dialog is
        // built.
        PixelCopy.request(
            (arSceneView as SurfaceView),
            bitmap,
            {
                var messageAlert = ""
                if (it == PixelCopy.SUCCESS) {
                    BitmapUtils.saveImageToGallery(bitmap, {
                        val absolutePath = it.absolutePath
                        // The path is cut after the first "0/":
                        // "/storage/emulated/0/Pictures/a.jpg" becomes "/Pictures/a.jpg". Without
                        // "0/", indexOf gives -1 and the whole path is kept.
                        val saveText =
                            absolutePath.substring(absolutePath.indexOf("0/") + 1)
                        messageAlert =
                            "保存成功，保存路径：内部存储${saveText}"
                    }, {
                        messageAlert = "保存失败"
                    })
                } else {
                    messageAlert = "保存失败"
                }
                // The dialog shows messageAlert as it stands once saveImageToGallery has returned.
                AlertDialog.Builder(requireContext())
                    .setTitle("温馨提示")
                    .setMessage(messageAlert)
                    .setPositiveButton("确定") { _, _ ->
                    }.show()
            }, Handler(Looper.getMainLooper())
        )
    }


    /**
     * Full reset, reached when only the first vertex is left. No segment anchor nodes exist then,
     * so the first anchor node and the label node are the only scene children this method removes.
     */
    private fun clearAll() {
        anchorInfoBeans.clear()
        nodeList1.clear()
        nodeList2.clear()
        nodeList3.clear()
        nodeList4.clear()


        // The label node hangs directly on the scene, so it needs its own removal.
        if (faceToCameraNode != null) {
            arSceneView.scene.removeChild(faceToCameraNode)
            faceToCameraNode = null
        }
        node1 = null
        node2 = null
        viewRenderable = null

        arSceneView.scene.removeChild(mAnchorNode)

        mRulerActivity?.measureState(1)
    }

    private fun addAnchorFromHit(hitTestResult: HitResult?) {
        val anchorInfoBean = AnchorInfoBean()
        anchorInfoBean.dataText = ""
        // Creates a new ARCore anchor at the hit pose.
        anchorInfoBean.anchor = hitTestResult!!.createAnchor()
        anchorInfoBean.length = 0.0

        // A tap after closing starts over: the old polygon is removed before the new first vertex
        // is added.
        if (measureComplete) {
            removeAll()
            measureComplete = false
        }

        addAnchorBean(anchorInfoBean)
    }

    private fun addAnchorBean(anchorInfoBean: AnchorInfoBean) {
        anchorInfoBeans.add(anchorInfoBean)

        // Distance in ARCore world units (meters). Poses (0,0,0) and (0.3,0,0.4) give 0.5, which
        // is shown as 50.00CM. A missing pose counts as 0 on each axis.
        if (anchorInfoBeans.size > 1) {
            val currentAnchor = anchorInfoBeans[anchorInfoBeans.size - 1].anchor
            val lastAnchor = anchorInfoBeans[anchorInfoBeans.size - 2].anchor

            val currentPose = currentAnchor?.pose
            val lastPose = lastAnchor?.pose

            val dx = (currentPose?.tx() ?: 0f) - (lastPose?.tx() ?: 0f)
            val dy = (currentPose?.ty() ?: 0f) - (lastPose?.ty() ?: 0f)
            val dz = (currentPose?.tz() ?: 0f) - (lastPose?.tz() ?: 0f)

            val length = Math.sqrt((dx * dx + dy * dy + dz * dz).toDouble())

            anchorInfoBean.length = length
            addSegment(lastAnchor, currentAnchor, length)

            mRulerActivity?.setTakeStateImage(true)
        } else {

            // First vertex: no segment yet. Instead, the first anchor node is set up, and snapping
            // and closing later refer to it.
            mRulerActivity?.measureState(2)

            // 添加一个锚点 链接到场景上
            mAnchorNode = AnchorNode(anchorInfoBean.anchor)
            mAnchorNode!!.setParent(arSceneView.scene)
            // The vertex sphere is built asynchronously. AnchorPointConsumer reads mAnchorNode
            // when it runs, not at this point.
            MaterialFactory.makeOpaqueWithColor(
                context,
                Color(0.33f, 0.87f, 0f)
            )
                .thenAccept(AnchorPointConsumer())
        }
    }

    /**
     * Each segment gets its own pair of anchor nodes, even where it shares an anchor with a
     * neighbour. Undo removes that pair from the scene, and the segment's line and label nodes go
     * with it.
     */
    private fun addSegment(anchor1: Anchor?, anchor2: Anchor?, length: Double) {

        val anchorNode1 = AnchorNode(anchor1)
        nodeList3.add(anchorNode1)
        val anchorNode2 = AnchorNode(anchor2)
        nodeList4.add(anchorNode2)


        anchorNode1.setParent(arSceneView.scene)
        anchorNode2.setParent(arSceneView.scene)

        // End-point sphere, lighter green. PointMaterialConsumer appends it to nodeList2 when the
        // material is ready.
        MaterialFactory.makeOpaqueWithColor(
            context,
            Color(0.53f, 0.92f, 0f)
        )

            .thenAccept(PointMaterialConsumer(anchorNode2))

        // World positions are read right after parenting. difference points from end to start, and
        // lookRotation turns its direction into the line's orientation.
        val point1 = anchorNode1.worldPosition
        val point2 = anchorNode2.worldPosition
        val difference = Vector3.subtract(point1, point2)
        MaterialFactory.makeOpaqueWithColor(
            context,
            Color(0.33f, 0.87f, 0f)
        )
            .thenAccept(
                LineMaterialConsumer(
                    difference,
                    anchorNode1,
                    point1,
                    point2,
                    Quaternion.lookRotation(difference.normalized(), Vector3.up()),
                    length
                )
            )
    }

    private fun updatePreviewLine() {
        // With no vertex sphere yet (nothing placed, or its material still loading), there is
        // nothing to draw a preview from.
        if (nodeList2.size == 0) return

        // 测量完成后移除预览连线和距离标签
        if (measureComplete) {
            if (node1 != null) {
                mAnchorNode!!.removeChild(node1)
                node1 = null
            }
            if (node2 != null) {
                mAnchorNode!!.removeChild(node2)
                node2 = null
            }
            if (faceToCameraNode != null) {
                arSceneView.scene.removeChild(faceToCameraNode)
                faceToCameraNode = null
            }
            // Clearing viewRenderable makes the next preview build a fresh label.
            viewRenderable = null
            return
        }

        // 最后一个顶点到光标的预览连线
        val lastAnchorNode = nodeList2[nodeList2.size - 1].parent as AnchorNode?
        val cursorPosition = cursorNode!!.localPosition
        // The newest vertex is the parent of the last sphere in nodeList2. Both it and the cursor
        // hang on the scene, so local positions equal world positions here. A cursor 0.3 from the
        // vertex shows 30.00CM.
        val anchorPosition = lastAnchorNode!!.localPosition
        val dx = cursorPosition.x - anchorPosition.x
        val dy = cursorPosition.y - anchorPosition.y
        val dz = cursorPosition.z - anchorPosition.z
        val length = Math.sqrt((dx * dx + dy * dy + dz * dz).toDouble())

        val point1 = lastAnchorNode.worldPosition
        val point2 = cursorNode!!.worldPosition
        val difference = Vector3.subtract(point1, point2)
        // A new material is requested every frame, while PreviewLineConsumer reuses node1, node2
        // and the label.
        MaterialFactory.makeOpaqueWithColor(
            context,
            Color(0.33f, 0.87f, 0f)
        )
            .thenAccept(
                PreviewLineConsumer(
                    difference,
                    lastAnchorNode,
                    point1,
                    point2,
                    Quaternion.lookRotation(difference.normalized(), Vector3.up()),
                    length
                )
            )
    }

    /**
     * Builds a 1 mm by 1 mm box as long as the segment, centred on its midpoint. The rotation
     * aligns the box's z axis with the segment.
     */
    inner class LineMaterialConsumer(
        private val difference: Vector3,
        private val anchorNode: AnchorNode,
        private val point1: Vector3,
        private val point2: Vector3,
        private val quaternion: Quaternion,
        private val length: Double
    ) :
        Consumer<Material> {
        override fun accept(material: Material) {
            val mModelRenderable = ShapeFactory.makeCube(
                Vector3(0.001f, 0.001f, difference.length()),
                Vector3.zero(), material
            )

            // 连接两个锚点
            val cuboid2 = Node()
            // This copy carries the distance label and is not listed. It is removed together with
            // its parent anchor node.
            cuboid2.setParent(anchorNode)
            cuboid2.renderable = mModelRenderable
            cuboid2.worldPosition = Vector3.add(point1, point2).scaled(.5f)
            cuboid2.worldRotation = quaternion

            // 第二个连线节点 存入nodeList1 回退时移除
            val cuboid = Node()
            cuboid.setParent(anchorNode)
            cuboid.renderable = mModelRenderable
            cuboid.worldPosition = Vector3.add(point1, point2).scaled(.5f)
            cuboid.worldRotation = quaternion

            // Only this copy is listed, so undo can detach it by index.
            nodeList1.add(cuboid)

            ViewRenderable.builder().setView(requireContext(), com.feisukj.ruler.R.layout.renderable_text)
                .build()
                // 设置距离
                .thenAccept(
                    LineLabelConsumer(cuboid2)
                )
        }

        /**
         * length here is the enclosing LineMaterialConsumer's value.
         */
        inner class LineLabelConsumer(private val node: Node) :
            Consumer<ViewRenderable> {
            override fun accept(viewRenderable: ViewRenderable?) {
                var textView: TextView? = null

                try {
                    // If the layout root is not a TextView, the cast throws and the stack trace is
                    // printed; the label then shows the layout without a number.
                    textView = viewRenderable!!.view as TextView
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                if (textView != null) {
                    // Meters times 100: 0.5 becomes "50.00CM". String.format uses the default
                    // locale, so the decimal separator follows it.
                    textView.text = String.format("%.2fCM", length * 100)
                }
                viewRenderable?.isShadowCaster = false
                val faceToCameraNode = FaceToCameraNode()
                faceToCameraNode.setParent(node)
                // The label is turned 90° about y and lifted 1 cm above the line node.
                faceToCameraNode.localRotation =
                    Quaternion.axisAngle(Vector3(0f, 1f, 0f), 90f)
                faceToCameraNode.localPosition = Vector3(0f, 0.01f, 0f)
                faceToCameraNode.renderable = viewRenderable
            }
        }
    }

    /**
     * Adds a 1 cm radius sphere at the origin of a segment's end anchor node. It is appended to
     * nodeList2 in the order that material requests complete.
     */
    inner class PointMaterialConsumer(private val anchorNode: AnchorNode) :
        Consumer<Material> {
        override fun accept(material: Material) {
            val sphereRenderable = ShapeFactory.makeSphere(
                0.01f,
                Vector3.zero(),
                material
            )
            val pointNode = Node()
            pointNode.setParent(anchorNode)
            pointNode.localPosition = Vector3.zero()
            pointNode.renderable = sphereRenderable

            nodeList2.add(pointNode)
        }
    }

    /**
     * Same sphere for the first vertex. It is attached to whatever mAnchorNode holds when the
     * material arrives.
     */
    inner class AnchorPointConsumer : Consumer<Material> {
        override fun accept(material: Material) {
            val sphereRenderable = ShapeFactory.makeSphere(
                0.01f,
                Vector3.zero(),
                material
            )
            val pointNode = Node()
            pointNode.setParent(mAnchorNode)
            pointNode.localPosition = Vector3.zero()
            pointNode.renderable = sphereRenderable

            nodeList2.add(pointNode)
        }
    }

    /**
     * Places the cursor at the hit pose when there is one, otherwise at the default point on the
     * center ray, after snapping.
     */
    private fun updateCursor(hitTestResult: HitResult?, hit: Boolean,default: Vector3) {
        val color: Color =
            if (hit) {
                Color(0.33f, 0.87f, 0f)
            } else {
                Color(0.8f, 0.8f, 0.8f)
            }

        var point: Vector3?
        if (hitTestResult != null) {
            point = Vector3(
                hitTestResult.hitPose.tx(),
                hitTestResult.hitPose.ty(),
                hitTestResult.hitPose.tz()
            )
        } else {
            point = default
        }
        point = snapToFirstAnchor(point)

        // Until the first material arrives, each frame requests another one, and
        // CursorMaterialConsumer places the cursor at that frame's point.
        if (mMaterial == null) {
            // 构建球体
            MaterialFactory.makeOpaqueWithColor(context, color)
                .thenAccept(CursorMaterialConsumer(point))
        } else {
            // Recolors the shared material and builds a new sphere renderable every frame.
            mMaterial!!.setFloat3(MaterialFactory.MATERIAL_COLOR, color)
            mModelRenderable = ShapeFactory.makeSphere(0.01f, Vector3.zero(), mMaterial)

            if (cursorNode != null) {
                cursorNode!!.localPosition = point
                cursorNode!!.renderable = mModelRenderable
            } else {
                cursorNode = Node()
                cursorNode!!.setParent(arSceneView.scene)
                cursorNode!!.localPosition = point
                cursorNode!!.renderable = mModelRenderable
            }

        }
    }

    /**
     * Keeps the material it is given as mMaterial; later deliveries overwrite mMaterial. The
     * sphere is made only if none exists yet, and the point is the cursor position at request
     * time.
     */
    inner class CursorMaterialConsumer(private val point: Vector3) :
        Consumer<Material> {
        override fun accept(material: Material) {
            mMaterial = material
            if (mModelRenderable == null)
                mModelRenderable =
                    ShapeFactory.makeSphere(0.01f, Vector3.zero(), material)

            if (cursorNode != null) {
                cursorNode!!.localPosition = point
                cursorNode!!.renderable = mModelRenderable
            } else {
                cursorNode = Node()
                cursorNode!!.setParent(arSceneView.scene)
                cursorNode!!.localPosition = point
                cursorNode!!.renderable = mModelRenderable
            }
        }
    }


    /**
     * Snapping works only while the polygon is open and has at least three beans, so a closed
     * polygon has at least three sides.
     */
    fun snapToFirstAnchor(vector3: Vector3): Vector3 {
        if (anchorInfoBeans.size < 3 || measureComplete) {
            closeToStart = false
            return vector3
        }
        // mAnchorNode hangs on the scene, so its local position is in the same world frame as the
        // hit pose.
        val firstPoint = mAnchorNode!!.localPosition // 第一个锚点的位置

        // 计算当前点与第一个点之间的距离
        val distance =
            Math.sqrt(((vector3.x - firstPoint!!.x) * (vector3.x - firstPoint.x) +
                    (vector3.y - firstPoint.y) * (vector3.y - firstPoint.y) +
                    (vector3.z - firstPoint.z) * (vector3.z - firstPoint.z)).toDouble())//把坐标差平方后相加得到距离平方并开平方

        // 如果距离不超过阈值（磁吸生效）
        return if (distance <= 0.03) {
            // The threshold is 0.03: a cursor 0.02 from the first vertex snaps to it, while one
            // 0.04 away does not.
            closeToStart = true
            // 将当前点的坐标设置为第一个点的坐标
            firstPoint
        } else {
            closeToStart = false
            vector3
        }
    }

    /**
     * Draws the preview line from the newest vertex to the cursor and places the live length
     * label.
     */
    inner class PreviewLineConsumer(
        private val difference: Vector3,
        private val anchorNode: AnchorNode,
        private val point1: Vector3,
        private val point2: Vector3,
        private val quaternion: Quaternion,
        private val length: Double
    ) :
        Consumer<Material> {
        override fun accept(material: Material) {

            val mModelRenderable = ShapeFactory.makeCube(
                Vector3(0.001f, 0.001f, difference.length()),
                Vector3.zero(), material
            )

            // 连接最后一个锚点与光标
            if (node1 == null) {
                node1 = Node()
            }
            // setParent moves the reused nodes to the current newest vertex each frame.
            node1!!.setParent(anchorNode)
            node1!!.renderable = mModelRenderable
            node1!!.worldPosition = Vector3.add(point1, point2).scaled(.5f)
            node1!!.worldRotation = quaternion

            // 第二个预览连线节点
            if (node2 == null) {
                node2 = Node()
            }
            node2!!.setParent(anchorNode)
            node2!!.renderable = mModelRenderable
            node2!!.worldPosition = Vector3.add(point1, point2).scaled(.5f)
            node2!!.worldRotation = quaternion

            // The label is placed 0.5 along the center ray and 1 cm up, not at the line midpoint.
            val ray = arSceneView.scene!!.camera
                .screenPointToRay(centerX, centerY)

            val point = ray.getPoint(0.5f)

            // While the layout is loading, each frame starts another build. PreviewLabelConsumer
            // keeps only the first result.
            if (viewRenderable == null) {
                ViewRenderable.builder().setView(requireContext(), com.feisukj.ruler.R.layout.renderable_text)
                    .build()
                    // 设置距离
                    .thenAccept(
                        PreviewLabelConsumer(
                            point
                        )
                    )
            } else {
                // 只更新数据
                var textView: TextView? = null

                try {
                    textView = viewRenderable!!.view as TextView
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                if (textView != null) {
                    textView.text = String.format("%.2fCM", length * 100)
                }

                viewRenderable?.isShadowCaster = false

                // The label node hangs on the scene. It is created once and then reused until
                // clearAll or completion removes it.
                if (faceToCameraNode == null) {
                    faceToCameraNode = FaceToCameraNode()
                    faceToCameraNode!!.setParent(arSceneView.scene)
                }
                faceToCameraNode!!.localRotation =
                    Quaternion.axisAngle(Vector3(0f, 1f, 0f), 90f)
                faceToCameraNode!!.localPosition =
                    Vector3.add(point, Vector3(0f, 0.01f, 0f))
                faceToCameraNode!!.renderable = viewRenderable
            }
        }

        inner class PreviewLabelConsumer(private val point: Vector3) :
            Consumer<ViewRenderable> {
            override fun accept(vRenderable: ViewRenderable?) {
                // Results that arrive after the first are discarded, but they still refresh the
                // kept label with their own frame's length and point.
                if (viewRenderable == null)
                    viewRenderable = vRenderable

                var textView: TextView? = null

                try {
                    textView = viewRenderable!!.view as TextView
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                if (textView != null) {
                    textView.text = String.format("%.2fCM", length * 100)
                }

                viewRenderable?.isShadowCaster = false

                if (faceToCameraNode == null) {
                    faceToCameraNode = FaceToCameraNode()
                    faceToCameraNode!!.setParent(arSceneView.scene)
                }
                faceToCameraNode!!.localRotation =
                    Quaternion.axisAngle(Vector3(0f, 1f, 0f), 90f)
                faceToCameraNode!!.localPosition =
                    Vector3.add(point, Vector3(0f, 0.01f, 0f))
                faceToCameraNode!!.renderable = viewRenderable
            }
        }
    }


    /**
     * Undoes segments from newest to oldest, the same way rollBack does. With n beans, there are
     * n-1 segment removals, and the last iteration calls clearAll; for example, 4 beans give three
     * removals and then the reset.
     */
    override fun removeAll() {
        if (anchorInfoBeans.size == 0) {
            toast("没有操作记录")
            return
        }

        for (i in anchorInfoBeans.indices) {
            if (anchorInfoBeans.size == 1) {
                clearAll()
                break
            }
            anchorInfoBeans.removeAt(anchorInfoBeans.size - 1)

            val lastIndex = nodeList3.size - 1
            val lastNode = nodeList3[lastIndex]
            val lastNode1 = nodeList1.removeAt(lastIndex)

            lastNode.removeChild(lastNode1)

            val lastNode2 = nodeList4[lastIndex]
            // Same index offset as in rollBack: nodeList2 also holds the first vertex sphere.
            val lastNode3 = nodeList2.removeAt(lastIndex + 1)
            lastNode2.removeChild(lastNode3)

            arSceneView.scene.removeChild(nodeList3.removeAt(lastIndex))
            arSceneView.scene.removeChild(nodeList4.removeAt(lastIndex))
        }
        mRulerActivity?.setTakeStateImage(false)
        mRulerActivity?.goneResultTip()
        measureComplete = false
    }

    /**
     * Computes the area from the segment start nodes, which after closing are the n distinct
     * vertices. Each vertex is passed as an x, y, z row in meters; with fewer than three rows, no
     * area is shown.
     */
    private fun showAreaResult() {
        val size = nodeList3.size
        if (size < 3) return

        val points = Array(size) { DoubleArray(3) }
        for (i in 0 until size) {
            // Start anchor nodes hang on the scene, so their local positions are world positions.
            val position = nodeList3[i].localPosition
            points[i][0] = position.x.toDouble()//x
            points[i][1] = position.y.toDouble()//y
            points[i][2] = position.z.toDouble()//z
        }

        val area = AreaUtils.calculateArea(points)

        mRulerActivity?.showArea(area)
    }
}
