// Stand-in for com.microsoft.graph:microsoft-graph-core (not in the build): the client's error and base client.
package com.microsoft.graph.core

open class ClientException(message: String, cause: Throwable? = null) : RuntimeException(message, cause)

interface IBaseClient<NativeRequestType>
