package app.security.checks;

/**
 * Single-method transformation of a string value.
 */
public interface StringTransform {

    /**
     * Transforms the provided value to another value.
     *
     * @param value to be transformed
     * @return transformed value
     */
    String transform(String value);
}
