/*
 * Base class for Kafka connections that keeps the plugin context it is built with. It reports to
 * the host which connection properties to store, and sends error text to the logger service
 * fetched from the context's service registry.
 */
package oracle.cloud.adapter.kafka.common.plugin;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import oracle.tip.tools.ide.adapters.cloud.api.connection.CloudConnection;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.api.service.LoggerService;

public abstract class AbstractKafkaCloudConnection extends CloudConnection {

    private AdapterPluginContext context;

    public AbstractKafkaCloudConnection(AdapterPluginContext context) {
        this.context = context;
    }

    /** The connection properties that the Kafka code reads, which the host keeps with the connection. */
    public Set<String> getPersistentPropertyNames() {
        // Builds a new mutable set on each call, so an overriding subclass can add its own names
        // to it.
        return new HashSet<String>(List.of("bootstrapServers", "username", "password"));
    }

    /**
     * The service is looked up again on every call; if the registry returns null for
     * LoggerService, this throws NullPointerException.
     */
    protected void logError(String message) {
        ((LoggerService)context.getServiceRegistry().getService(LoggerService.class)).logError(message);
    }
}
