package events

import app.media.Resource

/**
 * Published once the store has answered the acknowledgement of the purchase of [sku].
 */
class AcknowledgeState(val sku: String, val acknowledged: Boolean) : Resource.PlaceholderResource()

/**
 * Published when the purchase of [sku] failed.
 */
class ErrorState(val sku: String) : Resource.PlaceholderResource()
