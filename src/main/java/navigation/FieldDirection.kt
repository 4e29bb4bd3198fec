package navigation

/** Which way the signing navigation moves between fields. */
enum class FieldDirection {
    Next,
    Previous,
}
