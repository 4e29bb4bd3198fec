/*
 * Stateless Resource.CancelledResource subtype, shaped like EmptyInviteArgs but a distinct type.
 */
package app.routes.invite

import app.media.Resource

class EmptyInviteRoute : Resource.CancelledResource()
