package app.tree.node;

import java.util.List;

import app.tree.model.TreeElement;
import app.tree.model.geometry.Anchor;
import app.tree.model.geometry.Point2;
import app.tree.model.geometry.Rect;

/**
 * Extends TreeElement, so any node can be passed where a tree element is expected.
 */
public interface TreeNode extends TreeElement {

    /**
     * 获取子节点
     *
     * @return 子节点
     */
    List<TreeNode> getChildren();

    /**
     * 添加子节点
     *
     * @param child 子节点
     */
    TreeNode addChild(TreeNode child);

    /**
     * 获取父节点
     *
     * @return 父节点
     */
    TreeNode getParent();

    /**
     * 获取根节点
     */
    TreeNode getRoot();

    /**
     * 获取节点方位
     *
     * @param position 方位类型
     * @return 节点方位
     */
    Point2 getAttribute(Anchor position);

    /**
     * 是否叶子节点
     *
     * @return true表示是，false表示否
     */
    boolean isLeaf();

    /**
     * 获取树元素
     *
     * @return 树元素
     */
    TreeElement getOwner();

    void setOffset(float x, float y);

    void setListener(TreeListener listener);

    void removeChild(TreeNode child);

    Rect getBounds();

}
