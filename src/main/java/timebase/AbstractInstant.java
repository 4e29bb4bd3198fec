package timebase;

import org.joda.time.field.FieldUtils;

import org.joda.time.format.ISODateTimeFormat;

import org.joda.convert.ToString;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.joda.time.Instant;
import org.joda.time.MutableDateTime;
import org.joda.time.ReadableInstant;

/**
 * AbstractInstant provides a skeleton implementation of the
 * {@link ReadableInstant} interface.
 * <p>
 * Comparison, equality and hashing operate using {@link #getMillis()}
 * and the chronology.
 * <p>
 * AbstractInstant is thread-safe and immutable, and its subclasses must
 * be as well.
 *
 */
public abstract class AbstractInstant implements ReadableInstant {

    /**
     * Constructor.
     */
    protected AbstractInstant() {
        super();
    }

    //-----------------------------------------------------------------------
    /**
     * Compares this object with the specified object for ordering.
     * <p>
     * This implementation provides a standard definition of ordering based
     * on the millisecond instant.
     * Chronology is ignored in the comparison.
     *
     * @param readableInstant  an {@code ReadableInstant} to check against
     * @return negative value if this is less, 0 if equal, or positive value if greater
     * @throws NullPointerException if the object is null
     */
    @Override
    public int compareTo(ReadableInstant readableInstant) {
        // A null argument fails at readableInstant.getMillis() with NullPointerException.
        if (this == readableInstant) {
            return 0;
        }
        long thisMillis = getMillis();
        long otherMillis = readableInstant.getMillis();
        // Only millis are compared. compareTo can return 0 for two instances that equals reports
        // unequal because their chronologies differ.
        if (thisMillis == otherMillis) {
            return 0;
        }
        // Returns -1 or 1 instead of a difference. A long difference cast to int can lose its
        // sign: 4294967296 - 0 casts to 0.
        if (thisMillis < otherMillis) {
            return -1;
        } else {
            return 1;
        }
    }

    //-----------------------------------------------------------------------
    /**
     * Gets the time zone of the chronology.
     *
     * @return the time zone that this datetime is using
     * @see #getChronology()
     */
    public DateTimeZone getZone() {
        return getChronology().getZone();
    }

    //-----------------------------------------------------------------------
    /**
     * Is this instant strictly after the millisecond instant passed.
     *
     * @param instant  the instant to check against, millis from 1970-01-01T00:00:00Z
     * @return true if this instant is after the millisecond instant passed
     */
    public boolean isAfterMillis(long instant) {
        // Strict comparison: an equal instant gives false, as in isBeforeMillis and r.
        return getMillis() > instant;
    }

    /**
     * Is this instant strictly before the millisecond instant passed.
     *
     * @param instant  the instant to check against
     * @return true if this instant is before the millisecond instant passed
     */
    public boolean isBeforeMillis(long instant) {
        return getMillis() < instant;
    }

    /**
     * Is this instant before the instant passed, comparing the
     * millisecond instant from 1970-01-01T00:00:00Z.
     *
     * @param readableInstant  an {@code ReadableInstant} to check against
     * @return true if this instant is before the millis of the instant passed
     */
    @Override
    public boolean isBefore(ReadableInstant readableInstant) {
        // Strictly before, so equal millis give false.
        return isBeforeMillis(DateTimeUtils.getInstantMillis(readableInstant));
    }

    //-----------------------------------------------------------------------
    /**
     * Compares this object with the specified object for equality based
     * on the millisecond instant and chronology.
     * All ReadableInstant instances are accepted.
     *
     * @param readableInstant  an {@code ReadableInstant} to check against,
     *  null returns false
     * @return true if the millisecond and chronology are both equal
     */
    @Override
    public boolean equals(Object readableInstant) {
        if (this == readableInstant) {
            return true;
        }
        // Any ReadableInstant is accepted, not only subclasses of this class.
        if (readableInstant instanceof ReadableInstant == false) {
            return false;
        }
        ReadableInstant other = (ReadableInstant) readableInstant;
        // Millis are checked first, and the chronology check runs only when they match.
        return
            getMillis() == other.getMillis() &&
            FieldUtils.equals(getChronology(), other.getChronology());
    }

    /**
     * Gets a hash code for the instant from the millis and the chronology.
     *
     * @return a hash code
     */
    @Override
    public int hashCode() {
        // Folds the 64-bit millis into 32 bits, then adds the chronology hash. For example,
        // 4294967297 (high 1, low 1) gives 1 ^ 1 = 0. Equals uses the same two inputs.
        return ((int) (getMillis() ^ (getMillis() >>> 32))) + getChronology().hashCode();
    }

    //-----------------------------------------------------------------------
    /**
     * Get this object as a MutableDateTime.
     *
     * @return the datetime object
     */
    public MutableDateTime toDateTimeZoned() {
        // Passes getZone() rather than the chronology itself; the millis are kept.
        return new MutableDateTime(getMillis(), getZone());
    }

    /**
     * Get this object as a DateTime in the zone of this instant.
     *
     * @return the datetime object
     */
    public org.joda.time.DateTime toDateTime() {
        return new org.joda.time.DateTime(getMillis(), getZone());
    }

    /**
     * Get this object as an {@code Instant}.
     *
     * @return the instant object
     */
    @Override
    public Instant toInstant() {
        // Only getMillis() is passed on, so the chronology does not carry over.
        return new Instant(getMillis());
    }

    //-----------------------------------------------------------------------
    /**
     * Output the date time in ISO8601 format.
     *
     * @return ISO8601 time formatted string.
     */
    @Override
    @ToString
    public String toString() {
        return ISODateTimeFormat.dateTime().print(this);
    }

}
