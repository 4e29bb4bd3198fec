/*
 * A process-wide ClientConfig built from an SDK config, whose isEnabled flag chooses between two
 * sets of values. The getters return provider objects created once per instance. The inner
 * providers read the outer debugEnabled and environment fields, so they reflect the config given
 * to whichever call created the singleton. getToken and TokenProvider.getValue both return null.
 */
package app.security.checks;

public class SecurityConfig implements ClientConfig {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    public static volatile SecurityConfig instance;

    public final boolean debugEnabled;
    public final sdk.core.SdkConfig environment;

    /**
     * Created once per instance. The getters below return these same objects on every call.
     */
    public final NetworkState modeProvider = new ModeProvider();
    public final ResponseData pathProvider = new PathProvider();
    public final NoOpSource noOpProvider = new NoOpProvider();
    public final ThresholdSource thresholdProvider = new ThresholdProvider();
    public final TokenSource tokenProvider = new TokenProvider();

    public SecurityConfig(sdk.core.SdkConfig config) {
        this.environment = config;
        this.debugEnabled = config.isEnabled();
    }

    /**
     * The config argument is used only on the first call. Later calls return the existing instance
     * even when given a different config.
     */
    public static SecurityConfig getInstance(sdk.core.SdkConfig config) {
        if (instance == null) {
            synchronized (SecurityConfig.class) {
                if (instance == null) {
                    instance = new SecurityConfig(config);
                }
            }
        }
        return instance;
    }

    @Override
    public String getToken() {
        return null;
    }

    @Override
    public NetworkState getModes() {
        return modeProvider;
    }

    @Override
    public ResponseData getPaths() {
        return pathProvider;
    }

    @Override
    public ThresholdSource getThresholds() {
        return thresholdProvider;
    }

    @Override
    public TokenSource getTokenProvider() {
        return tokenProvider;
    }

    public class ModeProvider implements NetworkState {

        @Override
        public String getName() {
            // Picks one of two fixed strings by debugEnabled, so the value never changes for a
            // given instance.
            return debugEnabled ?
                    StringDecoder.decode("34408F72EF3D28975F3131138CC9EED54FAB7B7880D2124E13C1006AAECB5DD23A529D3AFF3734814527275ADB9AFEC052AC637DC3C25D1C1D83593CB6C10B896506CF31B37366D418373728D294EAEB0FEF2278EBD01D1E00995E3CC7CE16D6396B8C70F573629734363B14818BE4C41AF12472D18C071B1E85523BC7C40BD4035D9566F97F") :
                    StringDecoder.decode("34408F72EF3D28975F3131138CC9EED54FAB7B7880D2124E13C1006AAECB5DD23A529D3AFF3734814527275ADB9AFEC052AC637DC3C25D1C1D83593CB6C10B896506CF31B37366D418373728D294EAEB1BF83B43D5DF17081D9F5307FEDA01D60343896BE86228E70F3D3748CE92FDD113F4237989C5121601935407F4C703EC355A9F67E4");
        }

        @Override
        public boolean isSupported() {
            return true;
        }

        @Override
        public boolean isDebug() {
            return false;
        }

        @Override
        public boolean isStrict() {
            return false;
        }

        @Override
        public String getFallback() {
            return null;
        }
    }

    public class PathProvider implements ResponseData {

        @Override
        public String[] getPrimaryPaths() {
            // Primary paths come from getKeys and secondary paths from getExtraKeys. Default paths
            // are a one-element array holding the SDK config's name.
            return environment.getKeys();
        }

        @Override
        public String[] getDefaultPaths() {
            return new String[]{ environment.getName() };
        }

        @Override
        public String[] getSecondaryPaths() {
            return environment.getExtraKeys();
        }
    }

    public static class NoOpProvider implements NoOpSource {
    }

    /**
     * With debugEnabled false, getOption, getEnabledLevel, getCaution, getHigh, getLow and
     * getMedium all return 0. getWarning, getCritical and getMax keep their ResultCodes values
     * either way. getDefaultLevel, getOne and getMinimum are always 1, and getZero is always 0.
     * For example, with debug off a ThreatCheckTask whose callback uses this source sees getHigh()
     * == 0.
     */
    public class ThresholdProvider implements ThresholdSource {

        @Override
        public Integer getOption() {
            return debugEnabled ? ResultCodes.optionLevel : Integer.valueOf(0);
        }

        @Override
        public Integer getEnabledLevel() {
            return debugEnabled ? 1 : 0;
        }

        @Override
        public Integer getDefaultLevel() {
            return 1;
        }

        @Override
        public Integer getZero() {
            return 0;
        }

        @Override
        public Integer getOne() {
            return 1;
        }

        @Override
        public Integer getMinimum() {
            return 1;
        }

        @Override
        public Integer getWarning() {
            return ResultCodes.warningLevel;
        }

        @Override
        public Integer getCritical() {
            return ResultCodes.criticalLevel;
        }

        @Override
        public Integer getCaution() {
            return debugEnabled ? ResultCodes.cautionLevel : Integer.valueOf(0);
        }

        @Override
        public Integer getHigh() {
            return debugEnabled ? ResultCodes.highLevel : Integer.valueOf(0);
        }

        @Override
        public Integer getMax() {
            return ResultCodes.maxLevel;
        }

        @Override
        public Integer getLow() {
            return debugEnabled ? ResultCodes.lowLevel : Integer.valueOf(0);
        }

        @Override
        public Integer getMedium() {
            return debugEnabled ? ResultCodes.mediumLevel : Integer.valueOf(0);
        }
    }

    public class TokenProvider implements TokenSource {

        @Override
        public String getValue() {
            return null;
        }
    }
}
