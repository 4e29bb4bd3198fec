/*
 * Screen content is either a number or empty, and EmptyState prints as Empty.
 */
package document3

sealed class ScreenState {
    class ValueState(val value: Int) : ScreenState()

    data object EmptyState : ScreenState() {
        override fun toString(): String {
            return "Empty"
        }
    }
}
