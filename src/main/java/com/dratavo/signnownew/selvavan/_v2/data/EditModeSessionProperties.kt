/*
 * Holds an edit session's documents, features, user and template flag; omitting sessionId gives
 * each instance a fresh random UUID.
 */
package com.dratavo.signnownew.selvavan._v2.data

import java.util.UUID

data class EditModeSessionProperties(
    override val documentIdList: List<String>,
    override val features: EditorFeatures,
    override val userId: String,
    override val userEmail: String,
    override val sessionId: String = UUID.randomUUID().toString(),
    val isTemplate: Boolean
) : SessionProperties()
