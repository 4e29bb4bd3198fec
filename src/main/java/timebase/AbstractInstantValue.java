package timebase;

import org.joda.convert.ToString;
import org.joda.time.ReadableDateTime;

/**
 * AbstractInstantValue is a base implementation that adds calendar field
 * accessors to {@link AbstractInstant}.
 * <p>
 * AbstractInstantValue is thread-safe and immutable, and its subclasses must
 * be as well.
 *
 */
public abstract class AbstractInstantValue
        extends AbstractInstant
        implements ReadableDateTime {

    /**
     * Constructor.
     */
    protected AbstractInstantValue() {
        super();
    }

    //-----------------------------------------------------------------------
    /**
     * Get the day of week field value.
     *
     * @return the day of the week
     */
    public int getDayOfWeek() {
        // Computed on each call from the chronology and millis; nothing is cached.
        return getChronology().dayOfWeek().get(getMillis());
    }

    /**
     * Get the week of week year field value.
     *
     * @return the week of the week based year
     */
    public int getWeekOfYear() {
        return getChronology().weekOfWeekyear().get(getMillis());
    }

    //-----------------------------------------------------------------------
    /**
     * Gets this instant as a {@code String} using the ISO8601 format.
     *
     * @return a formatted string using the ISO8601 format
     */
    @Override
    @ToString
    public String toString() {
        // Overridden only so that @ToString sits on this class. The output is the superclass's.
        return super.toString();
    }

}
