/*
 * Holds two static helpers for the adapter. One writes the adapter version into the plugin
 * context, either always or only when none is stored yet. The other turns the saved TopicMetadata
 * JSON text into a list of Topic objects using Jackson.
 */
package oracle.cloud.adapter.kafka.common.util;

import java.io.IOException;
import java.util.List;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import oracle.tip.tools.adapters.cloud.api.CloudAdapterException;
import oracle.tip.tools.adapters.cloud.kafka.common.model.Topic;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;

public class KafkaAdapterUtil {
    public static final String ADAPTER_VERSION = "1.0.0";

    public static void stampVersion(AdapterPluginContext context, boolean overwrite) {
        // With overwrite false, a stored version is kept; with true, an older value such as "0.1"
        // becomes "1.0.0".
        if(overwrite || null == context.getContextObject("adapterVersion")) {
            context.setContextObject("adapterVersion", ADAPTER_VERSION);
        }
    }

    // TopicMetadata is a JSON list such as [{"name":"orders","partitions":[0]}]
    public static List<Topic> parseTopicMetadata(String topicMetadata) throws CloudAdapterException {
        // Null input gives null rather than an empty list, so callers must check for it.
        if(null == topicMetadata) {
            return null;
        }
        try {
            // The anonymous TypeReference keeps the element type, so entries become Topic objects
            // rather than maps; [{"name":"orders","partitions":[2]}] yields one Topic, orders,
            // with partitions [2].
            return new ObjectMapper().readValue(topicMetadata, new TypeReference<List<Topic>>() {});
        } catch (IOException e) {
            // Malformed or empty JSON arrives as Jackson's IOException and leaves as a
            // CloudAdapterException.
            throw new CloudAdapterException(e);
        }
    }
}
