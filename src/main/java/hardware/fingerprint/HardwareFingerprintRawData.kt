/*
 * Holds an immutable snapshot of fourteen device hardware properties. Because it is a data class,
 * equality, hashCode and copy cover every field. It extends BaseState. Its private companion holds
 * CPU info key sets.
 */
package hardware.fingerprint

import hardware.Camera
import hardware.CpuInfo
import hardware.InputDevice
import hardware.Sensor
import hardware.base.BaseState

data class HardwareFingerprintRawData(
        val manufacturerName: String,
        val modelName: String,
        val totalRAM: Long,
        val totalInternalStorageSpace: Long,
        val procCpuInfo: Map<String, String>,
        val procCpuInfoV2: CpuInfo,
        val sensors: List<Sensor>,
        val inputDevices: List<InputDevice>,
        val batteryHealth: String,
        val batteryFullCapacity: String,
        val cameraList: List<Camera>,
        val glesVersion: String,
        val abiType: String,
        val coresCount: Int
): BaseState() {
    /**
     * Lowercase key names group CPU entries into processor identity and processor speed. Both sets
     * are private and marked deprecated.
     */
    private companion object {
        @Deprecated("move logic for data processing to processor side")
        private val cpuProcessorKeys = setOf<String>(
                "processor"
        )

        @Deprecated("move logic for data processing to processor side")
        private val cpuSpeedKeys = setOf<String>(
                "bogomips",
                "cpu mhz"
        )
    }
}
