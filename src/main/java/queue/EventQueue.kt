package queue

import eventstore.EventStore
import sink.EventSink

/**
 * The event sink over the shared event store.
 */
class EventQueue(private val store: EventStore) : EventSink
