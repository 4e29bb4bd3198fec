/*
 * Resource.CancelledResource subtype that declares no state of its own.
 */
package app.routes.invite

import app.media.Resource

class EmptyInviteArgs : Resource.CancelledResource()
