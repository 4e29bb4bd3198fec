/*
 * Gathers device hardware properties from eight sources into one HardwareFingerprintRawData, held
 * in a Bucket for the given slot. The sources are plain constructor parameters captured by the
 * lazy initializer, so nothing is read from them until rawData is first accessed. After that first
 * access the same instance is returned. Only storage is kept as a property.
 */
package hardware.fingerprint

import hardware.BatterySource
import hardware.DeviceInfoSource
import hardware.DisplaySource
import hardware.HardwareSource
import hardware.MemorySource
import hardware.ProcessorSource
import hardware.SensorSource
import hardware.StorageSource
import hardware.base.Bucket
import hardware.storage.PreferencesStore

class HardwareFingerprintProvider(
        hardwareSource: HardwareSource,
        procCpuInfoSource: ProcessorSource,
        deviceInfoSource: DeviceInfoSource,
        sensorSource: SensorSource,
        displaySource: DisplaySource,
        batterySource: BatterySource,
        memorySource: MemorySource,
        storageSource: StorageSource,
        private val storage: PreferencesStore,
        slot: Int
) : Bucket<HardwareFingerprintRawData>(slot) {
    /**
     * Kotlin's default lazy is synchronized, so concurrent first accesses build the snapshot once
     * and share it.
     */
    private val rawData = lazy {
        HardwareFingerprintRawData(
                manufacturerName = deviceInfoSource.manufacturerName,
                modelName = deviceInfoSource.modelName,
                totalRAM = procCpuInfoSource.totalRam,
                totalInternalStorageSpace = procCpuInfoSource.totalInternalStorageSpace,
                procCpuInfo = hardwareSource.procCpuInfo,
                procCpuInfoV2 = hardwareSource.procCpuInfoV2,
                sensors = sensorSource.sensors,
                inputDevices = displaySource.inputDevices,
                batteryHealth = batterySource.batteryHealth,
                batteryFullCapacity = batterySource.batteryFullCapacity,
                cameraList = memorySource.cameraList,
                glesVersion = storageSource.glesVersion,
                abiType = hardwareSource.abiType,
                coresCount = hardwareSource.coresCount
        )
    }
}
