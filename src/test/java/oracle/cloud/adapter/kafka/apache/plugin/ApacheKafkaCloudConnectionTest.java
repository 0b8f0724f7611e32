/*
 * Tests the Kafka connection against real brokers. An embedded Spring Kafka broker with a
 * three-partition topic, orders, backs the connect, topic, partition and configuration tests. A
 * KafkaClusterTestKit cluster that requires SASL PLAIN backs the credential test. Each connection
 * is built by a helper that sends logged errors to a list, so failures can be checked through
 * their messages.
 */
package oracle.cloud.adapter.kafka.apache.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import oracle.cloud.adapter.kafka.apache.l10n.ApacheKafkaCloudText;
import oracle.tip.tools.ide.adapters.cloud.api.connection.UsernamePasswordScheme;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.api.service.LoggerService;

import org.apache.kafka.common.security.auth.SecurityProtocol;
import org.apache.kafka.common.test.JaasUtils;
import org.apache.kafka.common.test.KafkaClusterTestKit;
import org.apache.kafka.common.test.TestKitNodes;
import org.junit.jupiter.api.Test;
import org.springframework.kafka.test.condition.EmbeddedKafkaCondition;
import org.springframework.kafka.test.context.EmbeddedKafka;

/**
 * The annotation starts one broker for the class through its JUnit extension; three partitions
 * give orders partitions 0, 1 and 2.
 */
@EmbeddedKafka(partitions = 3, topics = "orders")
class ApacheKafkaCloudConnectionTest {
    /**
     * Read as each test instance is created, when the class-level broker is already running.
     */
    private final String brokers = EmbeddedKafkaCondition.getBroker().getBrokersAsString();

    /**
     * A new list for each test method, so index 0 is the first error of the current test.
     */
    private final List<String> logged = new ArrayList<String>();

    private ApacheKafkaCloudConnection connection(String bootstrapServers) {
        LoggerService logger = logged::add;
        // The registry returns this logger for any type, so logError calls end up in logged.
        ApacheKafkaCloudConnection connection = new ApacheKafkaCloudConnection(new AdapterPluginContext("apachekafka", type -> logger));
        connection.getConnectionProperties().setProperty("bootstrapServers", bootstrapServers);
        return connection;
    }

    @Test
    void connectsAgainAfterEachCallOrFailsAndLogs() {
        ApacheKafkaCloudConnection connection = connection(brokers);
        assertTrue(connection.connect().isSuccess());
        // A second connect must also succeed, even though the handler drops its settings after
        // every query.
        assertTrue(connection.connect().isSuccess());
        // Nothing listens on port 1; the handler's 5000 ms timeouts keep this failure short.
        assertFalse(connection("localhost:1").connect().isSuccess());
        // Only the localized prefix is fixed, and the logged text is also passed as the message
        // shown when the assertion fails.
        assertTrue(logged.get(0).startsWith(ApacheKafkaCloudText.getString("connection.error.message")), logged.get(0));
    }

    @Test
    void listsTopics() throws Exception {
        // contains rather than equals, since only orders is checked.
        assertTrue(connection(brokers).listTopics().contains("orders"));
    }

    @Test
    void listsPartitionsOfTopic() throws Exception {
        // The exact order 0, 1, 2 comes from partitions = 3 on the class.
        assertEquals(List.of(0, 1, 2), connection(brokers).listPartitions("orders"));
    }

    @Test
    void listsConfigurationOfTopic() throws Exception {
        // delete is Kafka's default cleanup.policy, so this shows that defaults are reported, not
        // only overrides.
        assertEquals("delete", connection(brokers).listTopicConfigurations("orders").get("cleanup.policy"));
    }

    @Test
    void persistsKafkaAndSecurityProperties() {
        // An empty server string is enough because nothing connects; the subclass must add
        // securityPolicy and inboundPoll to the base names.
        assertTrue(connection("").getPersistentPropertyNames()
                   .containsAll(List.of("bootstrapServers", "username", "password", "securityPolicy", "inboundPoll")));
    }

    @Test
    void signsInOverSaslWithSchemeCredentials() throws Exception {
        // A KRaft cluster with one broker and one controller whose broker listener requires
        // SASL_PLAINTEXT.
        try(KafkaClusterTestKit cluster = new KafkaClusterTestKit.Builder(new TestKitNodes.Builder().setNumBrokerNodes(1)
                .setNumControllerNodes(1).setBrokerSecurityProtocol(SecurityProtocol.SASL_PLAINTEXT).build()).build()) {
            // format writes the storage metadata and must run before startup.
            cluster.format();
            cluster.startup();
            // The correct PLAIN password from JaasUtils first, then a wrong one, against the same
            // cluster.
            for(String password : List.of(JaasUtils.KAFKA_PLAIN_USER1_PASSWORD, "wrong")) {
                ApacheKafkaCloudConnection connection = connection(cluster.bootstrapServers());
                // The scheme is created once and the same object is returned on each call.
                assertSame(connection.getAuthenticationScheme(), connection.getAuthenticationScheme());
                assertTrue(connection.getAuthenticationScheme() instanceof UsernamePasswordScheme);
                // SASL_PLAINTEXT makes the handler add the PLAIN mechanism and a JAAS line built
                // from these credentials.
                connection.getConnectionProperties().setProperty("securityPolicy", "SASL_PLAINTEXT");
                connection.getConnectionProperties().setProperty("username", JaasUtils.KAFKA_PLAIN_USER1);
                connection.getConnectionProperties().setProperty("password", password);
                // Connect succeeds exactly when the password is correct.
                assertEquals(!"wrong".equals(password), connection.connect().isSuccess());
            }
        }
    }
}
