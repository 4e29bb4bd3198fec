package datetime

/** Whether a date field asks for a date or for a time of day. */
enum class DateTimeKind {
    Date,
    Time,
}
