/*
 * Joins a list's elements into a string with a separator, prefix, postfix and optional limit, and
 * copies a list into a hash set, walking the list by index in both cases.
 */
package app.collections2

private fun <T> Appendable.appendElement(element: T, transform: ((T) -> CharSequence)?) {
    when {
        transform != null -> append(transform(element))
        // The nullable check also sends a null element to append as a CharSequence.
        element is CharSequence? -> append(element)
        element is Char -> append(element)
        else -> append(element.toString())
    }
}

private fun <T, A : Appendable> List<T>.joinTo(
    buffer: A, separator: CharSequence, prefix: CharSequence, postfix: CharSequence, limit: Int, truncated: CharSequence, transform: ((T) -> CharSequence)?): A {

    buffer.append(prefix)
    var count = 0
    for (index in indices) {
        val element = get(index)
        // The separator is appended before the limit check, so truncated output keeps a separator
        // before the marker: [a, b, c] with limit 2 gives "a, b, ...".
        if (++count > 1) buffer.append(separator)
        if (limit < 0 || count <= limit) {
            buffer.appendElement(element, transform)
        } else break
    }
    // The marker is added only when the loop reached an element past a non-negative limit.
    if (limit in 0..<count) buffer.append(truncated)
    buffer.append(postfix)
    return buffer
}

fun <T> List<T>.joinToString(
    separator: CharSequence = ", ", prefix: CharSequence = "", postfix: CharSequence = "", limit: Int = -1, truncated: CharSequence = "...", transform: ((T) -> CharSequence)? = null): String {
    return joinTo(
        StringBuilder(), separator, prefix, postfix, limit, truncated, transform
    ).toString()
}

fun <T> List<T>.toSet(): Set<T> {
    // Sized to the list, so duplicates simply leave the set smaller.
    val set = HashSet<T>(size)
    for (index in indices) {
        set.add(get(index))
    }
    return set
}
