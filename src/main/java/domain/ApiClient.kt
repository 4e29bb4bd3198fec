package domain

import config.ApiClientConfig

/**
 * API client built from its configuration.
 */
class ApiClient(val config: ApiClientConfig)
