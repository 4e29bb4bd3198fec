/*
 * Lists email change request states, each paired with its lowercase string value.
 */
package emailchange2

enum class EmailChangeState(val value: String) {
    PROCESSING("processing"),
    COMPLETED("completed"),
    CANCELED("canceled"),
    FAILED("failed"),
    CREATED("created")

}
