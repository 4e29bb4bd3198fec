package stream;

/**
 * Basic interface which provides length functionality.
 */
public interface Sized {
    /**
     * Number of units this object holds; the unit depends on the implementor.
     */
    int length();
}
