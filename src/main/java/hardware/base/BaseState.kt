package hardware.base

/**
 * The state kind a Bucket holds (Bucket<T : BaseState>); app.session.SessionData is one.
 */
abstract class BaseState
