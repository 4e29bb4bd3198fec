/*
 * Stateless factory for the default product-usage set read from DefaultsHolder.instance. create
 * always returns one shared instance held in a nested holder class, which the JVM initializes on
 * first use.
 */
package di;

import java.util.Set;

import binding.Factory;
import binding.Preconditions;

public final class UsageSetFactory implements Factory<Set<String>> {
    public static UsageSetFactory create() {
        return InstanceHolder.instance();
    }

    public static Set<String> provide() {
        return Preconditions.checkNotNullFromProvides(DefaultsHolder.instance.productUsage());
    }

    @Override
    public Set<String> get() {
        return provide();
    }

    private static final class InstanceHolder {
        private static final UsageSetFactory INSTANCE = new UsageSetFactory();

        static UsageSetFactory instance() {
            return INSTANCE;
        }
    }
}
