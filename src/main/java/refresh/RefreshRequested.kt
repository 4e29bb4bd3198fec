package refresh

import app.media.Resource

/**
 * Asks the open lists to load their content again; it carries no data.
 */
class RefreshRequested : Resource.PlaceholderResource()
