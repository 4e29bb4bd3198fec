package re;

/**
 * This class adds nothing to its base selector.
 */
public class NestA extends le.Selector<Object> {
}
