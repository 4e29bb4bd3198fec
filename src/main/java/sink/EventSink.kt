package sink

/**
 * Where events are handed over; callers see only this type.
 */
interface EventSink
