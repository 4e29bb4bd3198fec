package channel

/** A named channel of method calls between the app and an embedded Flutter engine. */
class MethodChannel {
    /** Receives the answer to one method call. */
    interface Result {
        fun success(result: Any?)
    }
}
