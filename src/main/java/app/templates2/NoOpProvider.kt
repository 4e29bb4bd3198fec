/*
 * Declares a PlansProvider implementation with no members of its own.
 */
package app.templates2

import app.plans.PlansProvider

class NoOpProvider : PlansProvider {
}
