package stream;

import java.io.IOException;

import org.apache.http.ProtocolException;

import api.SigningApi;

/**
 * Fetches values of type T.
 */
public interface Fetcher<T extends SigningApi> {

    /**
     * Fetches the next value.
     *
     * @return - fetched value
     * @throws IOException           - throws if an I/O error happened
     * @throws ProtocolException     - throws if a protocol error happened
     */
    T fetch() throws IOException, ProtocolException;
}
