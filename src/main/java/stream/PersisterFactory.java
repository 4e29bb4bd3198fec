package stream;

import api.SigningApi;

/**
 * Creates {@link Persister} of specific type T.
 *
 * @param <T> - persisted type
 */
public interface PersisterFactory<T extends SigningApi> {
    /**
     * Builds a persister that writes each value through the given writer.
     */
    Persister<T> createPersister(final StreamWriter writer);
}
