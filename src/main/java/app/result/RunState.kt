/*
 * The two run states that processIntent branches on, each with a short label.
 */
package app.result

sealed class RunState {
    data object RunningState : RunState() {
        override fun toString() = "RUN"
    }

    data object NotRunState : RunState() {
        override fun toString() = "NOT_RUN"
    }
}
