/*
 * Holds the SDK's app key, version, install ID, app info, cloud token and key storage, exposed
 * through the RadioGroup2 getters. Each instance also gets its own new EventRegistry. create
 * builds one process-wide instance using double-checked locking on the volatile field. Once it is
 * set, later calls return that instance and ignore their arguments. The install ID comes from
 * InstallId, so it matches that class's per-process UUID.
 */
package app.security.checks;

import android.content.Context;

public class SdkConfig implements RadioGroup2 {
    public final String appKey;
    public final String sdkVersion;
    public final String installId;
    public final EventPayload appInfo;
    public final String cloudToken;
    public final KeyDescriptor storage;
    public final EventRegistry cache;

    public static volatile SdkConfig instance = null;

    public SdkConfig(String appKey, String sdkVersion, String installId, EventPayload appInfo, String cloudToken, KeyDescriptor storage) {
        this.appKey = appKey;
        this.sdkVersion = sdkVersion;
        this.installId = installId;
        this.appInfo = appInfo;
        this.cloudToken = cloudToken;
        this.storage = storage;
        cache = new EventRegistry();
    }

    public static SdkConfig create(ServiceProvider keyStore, sdk.core.SdkConfig config, Context context, ClientConfig.ResponseData responseData) {
        if (instance == null) {
            synchronized (SdkConfig.class) {
                if (instance == null) {
                    String installId = InstallId.getId();
                    StoredKeyDescriptor storage = StoredKeyDescriptor.FACTORY.create(context);
                    String appBasePath = RadioGroup2.getAppBasePath(context);
                    String packageName = RadioGroup2.getPackageName(context);
                    EventPayload appInfo = new EventPayload(context.getPackageName(), responseData, appBasePath, packageName);
                    // The cloudToken field is filled from config.getDomain(). The app key and
                    // version name are read through the ServiceProvider's two services.
                    instance = new SdkConfig(keyStore.getKeyStore().appKey, keyStore.getPrefsService().getVersionName(), installId, appInfo, config.getDomain(), storage);
                }
            }
        }
        return instance;
    }

    @Override
    public EventRegistry getCache() {
        return cache;
    }

    @Override
    public EventPayload getAppInfo() {
        return appInfo;
    }

    @Override
    public String getInstallId() {
        return installId;
    }

    @Override
    public String getCloudToken() {
        return cloudToken;
    }

    @Override
    public KeyDescriptor getStorage() {
        return storage;
    }

    @Override
    public String getSdkVersion() {
        return sdkVersion;
    }

    @Override
    public String getAppKey() {
        return appKey;
    }
}
