/*
 * Queries a Kafka cluster through the Kafka Admin client. initializeConfig turns the connection
 * property map into client settings. testConnection, fetchTopics, fetchPartitions and
 * fetchConfigurations each run one request through call, which opens an Admin, waits for the
 * result and closes the client. Because call drops the settings afterwards, on success or failure,
 * initializeConfig has to run before every query, and isStoreCleaned shows when that is due.
 */
package oracle.cloud.connector.kafka.common;

import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;
import java.util.function.Function;

import oracle.cloud.adapter.kafka.common.util.ConnectionType;
import oracle.cloud.adapter.kafka.common.util.MessageType;
import oracle.tip.tools.ide.adapters.cloud.api.service.LoggerService;

import org.apache.kafka.clients.admin.Admin;
import org.apache.kafka.clients.admin.AdminClientConfig;
import org.apache.kafka.common.KafkaFuture;
import org.apache.kafka.common.config.ConfigResource;
import org.apache.kafka.common.config.SaslConfigs;
import org.apache.kafka.common.security.plain.PlainLoginModule;

/** Each call cleans the store that initializeConfig filled. */
public class KafkaConnectionHandler {
    // A test against brokers that do not answer ends in seconds
    private static final String TIMEOUT_MS = "5000";

    /**
     * The caller's map itself, read only when initializeConfig runs, so values set before that
     * call are used.
     */
    private final Map<String, Object> connectionProperties;

    /**
     * Admin settings; null until initializeConfig runs and null again after each query.
     */
    private Properties config;

    private LoggerService logger;

    public KafkaConnectionHandler(ConnectionType connectionType, MessageType messageType, String pluginId,
                                  String connectionName, String topic, Map<String, Object> connectionProperties,
                                  Properties clientProperties) {
        this.connectionProperties = connectionProperties;
    }

    public void setLoggerService(LoggerService logger) {
        this.logger = logger;
    }

    public void initializeConfig() {
        Properties config = new Properties();
        // Properties rejects null values, so a map without bootstrapServers makes this throw
        // NullPointerException.
        config.put(AdminClientConfig.BOOTSTRAP_SERVERS_CONFIG, connectionProperties.get("bootstrapServers"));
        String securityPolicy = (String)connectionProperties.get("securityPolicy");
        // No securityPolicy means PLAINTEXT: no TLS and no login.
        if(null == securityPolicy) {
            securityPolicy = "PLAINTEXT";
        }
        config.put(AdminClientConfig.SECURITY_PROTOCOL_CONFIG, securityPolicy);
        // Both SASL_PLAINTEXT and SASL_SSL take this branch; PLAINTEXT and SSL get no login
        // settings.
        if(securityPolicy.startsWith("SASL")) {
            config.put(SaslConfigs.SASL_MECHANISM, "PLAIN");
            // For username u and password p this gives
            // org.apache.kafka.common.security.plain.PlainLoginModule required username="u"
            // password="p"; and a missing value is written as null.
            config.put(SaslConfigs.SASL_JAAS_CONFIG, PlainLoginModule.class.getName() + " required username=\""
                       + connectionProperties.get("username") + "\" password=\"" + connectionProperties.get("password") + "\";");
        }
        // The request timeout bounds each broker request, and the default API timeout bounds each
        // whole Admin call, retries included.
        config.put(AdminClientConfig.REQUEST_TIMEOUT_MS_CONFIG, TIMEOUT_MS);
        config.put(AdminClientConfig.DEFAULT_API_TIMEOUT_MS_CONFIG, TIMEOUT_MS);
        // Assigned only once complete, so an exception above leaves the earlier value in place.
        this.config = config;
    }

    public boolean isStoreCleaned() {
        return null == config;
    }

    public void testConnection() throws InterruptedException, ExecutionException {
        // Only whether the future completes matters and the cluster id is dropped; an unreachable
        // broker or a refused login ends in ExecutionException.
        call(admin -> admin.describeCluster().clusterId());
    }

    public List<String> fetchTopics() throws InterruptedException, ExecutionException {
        // By default listTopics leaves out internal topics; List.copyOf gives an unmodifiable list
        // in the set's order.
        return List.copyOf(call(admin -> admin.listTopics().names()));
    }

    public List<Integer> fetchPartitions(String topic) throws InterruptedException, ExecutionException {
        // For a three-partition topic this gives [0, 1, 2]; an unknown topic fails the future, so
        // call throws ExecutionException.
        return call(admin -> admin.describeTopics(List.of(topic)).topicNameValues().get(topic))
                .partitions().stream().map(partition -> partition.partition()).toList();
    }

    public Map<String, String> fetchConfigurations(String topic) throws InterruptedException, ExecutionException {
        ConfigResource resource = new ConfigResource(ConfigResource.Type.TOPIC, topic);
        // TreeMap sorts the entries by name, so cleanup.policy comes before retention.ms; broker
        // defaults are included as well as overrides.
        Map<String, String> configurations = new TreeMap<String, String>();
        call(admin -> admin.describeConfigs(List.of(resource)).values().get(resource))
                .entries().forEach(entry -> configurations.put(entry.name(), entry.value()));
        return configurations;
    }

    /**
     * A new Admin for each request, closed by try-with-resources after get() returns; the finally
     * clears config even when the request throws.
     */
    private <T> T call(Function<Admin, KafkaFuture<T>> request) throws InterruptedException, ExecutionException {
        try(Admin admin = Admin.create(config)) {
            return request.apply(admin).get();
        } finally {
            config = null;
        }
    }
}
