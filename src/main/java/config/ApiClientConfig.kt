package config

/**
 * Settings of the API client; bound in Koin and handed to ApiClient.
 */
class ApiClientConfig
