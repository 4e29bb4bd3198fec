package eventstore

/**
 * Storage shared by the event queue.
 */
interface EventStore
