/*
 * Common base for invite steps, each subclass defining its own ordering.
 */
package app.invite.steps2

abstract class StepBase(open var stepNumber: Int) : Comparable<StepBase> {
    companion object
}
