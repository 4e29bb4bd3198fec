package re;

/**
 * This class adds nothing to its base selector.
 */
public class Leaf4 extends le.Selector<Object> {
}
