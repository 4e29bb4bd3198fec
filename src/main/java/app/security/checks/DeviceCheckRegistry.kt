package app.security.checks

import android.os.Build
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.util.Scanner

/**
 * Builds a fixed list of device rules once per instance; getMatchingRules reports which of them
 * fit the current device.
 */
class DeviceCheckRegistry {
    private val rules: MutableList<DeviceRule> = ArrayList()

    /**
     * Each rule counts as matched only when every pattern it sets fits, so adding a field to a
     * rule narrows it rather than widening it.
     */
    init {
        rules.add(
            DeviceRule(
                propertyPattern = StringDecoder.decode("39598E6EFD7368CA"),
                description = StringDecoder.decode("125B8322CC6B66C10E20")
            )
        )
        rules.add(
            DeviceRule(
                productPattern = StringDecoder.decode("3B5B9465F06227E8022A311B9EC9"),
                releasePattern = StringDecoder.decode("6B1ACA2CAE"),
                description = StringDecoder.decode("125B8322CC6B66C10E20")
            )
        )
        rules.add(
            DeviceRule(
                propertyPattern = StringDecoder.decode("2F409A70AE6B73DD"),
                releasePattern = StringDecoder.decode("6B1ACA2CAE"),
                description = StringDecoder.decode("125B8322CC6B66C10E20")
            )
        )
        rules.add(
            DeviceRule(
                abiPattern = StringDecoder.decode("240CCD"),
                devicePattern = StringDecoder.decode("0F79D645A53132F6"),
                description = StringDecoder.decode("125B8322CC6B66C10E20")
            )
        )
        rules.add(
            DeviceRule(
                productPattern = StringDecoder.decode("1073B62FCA34378820"),
                releasePattern = StringDecoder.decode("6B1ACA2CAE"),
                description = StringDecoder.decode("125B8322CC6B66C10E20")
            )
        )
        rules.add(
            DeviceRule(
                productPattern = StringDecoder.decode("0B63A44BAC3736FC"),
                releasePattern = StringDecoder.decode("6B1ACA2CAE"),
                description = StringDecoder.decode("125B8322CC6B66C10E20")
            )
        )
        rules.add(
            DeviceRule(
                devicePattern = StringDecoder.decode("0F79D645A53F3688"),
                releasePattern = StringDecoder.decode("6B1ACA2CAE"),
                description = StringDecoder.decode("125B8322CC6B66C10E20")
            )
        )
        rules.add(
            DeviceRule(
                devicePattern = StringDecoder.decode("0F79D645A53034F6"),
                releasePattern = StringDecoder.decode("6B1ACA2CAE"),
                description = StringDecoder.decode("125B8322CC6B66C10E20")
            )
        )
        rules.add(
            DeviceRule(
                abiPattern = StringDecoder.decode("240CCD"),
                devicePattern = StringDecoder.decode("0F79D645A53232F6"),
                description = StringDecoder.decode("125B8322CC6B66C10E20")
            )
        )
        rules.add(
            DeviceRule(
                abiPattern = StringDecoder.decode("240CCD"),
                devicePattern = StringDecoder.decode("0F79D645A53031F6"),
                description = StringDecoder.decode("125B8322CC6B66C10E20")
            )
        )
        rules.add(
            DeviceRule(
                abiPattern = StringDecoder.decode("240CCD"),
                devicePattern = StringDecoder.decode("0F79D645A53030F6"),
                description = StringDecoder.decode("125B8322CC6B66C10E20")
            )
        )
        rules.add(
            DeviceRule(
                abiPattern = StringDecoder.decode("240CCD"),
                devicePattern = StringDecoder.decode("0F79D645A53F3FF6"),
                description = StringDecoder.decode("125B8322CC6B66C10E20")
            )
        )
        rules.add(
            DeviceRule(
                abiPattern = StringDecoder.decode("240CCD"),
                devicePattern = StringDecoder.decode("0F79D643A43732F6"),
                description = StringDecoder.decode("1E588E67CF7366DB0021")
            )
        )
        rules.add(
            DeviceRule(
                abiPattern = StringDecoder.decode("240CCD"),
                devicePattern = StringDecoder.decode("0F7BD632AD4D"),
                description = StringDecoder.decode("1E588E67CF7366DB0021")
            )
        )
        rules.add(
            DeviceRule(
                abiPattern = StringDecoder.decode("240CCD"),
                devicePattern = StringDecoder.decode("0F79D645A53232FE"),
                description = StringDecoder.decode("1E588E67CF7366DB0021")
            )
        )
        rules.add(
            DeviceRule(
                abiPattern = StringDecoder.decode("240CCD"),
                devicePattern = StringDecoder.decode("0F79D645A53E3FFA"),
                description = StringDecoder.decode("1E588E67CF7366DB0021")
            )
        )
        rules.add(
            DeviceRule(
                abiPattern = StringDecoder.decode("240CCD"),
                devicePattern = StringDecoder.decode("0F77BC32AE"),
                description = StringDecoder.decode("1E588E67CF7366DB0021")
            )
        )
        rules.add(
            DeviceRule(
                abiPattern = StringDecoder.decode("240CCD"),
                devicePattern = StringDecoder.decode("0F79D645A53030FA"),
                description = StringDecoder.decode("1E588E67CF7366DB0021")
            )
        )
        rules.add(
            DeviceRule(
                abiPattern = StringDecoder.decode("240CCD"),
                devicePattern = StringDecoder.decode("0F79D645A53034FE"),
                description = StringDecoder.decode("1E588E67CF7366DB0021")
            )
        )
        rules.add(
            DeviceRule(
                abiPattern = StringDecoder.decode("240CCD"),
                devicePattern = StringDecoder.decode("1776C932AC36"),
                description = StringDecoder.decode("1E588E67CF7366DB0021")
            )
        )
        rules.add(
            DeviceRule(
                abiPattern = StringDecoder.decode("240CCD"),
                devicePattern = StringDecoder.decode("137ABE52D05254982A6764478E"),
                description = StringDecoder.decode("1E588E67CF7366DB0021")
            )
        )
        rules.add(
            DeviceRule(
                abiPattern = StringDecoder.decode("240CCD"),
                devicePattern = StringDecoder.decode("137ABE52D05254982A6164468E"),
                description = StringDecoder.decode("1E588E67CF7366DB0021")
            )
        )
        rules.add(
            DeviceRule(
                abiPattern = StringDecoder.decode("240CCD"),
                devicePattern = StringDecoder.decode("1073D64AA53437"),
                description = StringDecoder.decode("1E588E67CF7366DB0021")
            )
        )
        rules.add(
            DeviceRule(
                abiPattern = StringDecoder.decode("240CCD"),
                devicePattern = StringDecoder.decode("0C7DA347D0273598331E"),
                description = StringDecoder.decode("1E588E67CF7366DB0021")
            )
        )
        rules.add(
            DeviceRule(
                abiPattern = StringDecoder.decode("240CCD"),
                devicePattern = StringDecoder.decode("1D67AE51C35D37893A16"),
                description = StringDecoder.decode("1E588E67CF7366DB0021")
            )
        )
        // The next rules pair a hardware or board pattern with a hardwareAlias that is checked
        // against values from the property file, so both must fit.
        rules.add(
            DeviceRule(
                hardwarePattern = StringDecoder.decode("2D57946F"),
                hardwareAlias = StringDecoder.decode("1B519577F56962F10526311B"),
                description = StringDecoder.decode("295A9F67FA6E69DD0F")
            )
        )
        rules.add(
            DeviceRule(
                hardwarePattern = StringDecoder.decode("2D57946F"),
                hardwareAlias = StringDecoder.decode("1D418F6AF96973D108131933"),
                description = StringDecoder.decode("295A9F67FA6E69DD0F")
            )
        )
        rules.add(
            DeviceRule(
                hardwarePattern = StringDecoder.decode("394C826CF374"),
                hardwareAlias = StringDecoder.decode("1B519577F56962F10526311B"),
                description = StringDecoder.decode("295A9F67FA6E69DD0F")
            )
        )
        rules.add(
            DeviceRule(
                hardwarePattern = StringDecoder.decode("394C826CF374"),
                hardwareAlias = StringDecoder.decode("1D418F6AF96973D108131933"),
                description = StringDecoder.decode("295A9F67FA6E69DD0F")
            )
        )
        rules.add(
            DeviceRule(
                boardPattern = StringDecoder.decode("394C826CF374"),
                hardwareAlias = StringDecoder.decode("1B519577F56962F10526311B"),
                description = StringDecoder.decode("295A9F67FA6E69DD0F")
            )
        )
        rules.add(
            DeviceRule(
                boardPattern = StringDecoder.decode("394C826CF374"),
                hardwareAlias = StringDecoder.decode("1D418F6AF96973D108131933"),
                description = StringDecoder.decode("295A9F67FA6E69DD0F")
            )
        )
    }

    /**
     * Returns a new list on each call; an empty list means no rule fit this device.
     */
    fun getMatchingRules(): MutableList<DeviceRule?> {
        val matching: MutableList<DeviceRule?> = ArrayList<DeviceRule?>()
        for (rule in rules) {
            // matches() also increments the rule's own matchedCount, so calling it changes the
            // rule's state.
            if (rule.matches()) {
                matching.add(rule)
            }
        }
        return matching
    }

    /**
     * A rule with any subset of patterns; null patterns are ignored both when counting required
     * matches and when matching.
     */
    class DeviceRule(
        private val productPattern: String? = null,
        private val hardwarePattern: String? = null,
        private val boardPattern: String? = null,
        private val abiPattern: String? = null,
        private val propertyPattern: String? = null,
        private val devicePattern: String? = null,
        private val releasePattern: String? = null,
        private val hardwareAlias: String? = null,
        var description: String? = null
    ) {
        /**
         * Counts how many specified patterns fit; compared against requiredMatchCount in
         * matches().
         */
        private var matchedCount = 0
        /**
         * Set once in init from countSpecifiedFields; for example a rule with abiPattern and
         * devicePattern needs 2.
         */
        private val requiredMatchCount: Int

        /**
         * Substring match, so the pattern may appear anywhere inside Build.PRODUCT.
         */
        private fun matchesProduct(pattern: String): Boolean {
            try {
                return Build.PRODUCT != null && Build.PRODUCT.contains(pattern)
            } catch (e: NoSuchFieldError) {
                StringDecoder.decode("125BA877FF6F41D10E3E3032CC89E2C6")
                StringDecoder.xorToString(
                    StringDecoder.hexToBytes(
                        "1946896DEE2770D0023E3157DF98EED10CEE2472D391310F1B9A5376C8FA2BF70977AF22FA6E62D40F"
                    )
                )
                return false
            }
        }

        private fun matchesHardware(pattern: String): Boolean {
            try {
                return Build.HARDWARE != null && Build.HARDWARE.contains(pattern)
            } catch (e: NoSuchFieldError) {
                StringDecoder.decode("125BA877FF6F41D10E3E3032CC89E2C6")
                StringDecoder.xorToString(
                    StringDecoder.hexToBytes(
                        "1946896DEE2770D0023E3157DF98EED10CEE2472D391310F1B9A5376D0E936F70B75A947BC616EDD0736"
                    )
                )
                return false
            }
        }

        private fun matchesBoard(pattern: String): Boolean {
            try {
                return Build.BOARD != null && Build.BOARD.contains(pattern)
            } catch (e: NoSuchFieldError) {
                StringDecoder.decode("125BA877FF6F41D10E3E3032CC89E2C6")
                StringDecoder.xorToString(
                    StringDecoder.hexToBytes(
                        "1946896DEE2770D0023E3157DF98EED10CEE2472D391310F1B9A5376DAE725E118149D6BF96B63"
                    )
                )
                return false
            }
        }

        /**
         * SUPPORTED_ABIS is an array, so this needs an exact ABI name, not a substring.
         */
        private fun matchesAbi(pattern: String): Boolean {
            try {
                if (Build.SUPPORTED_ABIS != null) {
                    return Build.SUPPORTED_ABIS.contains(pattern)
                }
                return false
            } catch (e: NoSuchFieldError) {
                StringDecoder.decode("125BA877FF6F41D10E3E3032CC89E2C6")
                StringDecoder.xorToString(
                    StringDecoder.hexToBytes(
                        "1946896DEE2770D0023E3157DF98EED10CEE2472D391310F1B9A5376CBFD34E31366AF47D85846FA22017411D79EE1D0"
                    )
                )
                return false
            }
        }

        /**
         * Exact string equality with Build.VERSION.RELEASE, unlike the substring checks for
         * product, hardware and board.
         */
        private fun matchesRelease(pattern: String): Boolean {
            try {
                return Build.VERSION.RELEASE == pattern
            } catch (e: NoSuchFieldError) {
                StringDecoder.decode("125BA877FF6F41D10E3E3032CC89E2C6")
                StringDecoder.xorToString(
                    StringDecoder.hexToBytes(
                        "1946896DEE2770D0023E3157DF98EED10CEE2472D391310F1B9A5376CEED36E0157BB52CCE424BFD2A011157D892E8D81B"
                    )
                )
                return false
            }
        }

        /**
         * Reads the property file on every call and matches the pattern as a substring of any of
         * three keys; a missing file or missing keys give false.
         */
        private fun matchesProperty(pattern: String?): Boolean {
            val props = readSystemProperties()
            // pattern!! throws if called with null; matches() only calls this when hardwareAlias
            // is non-null.
            return (props.get(PROPERTY_KEY_HARDWARE) != null && props.get(PROPERTY_KEY_HARDWARE)!!
                .contains(pattern!!)) ||
                    (props.get(PROPERTY_KEY_BOOTLOADER) != null && props.get(PROPERTY_KEY_BOOTLOADER)!!
                        .contains(pattern!!)) ||
                    (props.get(PROPERTY_KEY_PLATFORM) != null && props.get(PROPERTY_KEY_PLATFORM)!!
                        .contains(pattern!!))
        }

        /**
         * Exact equality with Build.MODEL.
         */
        private fun matchesModel(pattern: String?): Boolean {
            try {
                return pattern == Build.MODEL
            } catch (e: NoSuchFieldError) {
                StringDecoder.decode("125BA877FF6F41D10E3E3032CC89E2C6")
                StringDecoder.xorToString(
                    StringDecoder.hexToBytes(
                        "1946896DEE2770D0023E3157DF98EED10CEE2472D391310F1B9A5376D5E720F610149D6BF96B63"
                    )
                )
                return false
            }
        }

        /**
         * Exact equality with Build.DEVICE.
         */
        private fun matchesDevice(pattern: String): Boolean {
            try {
                return pattern == Build.DEVICE
            } catch (e: NoSuchFieldError) {
                StringDecoder.decode("125BA877FF6F41D10E3E3032CC89E2C6")
                StringDecoder.xorToString(
                    StringDecoder.hexToBytes(
                        "1946896DEE2770D0023E3157DF98EED10CEE2472D391310F1B9A5376DCED32FA1F71DB64F5626BDC"
                    )
                )
                return false
            }
        }

        /**
         * Every non-null pattern is tried, then the rule fits only when the number that fit equals
         * the number specified.
         */
        fun matches(): Boolean {
            if (productPattern != null && matchesProduct(productPattern)) {
                matchedCount++
            }
            if (hardwarePattern != null && matchesHardware(hardwarePattern)) {
                matchedCount++
            }
            if (boardPattern != null && matchesBoard(boardPattern)) {
                matchedCount++
            }
            if (abiPattern != null && matchesAbi(abiPattern)) {
                matchedCount++
            }
            // propertyPattern is compared with Build.DEVICE through matchesDevice.
            if (propertyPattern != null && matchesDevice(propertyPattern)) {
                matchedCount++
            }
            // devicePattern is compared with Build.MODEL through matchesModel.
            if (devicePattern != null && matchesModel(devicePattern)) {
                matchedCount++
            }
            if (releasePattern != null && matchesRelease(releasePattern)) {
                matchedCount++
            }
            // hardwareAlias is looked up in the values read from the property file, not in Build
            // fields.
            if (hardwareAlias != null && matchesProperty(hardwareAlias)) {
                matchedCount++
            }
            // A rule with no patterns at all has a required count of 0, so it fits as long as
            // matchedCount is still 0.
            return matchedCount == requiredMatchCount
        }

        /**
         * @return number of pattern fields that are not null
         */
        private fun countSpecifiedFields(): Int {
            // Must count exactly the same fields that matches() checks, or no rule could reach its
            // required count.
            var extraInfoCount = 0
            if (productPattern != null) {
                extraInfoCount++
            }
            if (hardwarePattern != null) {
                extraInfoCount++
            }
            if (boardPattern != null) {
                extraInfoCount++
            }
            if (abiPattern != null) {
                extraInfoCount++
            }
            if (propertyPattern != null) {
                extraInfoCount++
            }
            if (devicePattern != null) {
                extraInfoCount++
            }
            if (releasePattern != null) {
                extraInfoCount++
            }
            if (hardwareAlias != null) {
                extraInfoCount++
            }
            return extraInfoCount
        }

        /**
         * Reads key/value properties from the file at PROPERTY_FILE_PATH.
         *
         * @return built property map
         */
        private fun readSystemProperties(): MutableMap<String?, String?> {
            // Insertion-ordered map; when a key repeats, the later line's value replaces the
            // earlier one.
            val result: MutableMap<String?, String?> = LinkedHashMap<String?, String?>()
            // Any failure, such as an unreadable file, is swallowed and yields whatever was read
            // so far, possibly an empty map.
            try {
                val buildProps = Scanner(
                    File(
                        PROPERTY_FILE_PATH
                    )
                )

                while (buildProps.hasNextLine()) {
                    val line = buildProps.nextLine()
                    // Lines without the separator give a single element and are skipped; only the
                    // first two pieces are kept, so text after a second separator is dropped.
                    val separation = line.split(
                        PROPERTY_SEPARATOR
                    )

                    if (separation.size > 1) {
                        // Trims spaces and control characters around both key and value.
                        val key = separation[0].trim { it <= ' ' }
                        val value = separation[1].trim { it <= ' ' }
                        result.put(key, value)
                    }
                }
            } catch (ignored: Exception) {
            }

            return result
        }

        /**
         * Only non-null patterns are written; the JSON keys come from the companion constants, not
         * from the pattern field names.
         */
        fun toJson(): JSONObject {
            val `object` = JSONObject()
            try {
                if (productPattern != null) `object`.put(
                    PROPERTY_KEY_BOARD,
                    productPattern
                )
                if (hardwarePattern != null) `object`.put(
                    PROPERTY_KEY_FLAVOR,
                    hardwarePattern
                )
                if (boardPattern != null) `object`.put(
                    KEY_ABI,
                    boardPattern
                )
                if (abiPattern != null) `object`.put(
                    KEY_ABI_LIST,
                    abiPattern
                )
                if (propertyPattern != null) `object`.put(
                    KEY_BRAND,
                    propertyPattern
                )
                if (devicePattern != null) `object`.put(
                    KEY_DEVICE,
                    devicePattern
                )
                if (releasePattern != null) `object`.put(
                    KEY_MODEL,
                    releasePattern
                )
                if (hardwareAlias != null) `object`.put(
                    PROPERTY_KEY_PRODUCT,
                    hardwareAlias
                )
            } catch (ignored: JSONException) {
            }

            return `object`
        }

        /**
         * Runs after the constructor properties are set, so the count reflects the fields passed
         * in.
         */
        init {
            this.requiredMatchCount = countSpecifiedFields()
        }

        /**
         * Strings are decoded once when the companion is first loaded and reused by every rule.
         */
        companion object {
            private val PROPERTY_FILE_PATH = StringDecoder.xorToString(
                StringDecoder.hexToBytes(
                    "7344896DFF2864C81E3B3A11D1"
                )
            )
            private val PROPERTY_SEPARATOR = StringDecoder.xorToString(
                StringDecoder.hexToBytes(
                    "6614"
                )
            )
            private val PROPERTY_KEY_BOOTLOADER =
                StringDecoder.xorToString(StringDecoder.hexToBytes("315B9F67F02769D90637"))
            private val PROPERTY_KEY_PRODUCT = StringDecoder.decode(
                "3F448E54F96963D719"
            )
            private val PROPERTY_KEY_FLAVOR =
                StringDecoder.xorToString(StringDecoder.hexToBytes("34558966EB6675DD"))
            private val PROPERTY_KEY_PLATFORM =
                StringDecoder.xorToString(StringDecoder.hexToBytes("2A519566F37558D10F"))
            private val PROPERTY_KEY_HARDWARE =
                StringDecoder.xorToString(
                    StringDecoder.hexToBytes("14558966EB6675DD")
                )
            private val PROPERTY_KEY_BOARD =
                StringDecoder.xorToString(StringDecoder.hexToBytes("2C469466E96473"))
            private val KEY_MODEL =
                StringDecoder.xorToString(StringDecoder.hexToBytes("2E519767FD7462"))
            private val KEY_BRAND =
                StringDecoder.xorToString(StringDecoder.hexToBytes("38518D6BFF62"))
            private val KEY_ABI =
                StringDecoder.xorToString(StringDecoder.hexToBytes("3E5B9A70F8"))
            private val KEY_ABI_LIST =
                StringDecoder.xorToString(StringDecoder.hexToBytes("3F448E43FE6E"))
            private val KEY_DEVICE =
                StringDecoder.xorToString(StringDecoder.hexToBytes("315B9F67F0"))
        }
    }
}
