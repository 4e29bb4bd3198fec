/*
 * An event with no data, built on the base placeholder resource.
 */
package app.events2

import app.media.Resource

internal class PlainEvent : Resource.PlaceholderResource()
