package requests

import app.media.Resource

/**
 * Published when a deep link brought a file to send for signing.
 */
class S2FRequest : Resource.PlaceholderResource()
