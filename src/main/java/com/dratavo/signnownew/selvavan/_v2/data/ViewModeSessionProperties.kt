/*
 * Holds view-only session settings: the shared session fields plus showAllFields, with sessionId
 * defaulting to a new random UUID string per instance.
 */
package com.dratavo.signnownew.selvavan._v2.data

import java.util.UUID

data class ViewModeSessionProperties(
    override val documentIdList: List<String>,
    override val features: EditorFeatures,
    override val userId: String,
    override val userEmail: String,
    val showAllFields: Boolean,
    override val sessionId: String = UUID.randomUUID().toString(),
) : SessionProperties()
