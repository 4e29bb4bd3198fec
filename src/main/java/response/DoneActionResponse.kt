package response

/**
 * The state a stream.FetcherFactory hands to each fetcher it creates.
 */
interface DoneActionResponse
