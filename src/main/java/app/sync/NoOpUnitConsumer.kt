/*
 * One shared instance that accepts Unit and performs no action.
 */
package app.sync

internal object NoOpUnitConsumer : (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        // no-op
    }
}
