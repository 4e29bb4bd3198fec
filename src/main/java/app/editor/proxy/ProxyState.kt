/*
 * Three singleton states, each also a CancelledResource through the parent class.
 */
package app.editor.proxy

import app.media.Resource.CancelledResource

sealed class ProxyState : CancelledResource() {
    object InitialState : ProxyState()

    object ReadyState : ProxyState()

    object ErrorState : ProxyState()
}
