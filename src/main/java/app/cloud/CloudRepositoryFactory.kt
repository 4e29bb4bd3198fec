/*
 * Builds the settings object for a cloud type, which the registry casts to that type's settings
 * class.
 */
package app.cloud

import clouds.ui.CloudType
import app.cloud2.ParcelableItem

interface CloudRepositoryFactory {
    fun createRepository(type: CloudType): ParcelableItem
}
