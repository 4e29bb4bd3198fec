package app.network.api

/** The invite calls of the REST API are served by [MeltaDexApiService]; this name stands for it. */
typealias InviteApiService = MeltaDexApiService
