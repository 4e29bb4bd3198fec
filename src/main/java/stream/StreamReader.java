package stream;

import java.io.IOException;

import action.ActionSource;

/**
 * Low level reader of a data stream.
 */
public interface StreamReader {

    /**
     * Reads data into the given source.
     *
     * @param into              - the target to fill
     * @throws IOException      - throws if reading fails
     */
    int readInto(final ActionSource into) throws IOException;

    /**
     * Reads one byte from the stream.
     *
     * @throws IOException      - throws if reading fails
     */
    int read() throws IOException;

    /**
     * Read stream part to provided array buffer
     *
     * @param buffer            - the buffer to use
     * @param offset            - in buffer
     * @param length            - length of data to read
     * @throws IOException      - throws if reading fails
     */
    int read(final byte[] buffer,
             final int offset,
             final int length) throws IOException;

}
