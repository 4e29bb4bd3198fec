// Stand-in for androidx.room:room-rxjava2 (not served): the exception an Rx query throws on an empty result.
package androidx.room;

public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
