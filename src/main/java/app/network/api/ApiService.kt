package app.network.api

/**
 * The app's REST service under the name its callers use.
 */
typealias ApiService = MeltaDexApiService
