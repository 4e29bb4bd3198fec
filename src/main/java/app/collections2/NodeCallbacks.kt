/*
 * Callback contract for replacing a tree node and reading it back; merging nodes is optional and
 * returns null unless overridden.
 */
package app.collections2

interface NodeCallbacks {
    fun setNode(replacement: TreeNode)

    fun getNode(): TreeNode

    /**
     * Returns null unless overridden.
     */
    fun mergeNodes(
        replacement: TreeNode,
        newLeftChild: TreeNode,
        newRightChild: TreeNode
    ): TreeNode? {
        return null
    }
}
