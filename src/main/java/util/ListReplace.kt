package util

/**
 * Puts item in place of every entry that matches predicate; the other entries keep their place.
 */
fun <T> replaceWhere(list: MutableList<T>, item: T, predicate: (T) -> Boolean) {
    for (index in list.indices) {
        if (predicate(list[index])) list[index] = item
    }
}
