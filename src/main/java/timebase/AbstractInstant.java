package timebase;

import ei0.h_2;

import fi0.j_2;

import org.joda.convert.ToString;
import org.joda.time.e_2;
import org.joda.time.f_2;
import org.joda.time.i_2;
import org.joda.time.k_2;
import org.joda.time.n_2;

/**
 * AbstractInstant provides a skeleton implementation of the
 * {@link n_2} interface.
 * <p>
 * Comparison, equality and hashing operate using {@link #getMillis()}
 * and the chronology.
 * <p>
 * AbstractInstant is thread-safe and immutable, and its subclasses must
 * be as well.
 *
 */
public abstract class AbstractInstant implements n_2 {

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
     * @param readableInstant  an {@code n_2} to check against
     * @return negative value if this is less, 0 if equal, or positive value if greater
     * @throws NullPointerException if the object is null
     */
    @Override
    public int compareTo(n_2 readableInstant) {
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
    public f_2 getZone() {
        return getChronology().n();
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
     * @param readableInstant  an {@code n_2} to check against
     * @return true if this instant is before the millis of the instant passed
     */
    @Override
    public boolean r(n_2 readableInstant) {
        // Strictly before, so equal millis give false.
        return isBeforeMillis(e_2.g(readableInstant));
    }

    //-----------------------------------------------------------------------
    /**
     * Compares this object with the specified object for equality based
     * on the millisecond instant and chronology.
     * All n_2 instances are accepted.
     *
     * @param readableInstant  an {@code n_2} to check against,
     *  null returns false
     * @return true if the millisecond and chronology are both equal
     */
    @Override
    public boolean equals(Object readableInstant) {
        if (this == readableInstant) {
            return true;
        }
        // Any n_2 is accepted, not only subclasses of this class.
        if (readableInstant instanceof n_2 == false) {
            return false;
        }
        n_2 other = (n_2) readableInstant;
        // Millis are checked first, and the chronology check runs only when they match.
        return
            getMillis() == other.getMillis() &&
            h_2.a(getChronology(), other.getChronology());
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
     * Get this object as a k_2.
     *
     * @return the datetime object
     */
    public k_2 toDateTimeZoned() {
        // Passes getZone() rather than the chronology itself; the millis are kept.
        return new k_2(getMillis(), getZone());
    }

    /**
     * Get this object as a DateTime in the zone of this instant.
     *
     * @return the datetime object
     */
    public org.joda.time.b_2 toDateTime() {
        return new org.joda.time.b_2(getMillis(), getZone());
    }

    /**
     * Get this object as an {@code i_2}.
     *
     * @return the instant object
     */
    @Override
    public i_2 toInstant() {
        // Only getMillis() is passed on, so the chronology does not carry over.
        return new i_2(getMillis());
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
        return j_2.b().f(this);
    }

}
