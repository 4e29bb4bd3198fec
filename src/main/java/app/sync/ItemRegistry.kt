package app.sync

/**
 * Shared top-level mutable list; any code in the process can change it.
 */
val items: MutableList<String> = mutableListOf<String>()
