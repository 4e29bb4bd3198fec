package timebase;

import org.joda.time.chrono.ISOChronology;

import org.joda.time.convert.ConverterManager;
import org.joda.time.convert.InstantConverter;

import java.io.Serializable;

import org.joda.time.Chronology;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;

/**
 * BaseDateTime is an abstract implementation that stores data in
 * {@code long} and chronology fields.
 * <p>
 * The <code>long</code> value is the milliseconds from 1970-01-01T00:00:00Z,
 * and the supplied chronology is used to determine field values.
 * When no chronology or only a zone is given, <code>u</code> is used.
 */
public abstract class BaseDateTime extends AbstractInstantValue implements Serializable {

    /** The milliseconds of the datetime */
    private volatile long iMillis;
    /** The chronology of the datetime */
    private volatile Chronology iChronology;

    /**
     * Constructs an instance set to the current time
     * using the default chronology.
     */
    public BaseDateTime() {
        // Each zone or default constructor ends in the (long, Chronology) constructor, so the checks and
        // normalizeLimits run once.
        this(DateTimeUtils.currentTimeMillis(), ISOChronology.getInstance());
    }

    /**
     * Constructs an instance set to the current time
     * in the specified zone.
     *
     * @param zone  the time zone
     */
    public BaseDateTime(DateTimeZone zone) {
        this(DateTimeUtils.currentTimeMillis(), ISOChronology.getInstance(zone));
    }

    /**
     * Constructs an instance set to the current time
     * using the specified chronology.
     *
     * @param chronology  the chronology
     */
    public BaseDateTime(Chronology chronology) {
        this(DateTimeUtils.currentTimeMillis(), chronology);
    }

    /**
     * Constructs an instance set to the milliseconds from
     * 1970-01-01T00:00:00Z using the default chronology.
     *
     * @param instant  the milliseconds from 1970-01-01T00:00:00Z
     */
    public BaseDateTime(long instant) {
        this(instant, ISOChronology.getInstance());
    }

    /**
     * Constructs an instance set to the milliseconds from
     * 1970-01-01T00:00:00Z in the specified zone.
     *
     * @param instant  the milliseconds from 1970-01-01T00:00:00Z
     * @param zone  the time zone
     */
    public BaseDateTime(long instant, DateTimeZone zone) {
        this(instant, ISOChronology.getInstance(zone));
    }

    /**
     * Constructs an instance set to the milliseconds from
     * 1970-01-01T00:00:00Z using the specified chronology.
     *
     * @param instant  the milliseconds from 1970-01-01T00:00:00Z
     * @param chronology  the chronology
     */
    public BaseDateTime(long instant, Chronology chronology) {
        // The chronology is checked first because checkInstant receives it. Both methods are
        // overridable and run before subclass field initializers.
        iChronology = checkChronology(chronology);
        iMillis = checkInstant(instant, iChronology);
        // Runs last, because it tests the checked millis and may replace the checked chronology.
        normalizeLimits();
    }

    /**
     * Constructs an instance from an Object that represents a datetime,
     * using the converter registered for the object and the specified zone.
     *
     * @param instant  the datetime object
     * @param zone  the time zone
     */
    public BaseDateTime(Object instant, DateTimeZone zone) {
        InstantConverter converter = ConverterManager.getInstance().getInstantConverter(instant);
        // The millis are converted with the checked chronology derived from instant and zone.
        Chronology chronology = checkChronology(converter.getChronology(instant, zone));
        iChronology = chronology;
        iMillis = checkInstant(converter.getInstantMillis(instant, chronology), chronology);
        normalizeLimits();
    }

    /**
     * Constructs an instance from an Object that represents a datetime,
     * using the converter registered for the object and the specified chronology.
     *
     * @param instant  the datetime object
     * @param chronology  the chronology
     */
    public BaseDateTime(Object instant, Chronology chronology) {
        InstantConverter converter = ConverterManager.getInstance().getInstantConverter(instant);
        iChronology = checkChronology(converter.getChronology(instant, chronology));
        // Here the millis are converted with the chronology as passed, while iChronology holds the
        // checked result of converter.a.
        iMillis = checkInstant(converter.getInstantMillis(instant, chronology), iChronology);
        normalizeLimits();
    }

    //-----------------------------------------------------------------------
    /**
     * Constructs an instance set to the specified date and time
     * using the default chronology.
     *
     * @param year  the year
     * @param monthOfYear  the month of the year
     * @param dayOfMonth  the day of the month
     * @param hourOfDay  the hour of the day
     * @param minuteOfHour  the minute of the hour
     * @param secondOfMinute  the second of the minute
     * @param millisOfSecond  the millisecond of the second
     */
    public BaseDateTime(int year, int monthOfYear, int dayOfMonth,
                        int hourOfDay, int minuteOfHour,
                        int secondOfMinute, int millisOfSecond) {
        this(year, monthOfYear, dayOfMonth,
             hourOfDay, minuteOfHour, secondOfMinute, millisOfSecond,
             ISOChronology.getInstance());
    }

    /**
     * Constructs an instance set to the specified date and time
     * in the specified zone.
     *
     * @param year  the year
     * @param monthOfYear  the month of the year
     * @param dayOfMonth  the day of the month
     * @param hourOfDay  the hour of the day
     * @param minuteOfHour  the minute of the hour
     * @param secondOfMinute  the second of the minute
     * @param millisOfSecond  the millisecond of the second
     * @param zone  the time zone
     */
    public BaseDateTime(int year, int monthOfYear, int dayOfMonth,
                        int hourOfDay, int minuteOfHour,
                        int secondOfMinute, int millisOfSecond,
                        DateTimeZone zone) {
        this(year, monthOfYear, dayOfMonth,
             hourOfDay, minuteOfHour, secondOfMinute, millisOfSecond,
             ISOChronology.getInstance(zone));
    }

    /**
     * Constructs an instance set to the specified date and time
     * using the specified chronology.
     *
     * @param year  the year
     * @param monthOfYear  the month of the year
     * @param dayOfMonth  the day of the month
     * @param hourOfDay  the hour of the day
     * @param minuteOfHour  the minute of the hour
     * @param secondOfMinute  the second of the minute
     * @param millisOfSecond  the millisecond of the second
     * @param chronology  the chronology
     */
    public BaseDateTime(int year, int monthOfYear, int dayOfMonth,
                        int hourOfDay, int minuteOfHour,
                        int secondOfMinute, int millisOfSecond,
                        Chronology chronology) {
        iChronology = checkChronology(chronology);
        // Field values are resolved by the checked chronology, not by the argument.
        iMillis = checkInstant(iChronology.getDateTimeMillis(year, monthOfYear, dayOfMonth,
                        hourOfDay, minuteOfHour, secondOfMinute, millisOfSecond), iChronology);
        normalizeLimits();
    }

    // The extreme instants switch the chronology to the one returned by O().
    private void normalizeLimits() {
        // Only the two exact extremes trigger the switch. Long.MAX_VALUE - 1 keeps the original
        // chronology.
        if (iMillis == Long.MIN_VALUE || iMillis == Long.MAX_VALUE) {
            // The replacement is not passed back through checkChronology.
            iChronology = iChronology.withUTC();
        }
    }
    /**
     * Checks the milliseconds parameter.
     * <p>
     * This implementation returns the value unchanged, but
     * subclasses may override it.
     *
     * @param instant  the milliseconds from 1970-01-01T00:00:00Z
     * @param chrono  the chronology
     * @return the adjusted milliseconds parameter
     */
    protected long checkInstant(long instant, Chronology chrono) {
        // Every constructor and setMillis route through here, so an override sees all writes to
        // iMillis.
        return instant;
    }

    /**
     * Checks and normalizes the chronology parameter.
     *
     * @param chrono  the chronology to check
     * @return the checked chronology
     */
    protected Chronology checkChronology(Chronology chrono) {
        // Overrides run during construction, before subclass fields are initialized.
        return DateTimeUtils.getChronology(chrono);
    }

    //-----------------------------------------------------------------------
    /**
     * Gets the milliseconds of the datetime instant from the Java epoch
     * of 1970-01-01T00:00:00Z.
     *
     * @return the number of milliseconds since 1970-01-01T00:00:00Z
     */
    @Override
    public long getMillis() {
        // iMillis and iChronology are separate volatile fields. A reader can see a new value of
        // one alongside the old value of the other.
        return iMillis;
    }

    /**
     * Gets the chronology of the datetime.
     *
     * @return the chronology that the datetime is using
     */
    @Override
    public Chronology getChronology() {
        return iChronology;
    }

    //-----------------------------------------------------------------------
    /**
     * Sets the chronology of the datetime.
     *
     * @param chrono the chronology to use as a base
     */
    protected void setChronology(Chronology chrono) {
        // The millis are not rechecked against the new chronology, and normalizeLimits does not
        // run.
        iChronology = checkChronology(chrono);
    }

    /**
     * Sets the milliseconds of the datetime instant from the Java epoch
     * of 1970-01-01T00:00:00Z.
     *
     * @param instant  the milliseconds since 1970-01-01T00:00:00Z to set the
     * datetime to
     */
    protected void setMillis(long instant) {
        // Checked against the current chronology. normalizeLimits does not run, so an extreme
        // value set here leaves the chronology unchanged.
        iMillis = checkInstant(instant, iChronology);
    }

}
