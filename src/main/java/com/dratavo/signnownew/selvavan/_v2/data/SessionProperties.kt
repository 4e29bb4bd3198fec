/*
 * Base contract for session inputs, with a documentId derived from documentIdList on first access
 * and then cached.
 */
package com.dratavo.signnownew.selvavan._v2.data

import co.p_2
import java.io.Serializable

abstract class SessionProperties : Serializable {
    abstract val documentIdList: List<String>
    abstract val features: EditorFeatures
    abstract val sessionId: String
    abstract val userId: String
    abstract val userEmail: String

    /**
     * Lazy because subclass constructor properties are not yet set while this initializer runs; an
     * eager read of documentIdList would see null.
     */
    private val documentIdDelegate = lazy {
        p_2.b0(documentIdList)
    }

    val documentId by documentIdDelegate
}
