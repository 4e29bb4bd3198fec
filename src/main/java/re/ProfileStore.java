package re;

/**
 * This class adds nothing to its base selector.
 */
public class ProfileStore extends le.Selector<Object> {
}
