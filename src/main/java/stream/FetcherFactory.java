package stream;

import response.DoneActionResponse;

import api.SigningApi;

/**
 * Creates {@link Fetcher} instances of specific type.
 */
public interface FetcherFactory<T extends SigningApi> {

    /**
     * Creates fetcher of specific type.
     *
     * @param in              - stream which contains data
     * @return                - an instance of {@link Fetcher} which fetches values of type T
     */
    Fetcher<T> create(final StreamReader in, final DoneActionResponse status);
}
