/*
 * Exposes PollingModule.Companion.isEnabled as a Boolean provider that reads the value anew on
 * each get(). create() returns one shared instance, which the holder class builds the first time
 * create() loads it.
 */
package polling.di;

public final class BooleanFactory implements o60.e_2<Boolean> {

    private static final class InstanceHolder {
        private static final BooleanFactory INSTANCE = new BooleanFactory();

        private InstanceHolder() {
        }
    }

    public static BooleanFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static boolean isEnabled() {
        return PollingModule.Companion.isEnabled();
    }

    @Override
    public Boolean get() {
        return isEnabled();
    }
}
