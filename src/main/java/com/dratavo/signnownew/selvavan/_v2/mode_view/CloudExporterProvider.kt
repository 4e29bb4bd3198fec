/*
 * Being a function type, an instance can be passed straight to lazy. Each invocation looks up a
 * DocumentProcessor in the container's root scope, using the stored qualifier and parameters, both
 * of which may be null.
 */
package com.dratavo.signnownew.selvavan._v2.mode_view

import android.content.ComponentCallbacks

import et.ComponentContainers

import gi.DocumentProcessor

import tt.QualifierHolder

// Resolves the cloud export picker from the root scope.
class CloudExporterProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: QualifierHolder?,
    private val parameters: (() -> Any?)?
) : () -> DocumentProcessor {

    override fun invoke(): DocumentProcessor {
        return ComponentContainers.of(callbacks).registry.rootScope.get(
            DocumentProcessor::class, qualifier, parameters
        )
    }
}
