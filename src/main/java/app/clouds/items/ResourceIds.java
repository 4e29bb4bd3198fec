/*
 * Holds two integer resource identifiers as public compile-time constants.
 */
package app.clouds.items;

public final class ResourceIds {

    public static final int firstResourceId = 2131689477;

    public static final int secondResourceId = 2131689478;
}
