package app.security.checks

/**
 * Identified by name and the contents of values; values may be null.
 */
class ScanRequest(val name: String, val values: Array<String?>?) {
    override fun equals(obj: Any?): Boolean {
        if (this === obj) return true
        if (obj !is ScanRequest) return false
        val outer = obj
        if (name != outer.name) return false
        // Arrays are compared by contents, not references.
        if (!(values contentEquals outer.values)) return false
        return true
    }

    override fun hashCode(): Int {
        val result = name.hashCode()
        // A null values array contributes 0; otherwise the content hash is mixed in with the usual
        // factor of 31.
        return 31 * result + (if (values == null) 0 else values.contentHashCode())
    }

    override fun toString(): String {
        // The closing parenthesis is appended literally after the array text; a null array prints
        // as "null".
        return StringDecoder.decode("0C469472F97573C1433C351ADBC6") + name + StringDecoder.xorToString(
            StringDecoder.hexToBytes("70148D63F0726285")
        ) + values?.contentToString() + ")"
    }
}
