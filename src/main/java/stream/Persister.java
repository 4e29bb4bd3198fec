package stream;

import java.io.IOException;

import api.SigningApi;

/**
 * Writes values of type T.
 */
public interface Persister<T extends SigningApi> {

    /**
     * Persists the given token.
     */
    void persist(final T token) throws IOException;
}
