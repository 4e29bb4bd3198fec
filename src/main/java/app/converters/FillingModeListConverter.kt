package app.converters

import com.meltadex.network.responses.document.fields.SignFillingMode

private const val SEPARATOR = ", "

internal class FillingModeListConverter {

    /**
     * Mode names come from the enum's toString, which split reads back with valueOf.
     */
    fun join(list: List<SignFillingMode>): String {
        return list.joinToString(separator = SEPARATOR)
    }

    /**
     * An empty string, as an empty list is joined, splits into one empty token, which is skipped,
     * so an empty list reads back empty.
     */
    fun split(string: String): List<SignFillingMode> {
        return string.split(SEPARATOR).filter { it.isNotEmpty() }.map { SignFillingMode.valueOf(it) }
    }
}
