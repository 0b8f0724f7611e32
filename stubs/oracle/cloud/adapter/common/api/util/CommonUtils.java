// Stand-in for the host's SDK.
package oracle.cloud.adapter.common.api.util;

public class CommonUtils {
    // A Java system property named after the flag
    public static boolean isFeatureEnabled(String featureId) {
        return Boolean.getBoolean(featureId);
    }
}
