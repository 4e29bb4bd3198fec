/*
 * Abstract base holding an integer slot, typed over a BaseState subtype.
 */
package hardware.base

abstract class Bucket<T : BaseState>(private val slot: Int)
