package hardware.base

/**
 * Base of the raw data that a [Bucket] gathers; each subclass holds one kind of data.
 */
abstract class BaseState
