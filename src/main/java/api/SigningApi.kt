package api

/**
 * A message of the app's byte streams: stream.Fetcher reads one, stream.Persister writes one.
 */
interface SigningApi
