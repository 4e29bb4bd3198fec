package zoom

/**
 * Receives a float for each scale change.
 */
interface FloatListener {
    fun onScale(value: Float)
}
