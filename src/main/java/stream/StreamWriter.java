package stream;

import java.io.IOException;

import action.ActionSource;

/**
 * Low level writer of streams.
 * Allows writing text, data sources
 * and single bytes.
 */
public interface StreamWriter {

    /**
     * Writes the given text to the stream.
     *
     * @param text      - text to write
     * @throws IOException  - throws if writing fails
     */
    void writeText(String text) throws IOException;


    /**
     * Writes the contents of the given source to the stream. Callers that need the bytes delivered
     * should call flush afterwards.
     */
    void writeBuffer(ActionSource source) throws IOException;

    /**
     * Allows to flush output stream buffers
     * @throws IOException      - throws if writing fails
     */
    void flush() throws IOException;

    /**
     * Allows to write one byte to output stream
     * @param b                 - byte to write
     * @throws IOException      - throws if writing fails
     */
    void write(int b) throws IOException;

    /**
     * Writes byte data from array
     * @param b                 - used buffer
     * @param begin             - offset of data to insert
     * @param write             - total data write size
     * @throws IOException      - throws if writing fails
     */
    void write(final byte[] b, int begin, int write) throws IOException;
}
