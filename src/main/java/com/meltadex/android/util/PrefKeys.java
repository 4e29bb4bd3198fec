/*
 * An empty class with no keys or other members.
 */
package com.meltadex.android.util;

public class PrefKeys {
}
