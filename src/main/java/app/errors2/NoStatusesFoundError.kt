package app.errors2

/** Represents an error that occurs when no statuses are found. */
class NoStatusesFoundError : MessageApiError(message = "No statuses found")
