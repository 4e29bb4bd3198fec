/*
 * Abstract linked tree node that takes a generation number at construction and declares copy and
 * attach hooks.
 */
package app.collections2

abstract class TreeNode {
    var generation: Int = mutabilityOwnership().nextGeneration()

    var next: TreeNode? = null

    abstract fun copyNode(): TreeNode

    abstract fun attachTo(tree: TreeNode)
}
