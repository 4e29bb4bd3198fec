package timebase;

/**
 * BasePartial is an abstract base for partials, built on
 * {@link AbstractPartial}.
 */
public abstract class BasePartial extends AbstractPartial {

    /**
     * Constructor.
     */
    protected BasePartial() {
        // Adds no state or behaviour beyond AbstractPartial.
        super();
    }

}
