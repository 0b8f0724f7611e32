/*
 * Runs the plugin outside the host against a real broker. It starts an embedded KRaft broker with
 * two topics and points a new connection at it. It prints the connect result, the topic list, and
 * the partitions and configuration of orders, then builds the UI binding and prints the wizard
 * title and page ids for the outbound and inbound flows. The finally block stops the broker even
 * if a step throws.
 */
package oracle.cloud.adapter.kafka.apache;

import java.util.Locale;
import java.util.Properties;

import oracle.cloud.adapter.kafka.apache.pages.ApacheKafkaUIBinding;
import oracle.cloud.adapter.kafka.apache.plugin.ApacheKafkaCloudConnection;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.api.service.LoggerService;

import org.springframework.kafka.test.EmbeddedKafkaKraftBroker;

/** Does the host's part: a broker on localhost, a connection to it, and the wizard on that connection. */
public class ApacheKafkaHostExample {
    public static void main(String[] args) throws Exception {
        // One broker with two partitions per topic, so orders should print partitions [0, 1].
        EmbeddedKafkaKraftBroker broker = new EmbeddedKafkaKraftBroker(1, 2, "orders", "payments");
        // Starts the broker and creates the topics; getBrokersAsString needs this first.
        broker.afterPropertiesSet();
        try {
            // LoggerService has a single method, so a method reference implements it and errors go
            // to stderr.
            LoggerService logger = System.err::println;
            // The registry lambda returns this logger whatever service type is requested.
            AdapterPluginContext context = new AdapterPluginContext("apachekafka", type -> logger);
            ApacheKafkaCloudConnection connection = new ApacheKafkaCloudConnection(context);
            Properties properties = connection.getConnectionProperties();
            properties.setProperty("bootstrapServers", broker.getBrokersAsString());
            // The inbound flow needs an agent value; per the UI test, it also needs the
            // INBOUND_POLL_FFSID system property, or it gets the error page.
            properties.setProperty("agent", "localAgentGroup");
            System.out.println("connect: " + (connection.connect().isSuccess() ? "success" : "failure"));
            System.out.println("topics: " + connection.listTopics());
            System.out.println("orders partitions: " + connection.listPartitions("orders"));
            System.out.println("orders configuration: " + connection.listTopicConfigurations("orders"));

            // Stored before the binding is built, the same order the UI test uses.
            context.setContextObject("CA_UI_connection", connection);
            // The filter lambda returns the same context, and "target" is passed as the role name.
            ApacheKafkaUIBinding binding = new ApacheKafkaUIBinding(() -> context, Locale.getDefault(), "target");
            System.out.println("wizard: " + binding.getWizardTitle());
            for(boolean inbound : new boolean[] {false, true}) {
                // UIIsInbound chooses the flow: the UI test expects the outbound pages to include
                // OperationePageId and the inbound pages to leave it out.
                context.setContextObject("UIIsInbound", inbound);
                System.out.println((inbound ? "inbound" : "outbound") + " pages: " + binding.getEditPages(null).keySet());
            }
        } finally {
            broker.destroy();
        }
    }
}
