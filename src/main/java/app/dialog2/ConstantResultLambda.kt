/*
 * Ignores its Unit argument and always returns the cloud type it was built with.
 */
package app.dialog2

import clouds.ui.CloudType

internal class ConstantResultLambda(private val cloudType: CloudType) : Function1<Unit, CloudType> {
    override fun invoke(unit: Unit): CloudType = cloudType
}
