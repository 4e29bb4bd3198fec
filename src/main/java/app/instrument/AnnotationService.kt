package app.instrument

/**
 * Looks up the annotations (fields and tools) of the open documents: the same type as
 * [InstrumentSource].
 */
typealias AnnotationService = InstrumentSource
