/*
 * Returns the text for a key from the resource bundle named after this class, chosen for the
 * locale the caller passes.
 */
package oracle.cloud.adapter.kafka.common.l10n;

import java.util.Locale;
import java.util.ResourceBundle;

public class KafkaCloudText {
    public static String getString(Locale locale, String pluginId, String key) {
        return ResourceBundle.getBundle(KafkaCloudText.class.getName(), locale).getString(key);
    }
}
