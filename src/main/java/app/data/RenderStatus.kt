/*
 * Three render states: idle, busy and done.
 */
package app.data

sealed class RenderStatus {
    object Idle : RenderStatus()
    object Busy : RenderStatus()
    object Done : RenderStatus()
}
