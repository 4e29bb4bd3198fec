/*
 * A Bucket of DeviceInfoItem for the given slot that builds its item lazily.
 */
package app.lazy

import app.device.DeepLinkState
import app.device.DeviceInfoSource
import app.device.EntityType
import hardware.base.Bucket
import hardware.storage.PreferencesStore

class LazyDocumentList(
    deviceInfo: DeviceInfoSource,
    depLink: DeepLinkState?,
    entityType: EntityType,
    private val source: PreferencesStore,
    slot: Int
) : Bucket<DeviceInfoItem>(slot) {

    /**
     * Built on first read and then kept. The device, deep-link and entity values are read at that
     * moment, not at construction, and a null depLink gives empty params.
     */
    private val cachedItem: DeviceInfoItem by lazy {
        DeviceInfoItem(
            deviceInfo.getFirst(),
            deviceInfo.getSecond(),
            deviceInfo.getThird(),
            deviceInfo.getFourth(),
            depLink?.getParams() ?: emptyList(),
            entityType.getName(),
            entityType.getPairs()
        )
    }

}
