package factory

/**
 * Builds a new T on each call (OkHttpClientFactory builds the cached OkHttp client); NetworkModule
 * binds the OkHttp client factory under this type.
 */
interface Factory<T> {
    fun create(): T
}
