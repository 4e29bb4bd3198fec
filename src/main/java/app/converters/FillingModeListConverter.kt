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
     * An empty string splits into one empty token, which valueOf rejects, so an empty list cannot
     * round-trip.
     */
    fun split(string: String): List<SignFillingMode> {
        return string.split(SEPARATOR).map { SignFillingMode.valueOf(it) }
    }
}
