/*
 * Subclass of IllegalStateException, so handlers for that type also catch it.
 */
package com.meltadex.editor_core.engine

class OperationNotSupported : IllegalStateException("This feature is not supported when several files are rendered")
