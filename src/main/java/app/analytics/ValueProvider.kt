package app.analytics

import app.events.ValueHolder

/**
 * Analog of [ValueHolder] for value classes
 */
public interface ValueProvider : ValueHolder
