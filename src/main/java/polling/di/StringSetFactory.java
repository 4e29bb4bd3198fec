/*
 * Provides the module's string set through o60.h_2.d. It takes no inputs, and get() defers to the
 * static method.
 */
package polling.di;

import java.util.Set;

public final class StringSetFactory implements o60.e_2<Set<String>> {

    public static Set<String> provideStrings() {
        return o60.h_2.d(PollingModule.Companion.provideStrings());
    }

    @Override
    public Set<String> get() {
        return provideStrings();
    }
}
