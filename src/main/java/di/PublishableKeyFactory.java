/*
 * Supplies a Function0<String> key function by handing the Settings provider itself, not a
 * resolved Settings, to ExtractorHolder.instance.extract. create only stores the provider, and
 * each get repeats the extraction.
 */
package di;

import kotlin.jvm.functions.Function0;

import binding.Factory;
import binding.Preconditions;
import config.Settings;
import inject.Provider;

public final class PublishableKeyFactory implements Factory<Function0<String>> {
    private final Provider<Settings> settingsProvider;

    public PublishableKeyFactory(Provider<Settings> settingsProvider) {
        this.settingsProvider = settingsProvider;
    }

    public static PublishableKeyFactory create(Provider<Settings> settingsProvider) {
        return new PublishableKeyFactory(settingsProvider);
    }

    public static Function0<String> provide(Provider<Settings> settingsProvider) {
        return Preconditions.checkNotNullFromProvides(ExtractorHolder.instance.extract(settingsProvider));
    }

    @Override
    public Function0<String> get() {
        return provide(this.settingsProvider);
    }
}
