package app.network.api

/** The document calls of the REST API are served by [MeltaDexApiService]; this name stands for it. */
typealias DocumentApiService = MeltaDexApiService
