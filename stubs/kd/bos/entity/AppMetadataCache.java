/* Stand-in for the host platform's AppMetadataCache: an app's id here is its number. */
package kd.bos.entity;

public class AppMetadataCache {
    public static AppInfo getAppInfo(String appNumber) {
        return new AppInfo(appNumber);
    }
}
