/*
 * Supplies an Android Context built from the Application through
 * PollingModule.Companion.provideContext, passed through o60.h_2.d. get() fetches the Application
 * from the injected provider on each call, and the polling component calls the static
 * provideContext directly without a factory.
 */
package polling.di;

import android.app.Application;
import android.content.Context;

public final class ApplicationContextFactory implements o60.e_2<Context> {
    private final ga0.a_2<Application> applicationProvider;

    public ApplicationContextFactory(ga0.a_2<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static ApplicationContextFactory create(ga0.a_2<Application> applicationProvider) {
        return new ApplicationContextFactory(applicationProvider);
    }

    public static Context provideContext(Application application) {
        return o60.h_2.d(PollingModule.Companion.provideContext(application));
    }

    @Override
    public Context get() {
        return provideContext(this.applicationProvider.get());
    }
}
