package timebase;

import org.joda.time.field.FieldUtils;

import org.joda.time.Chronology;
import org.joda.time.DateTimeField;
import org.joda.time.DateTimeFieldType;
import org.joda.time.ReadablePartial;

/**
 * AbstractPartial provides a base implementation of a partial.
 * <p>
 * The {@link ReadablePartial} interface should be used when different
 * kinds of partial objects are to be referenced.
 * <p>
 * AbstractPartial implements the comparison, equals and hashCode methods.
 * A subclass needs to implement getFieldAt, getValue and size.
 * <p>
 * AbstractPartial is thread-safe and immutable, and its subclasses must
 * be as well.
 *
 */
public abstract class AbstractPartial
        implements ReadablePartial, Comparable<ReadablePartial> {

    /**
     * Constructor.
     */
    protected AbstractPartial() {
        super();
    }

    //-----------------------------------------------------------------------
    @Override
    public DateTimeFieldType getFieldType(int index) {
        // The type is derived through getFieldAt using this partial's own chronology. Subclasses
        // supply only getFieldAt, getValue and size.
        return getFieldAt(index, getChronology()).getType();
    }

    protected abstract DateTimeField getFieldAt(
            int index, Chronology chronology);

    //-----------------------------------------------------------------------
    /**
     * Compares this partial with another returning an integer
     * indicating the order.
     * <p>
     * The fields are compared in order, from largest to smallest.
     * The first field that is non-equal is used to determine the result.
     * <p>
     * The specified object must be a partial instance whose field types match
     * those of this partial.
     *
     * @param partial  an object to check against
     * @return negative value if this is less, 0 if equal, or positive value if greater
     * @throws ClassCastException if the partial has a different size
     *                            or field types that don't match
     * @throws NullPointerException if the partial is null
     */
    public int compareTo(ReadablePartial partial) {
        if (this == partial) {
            return 0;
        }
        // All field types are checked before any value. A type mismatch throws even when an
        // earlier value already differs.
        if (size() != partial.size()) {
            throw new ClassCastException("ReadablePartial objects must have matching field types");
        }
        for (int i = 0, isize = size(); i < isize; i++) {
            // Types are compared by reference, not with equals.
            if (getFieldType(i) != partial.getFieldType(i)) {
                throw new ClassCastException("ReadablePartial objects must have matching field types");
            }
        }
        // Index 0 is compared first. For example, values (10, 3) against (10, 5) give -1 at index
        // 1.
        for (int i = 0, isize = size(); i < isize; i++) {
            if (getValue(i) > partial.getValue(i)) {
                return 1;
            } else if (getValue(i) < partial.getValue(i)) {
                return -1;
            }
        }
        return 0;
    }

    //-----------------------------------------------------------------------
    /**
     * Compares this partial with the specified object for equality based
     * on field types and values. The fields are compared in order,
     * and must exactly match for the objects to be equal.
     * <p>
     * To be equal, the size, all field values, all field types and
     * the chronology must be equal.
     *
     * @param partial  an object to check against
     * @return true if all fields are equal
     */
    @Override
    public boolean equals(Object partial) {
        if (this == partial) {
            return true;
        }
        if (partial instanceof ReadablePartial == false) {
            return false;
        }
        ReadablePartial other = (ReadablePartial) partial;
        // Unlike compareTo, a size or type mismatch returns false here instead of throwing.
        if (size() != other.size()) {
            return false;
        }
        for (int i = 0, isize = size(); i < isize; i++) {
            if (getValue(i) != other.getValue(i) ||
                getFieldType(i) != other.getFieldType(i)) {
                return false;
            }
        }
        // The chronology is checked last, after every value and type has matched.
        return FieldUtils.equals(getChronology(), other.getChronology());
    }

    /**
     * Gets a suitable hash code for the partial.
     * <p>
     * The hashcode is based on the fields, values and chronology.
     *
     * @return the hash code
     */
    @Override
    public int hashCode() {
        int hash = 157;
        for (int i = 0, isize = size(); i < isize; i++) {
            // Starts at 157 and mixes in each value, then each type hash. One field with value 5
            // gives 23 * 157 + 5 = 3616, then 83168 plus the type hash. int overflow wraps
            // silently.
            hash = (23 * hash + getValue(i));
            hash = (23 * hash + getFieldType(i).hashCode());
        }
        hash += getChronology().hashCode();
        return hash;
    }

    //-----------------------------------------------------------------------
    /**
     * Gets the field at the specified index using this partial's chronology.
     *
     * @param index  the index of the field to query, from 0 to size() - 1
     * @return the field at the specified index
     */
    @Override
    public DateTimeField getField(int index) {
        return getFieldAt(index, getChronology());
    }

}
