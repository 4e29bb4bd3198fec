/*
 * Unchecked exception with a fixed message and no cause.
 */
package com.meltadex.editor_core.engine

class LastPageCannotBeRemoved : RuntimeException("Last page cannot be removed")
