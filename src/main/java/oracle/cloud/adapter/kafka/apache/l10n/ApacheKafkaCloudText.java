/*
 * Returns the text for a key from the resource bundle named after this class, in the JVM's default
 * locale.
 */
package oracle.cloud.adapter.kafka.apache.l10n;

import java.util.ResourceBundle;

public class ApacheKafkaCloudText {
    public static String getString(String key) {
        return ResourceBundle.getBundle(ApacheKafkaCloudText.class.getName()).getString(key);
    }
}
