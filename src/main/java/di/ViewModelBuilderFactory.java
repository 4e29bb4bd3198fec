/*
 * Despite its class name, yields a LinkSession.ConfigBuilder taken from
 * DefaultsHolder.instance.linkConfigBuilder(), checked with checkNotNullFromProvides on every get.
 * create hands out one shared factory instance from a lazily initialized holder class, since the
 * factory keeps no state.
 */
package di;

import binding.Factory;
import binding.Preconditions;
import linksession.LinkSession;

public final class ViewModelBuilderFactory implements Factory<LinkSession.ConfigBuilder> {
    public static ViewModelBuilderFactory create() {
        return InstanceHolder.instance();
    }

    public static LinkSession.ConfigBuilder provide() {
        return Preconditions.checkNotNullFromProvides(DefaultsHolder.instance.linkConfigBuilder());
    }

    @Override
    public LinkSession.ConfigBuilder get() {
        return provide();
    }

    private static final class InstanceHolder {
        private static final ViewModelBuilderFactory INSTANCE = new ViewModelBuilderFactory();

        static ViewModelBuilderFactory instance() {
            return INSTANCE;
        }
    }
}
