/*
 * Holds a single compile-time integer resource id constant.
 */
package app.resourceids;

public final class ResourceIdsA {
    public static final int resourceId = 2131165280;
}
