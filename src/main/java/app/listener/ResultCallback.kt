/*
 * A callback contract that receives one string result through onResult.
 */
package app.listener

interface ResultCallback {
    fun onResult(result: String)
}
