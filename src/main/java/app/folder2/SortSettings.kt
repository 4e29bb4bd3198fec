/*
 * Holds the three integer filter codes that the folder filter sheet selects.
 */
package app.folder2

data class SortSettings(
    val status: Int,
    val order: Int,
    val additional: Int
) {
    override fun toString(): String {
        return "SortSettingDto(status=$status, order=$order, additional=$additional)"
    }
}
