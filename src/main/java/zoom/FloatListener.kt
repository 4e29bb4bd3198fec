/*
 * Single-method callback that receives a scale value; being a fun interface, it accepts a lambda.
 */
package zoom

fun interface FloatListener {
    fun onScale(value: Float)
}
