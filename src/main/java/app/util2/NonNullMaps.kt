package app.util2

/**
 * Filter out entries where the value is null
 */
fun <K, V : Any> Map<K, V?>.filterNonNullValues(): Map<K, V> {
    // A LinkedHashMap keeps the original key order among the entries that remain.
    return LinkedHashMap<K, V>().apply {
        this@filterNonNullValues.forEach { (key, value) ->
            if (value != null) {
                put(key, value)
            }
        }
    }
}
