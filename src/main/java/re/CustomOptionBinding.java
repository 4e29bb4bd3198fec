package re;

/**
 * This class adds nothing to its base selector.
 */
public class CustomOptionBinding extends le.Selector<Object> {
}
