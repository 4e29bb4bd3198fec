package re;

/**
 * This class adds nothing to its base selector.
 */
public class FrameC extends le.Selector<Object> {
}
