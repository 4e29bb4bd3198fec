package re;

/**
 * This class adds nothing to its base selector.
 */
public class HubC extends le.Selector<Object> {
}
