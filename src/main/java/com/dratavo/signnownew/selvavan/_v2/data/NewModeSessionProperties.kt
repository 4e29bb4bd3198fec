/*
 * Holds a new-mode session's inputs as an immutable value, with a folder id, document name and
 * path.
 */
package com.dratavo.signnownew.selvavan._v2.data

import java.util.UUID

/**
 * Omitting sessionId gives each instance its own random UUID.
 */
data class NewModeSessionProperties(
    val folderId: String,
    override val documentIdList: List<String>,
    val documentName: String,
    override val features: EditorFeatures,
    override val userId: String,
    override val userEmail: String,
    val documentPath: String,
    override val sessionId: String = UUID.randomUUID().toString()
) : SessionProperties()
