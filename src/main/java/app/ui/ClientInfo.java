package app.ui;

/**
 * Read-only set of device, app, session, network and user attributes. Every member is an
 * argument-free getter, so implementations choose how and when each value is gathered and what to
 * return when one is unavailable.
 */
public interface ClientInfo {
    String getDeviceId();
    int getSdkVersion();
    String getDeviceModel();
    String getDeviceName();
    String getManufacturer();
    String getBrand();
    long getInstallTime();
    String getPlatform();
    String getFirmware();
    String getAppName();
    int getBatteryLevel();
    long getUpdateTime();
    String getVersionName();
    String getBuildNumber();
    long getSessionStartTime();
    String getBundleId();
    boolean isDebug();
    String getInstallerId();
    String getPackageName();
    String getLocale();
    int getScreenWidth();
    int getScreenHeight();
    String getTimeZone();
    String getRegion();
    String getCurrency();
    int getNetworkQuality();
    String getCountry();
    String getCarrier();
    int getRetryCount();
    long getTotalMemory();
    String getNetworkType();
    String getConnectionType();
    String getIp();
    int getAppVersionCode();
    long getFreeMemory();
    String getWifiName();
    String getHost();
    String getEventName();
    String getAppId();
    String getEmail();
    String getLanguage();
    String getOsVersion();
    String getSessionId();
    int getTimeZoneOffset();
    String getUserAgent();
    String getReferrer();
    int getScreenDensityDpi();
    int getCpuCount();
    String getOrigin();
    String getDisplayName();
    long getTotalStorage();
    String getUsername();
    String getGroupId();
    boolean isEmulator();
    int getSignalStrength();
    int getOrientation();
    String getPushToken();
    String getGatewayUrl();
    String getUserId();
    int getSessionCount();
    String getDeviceType();
    int getLaunchCount();
    String getAdvertisingId();
    String getSdkName();
    int getUiMode();
    int getVolumeLevel();
    String getCity();
    long getFreeStorage();
    String getBuildType();
    long getFirstLaunchTime();
}
