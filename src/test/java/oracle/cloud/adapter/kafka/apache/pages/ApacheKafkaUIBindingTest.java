/*
 * Tests the wizard binding using only a plugin context and a connection, with no broker. It covers
 * outbound page order and version stamping, the inbound checks for a feature flag and an agent,
 * refilling the context from a saved endpoint when re-editing, and the wizard title's locale. Each
 * binding is built by a helper that first puts the connection into the context. JUnit creates a
 * new instance for each test method, so the fields start fresh; the system property is the one
 * shared state, and its test clears it in finally.
 */
package oracle.cloud.adapter.kafka.apache.pages;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import oracle.cloud.adapter.kafka.apache.plugin.ApacheKafkaCloudConnection;
import oracle.cloud.adapter.kafka.common.l10n.KafkaCloudText;
import oracle.cloud.adapter.kafka.common.pages.KafkaErrorPage;
import oracle.tip.tools.adapters.cloud.api.ICloudAdapterPage;
import oracle.tip.tools.adapters.cloud.impl.AbstractCloudAdapterPage;
import oracle.tip.tools.adapters.cloud.kafka.common.model.MessageHeader;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.OperationMapping;
import oracle.tip.tools.ide.adapters.cloud.api.model.CloudOperationNode;
import oracle.tip.tools.ide.adapters.cloud.api.model.DataObjectNode;
import oracle.tip.tools.ide.adapters.cloud.api.model.Field;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.model.TransformationModelBuilder;

import org.junit.jupiter.api.Test;

class ApacheKafkaUIBindingTest {
    /**
     * The registry answers null for every service type, so any attempt to log would throw here.
     */
    private final AdapterPluginContext context = new AdapterPluginContext("apachekafka", type -> null);

    private final ApacheKafkaCloudConnection connection = new ApacheKafkaCloudConnection(context);

    private ApacheKafkaUIBinding binding(Locale locale) throws Exception {
        // Set before construction, because the binding takes the connection from the context.
        context.setContextObject("CA_UI_connection", connection);
        return new ApacheKafkaUIBinding(() -> context, locale, "target");
    }

    private static boolean disabled(Map<String, ICloudAdapterPage> pages, String id) {
        // The map holds the page interface, which has no disabled flag, so the cast reaches it.
        return ((AbstractCloudAdapterPage)pages.get(id)).isDisablePage();
    }

    private static String error(Map<String, ICloudAdapterPage> pages) {
        // If no error page is present this throws NullPointerException, and another page type
        // gives ClassCastException, so the test still fails.
        return ((KafkaErrorPage)pages.get("ErrorPageId")).getErrorMessage();
    }

    private static String text(String key) {
        // Expected text comes from the same English bundle rather than being written into the
        // test.
        return KafkaCloudText.getString(Locale.ENGLISH, "apachekafka", key);
    }

    @Test
    void outboundWizardShowsEveryPageAndStampsVersion() throws Exception {
        // An older version is set in advance, so the assertion shows the binding overwrites it
        // rather than only filling a gap.
        context.setContextObject("adapterVersion", "0.1");
        Map<String, ICloudAdapterPage> pages = binding(Locale.ENGLISH).getEditPages(null);
        // List.copyOf keeps the map's iteration order, so this checks the page order as well as
        // the ids.
        assertEquals(List.of("welcome", "OperationePageId", "ConfigurePageId", "MessageStructurePageId", "HeadersPageId", "summary"),
                     List.copyOf(pages.keySet()));
        // For a new outbound endpoint the headers page starts disabled; re-editing turns it on.
        assertTrue(disabled(pages, "HeadersPageId"));
        assertEquals("1.0.0", context.getContextObject("adapterVersion"));
    }

    @Test
    void inboundWizardNeedsFeatureAndAgent() throws Exception {
        context.setContextObject("UIIsInbound", true);
        ApacheKafkaUIBinding binding = binding(Locale.ENGLISH);
        // No feature flag yet, so the error page shows the no-feature message; the next check
        // comes second.
        assertEquals(text("error.page.nofeature.msg.text"), error(binding.getEditPages(null)));
        // The flag is turned on through a JVM system property, and finally clears it so later
        // tests run without it.
        System.setProperty(ApacheKafkaUIBinding.INBOUND_POLL_FFSID, "true");
        try {
            // Feature is now on but no agent is set, so the no-agent message appears.
            assertEquals(text("error.page.noagent.msg.text"), error(binding.getEditPages(null)));
            // Set on the same binding without rebuilding it, since each getEditPages call checks
            // again.
            connection.getConnectionProperties().setProperty("agent", "agentGroup");
            // Inbound has no operation page, unlike the outbound list.
            assertEquals(List.of("welcome", "ConfigurePageId", "MessageStructurePageId", "HeadersPageId", "summary"),
                         List.copyOf(binding.getEditPages(null).keySet()));
        } finally {
            System.clearProperty(ApacheKafkaUIBinding.INBOUND_POLL_FFSID);
        }
        // The inbound flow stores operation Receive and adapter type poll in the context.
        assertEquals("Receive", context.getContextObject("OPERATION"));
        assertEquals("poll", context.getContextObject("adapterType"));
    }

    private static DataObjectNode one(Field field) {
        // A data object with exactly one field, built as a lambda over an immutable Set.
        return () -> Set.of(field);
    }

    private static DataObjectNode messages(String collection, String header) {
        // Builds the path collection, Message, headers, then one header whose type is null, so it
        // is a leaf; for example, messages("MessageCollection", "response") nests down to a header
        // named response.
        return one(new Field(collection, one(new Field("Message", one(new Field("headers", one(new Field(header, null))))))));
    }

    @Test
    void editingRefillsContextFromSavedEndpoint() throws Exception {
        // Both rounds share one context, so values from Produce stay until Consume overwrites
        // them.
        for(String operation : List.of("Produce", "Consume")) {
            // The request side ends in a header named request and the response side in one named
            // response; Produce should read the first and Consume the second.
            CloudOperationNode node = new CloudOperationNode(operation, List.of(() -> messages("MessageInCollection", "request")),
                                                             () -> messages("MessageCollection", "response"));
            Properties props = new Properties();
            // Saved topic orders with partition 2, which should come back as Topic "orders" and
            // Partition "2".
            props.setProperty("TopicMetadata", "[{\"name\":\"orders\",\"partitions\":[2]}]");
            // Saved in milliseconds; the context should hold seconds: 30000 / 1000 = 30.
            props.setProperty("PollFrequency", "30000");
            // Only Consume saves a payload element, and the message structure page is expected to
            // be enabled only in that case.
            props.setProperty("PayloadElement", "Consume".equals(operation) ? "order" : "");
            // Inserted at index 0, so the node for the current round comes before the one from the
            // earlier round.
            context.getCloudApplicationModel().getOperations().add(0, node);
            OperationMapping mapping = new OperationMapping() {
                public CloudOperationNode getTargetOperation() {
                    return node;
                }

                public Properties getOperationProperties() {
                    return props;
                }
            };
            // The builder lambda builds a model whose only mapping is the saved one.
            context.setContextObject("_ui_ModelBuilder", (TransformationModelBuilder)() -> () -> List.of(mapping));
            // Re-entrant mode makes the binding refill the context from the saved mapping.
            context.setContextObject("UIReEntrantMode", true);
            Map<String, ICloudAdapterPage> pages = binding(Locale.ENGLISH).getEditPages(null);
            // Context values are strings, so Partition is "2", not the integer 2.
            assertEquals(List.of(operation, "orders", "2", "30"), List.of(context.getContextObject("OPERATION"),
                         context.getContextObject("Topic"), context.getContextObject("Partition"), context.getContextObject("PollFrequency")));
            assertEquals("Produce".equals(operation) ? "request" : "response",
                         ((List<MessageHeader>)context.getContextObject("Headers")).get(0).getName());
            assertEquals("Produce".equals(operation), disabled(pages, "MessageStructurePageId"));
            // Unlike a new outbound endpoint, re-editing enables the headers page for both
            // operations.
            assertFalse(disabled(pages, "HeadersPageId"));
        }
    }

    @Test
    void titleFollowsBindingLocale() throws Exception {
        assertEquals(text("wizard.title.text"), binding(Locale.ENGLISH).getWizardTitle());
        // Only the start of the French title is checked, so the rest of its wording can change.
        assertTrue(binding(Locale.FRENCH).getWizardTitle().startsWith("Assistant"));
    }
}
