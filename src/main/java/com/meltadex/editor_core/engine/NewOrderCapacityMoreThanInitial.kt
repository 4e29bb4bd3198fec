/*
 * Unchecked exception with no message or cause; only its type identifies it.
 */
package com.meltadex.editor_core.engine

class NewOrderCapacityMoreThanInitial : RuntimeException()
