/*
 * Holds four consecutive integer constants, each one greater than the one before.
 */
package app.templates;

public final class ResourceIds {
    public static final int firstId = 2131952513;
    public static final int secondId = 2131952514;
    public static final int thirdId = 2131952515;
    public static final int fourthId = 2131952516;
}
