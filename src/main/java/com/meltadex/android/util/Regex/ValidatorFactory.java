/*
 * Maps a validation name such as "zip" or "Email" to a new instance of the matching RegexValidator
 * subclass. CreateValidator upper-cases the name, resolves it to a Type constant and switches on
 * it. Each call creates a fresh validator, stores it in the field and returns it.
 */
package com.meltadex.android.util.Regex;

public class ValidatorFactory {


    /**
     * Constant names must equal the upper-cased validation names that callers pass in, for example
     * "us_currency" for US_CURRENCY.
     */
    public enum Type{
        EMAIL,
        AGE,
        ALPHANUMERIC,
        CREDIT_CARD_NUMBER,
        DATE,
        PHONE,
        NUMBER,
        POSITIVE_INTEGERS,
        POSITIVE_OR_NEGATIVE_INTEGER,
        STATE,
        ZIP,
        SSN,
        US_CURRENCY
    }

    /**
     * Holds only the most recent validator; each CreateValidator call overwrites it.
     */
    private RegexValidator validator;

    public  ValidatorFactory(){
        validator = null;
    }



    /**
     * A name with no matching constant makes Type.valueOf throw IllegalArgumentException, and a
     * null name throws NullPointerException at toUpperCase, so no validator is returned in either
     * case.
     */
    public RegexValidator CreateValidator(String validation){
        Type currentValidationType = Type.valueOf(validation.toUpperCase());
        switch(currentValidationType){
            case EMAIL:
                    validator = new EmailValidator();
                    break;
            case AGE:
                    validator = new AgeValidator();
                    break;

            case ALPHANUMERIC:
                    validator = new AlphanumericValidator();
                    break;

            case CREDIT_CARD_NUMBER:
                    validator = new CreditCardNumberValidator();
                    break;

            case DATE:
                    validator = new DateValidator();
                    break;

            case PHONE:
                    validator = new PhoneValidator();
                    break;

            case NUMBER:
                    validator = new NumberValidator();
                    break;

            case POSITIVE_INTEGERS:
                    validator = new PositiveIntegersValidator();
                    break;
            case POSITIVE_OR_NEGATIVE_INTEGER:
                    validator = new PosOrNegIntegerValidator();
                    break;

            case STATE:
                    validator = new StateValidator();
                    break;

            case ZIP:
                    validator = new ZipValidator();
                    break;
            case SSN:
                    validator = new SSNValidator();
                    break;
            case US_CURRENCY:
                    validator = new USCurrencyValidator();
                    break;

            // A Type constant added without its own case falls through to here, so that name
            // yields null.
            default:
                    validator = null;
                    break;
        }

        return validator;
    }
}
