package app.document7

/**
 * The downloaded file could not be stored in the device's Downloads folder.
 */
class SourceKind : Exception("The file could not be saved to Downloads")
