/*
 * Builds the Apache Kafka adapter wizard and, when the wizard is reopened on an existing endpoint,
 * restores its earlier choices into the shared plugin context. The constructor checks the
 * re-entrant flag and, if set, reads the first operation mapping's properties and the first
 * operation's message schema into context keys. It then sets isEditMode, which getEditPages reads
 * later. getEditPages reads those same context keys to choose which pages to return and whether to
 * disable some of them.
 */
package oracle.cloud.adapter.kafka.apache.pages;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;

import oracle.cloud.adapter.common.api.util.CommonUtils;
import oracle.cloud.adapter.kafka.common.l10n.KafkaCloudText;
import oracle.cloud.adapter.kafka.common.pages.KafkaConfigPage;
import oracle.cloud.adapter.kafka.common.pages.KafkaErrorPage;
import oracle.cloud.adapter.kafka.common.pages.KafkaHeadersPage;
import oracle.cloud.adapter.kafka.common.pages.KafkaMessageStructurePage;
import oracle.cloud.adapter.kafka.common.pages.KafkaOperationPage;
import oracle.cloud.adapter.kafka.common.pages.KafkaSummaryPage;
import oracle.cloud.adapter.kafka.common.pages.KafkaWelcomePage;
import oracle.cloud.adapter.kafka.common.util.KafkaAdapterUtil;
import oracle.tip.tools.adapters.cloud.api.CloudAdapterException;
import oracle.tip.tools.adapters.cloud.api.CloudAdapterFilter;
import oracle.tip.tools.adapters.cloud.api.ICloudAdapterPage;
import oracle.tip.tools.adapters.cloud.impl.AbstractCloudAdapterPage;
import oracle.tip.tools.adapters.cloud.impl.AbstractCloudAdapterUIBinding;
import oracle.tip.tools.adapters.cloud.kafka.common.model.MessageHeader;
import oracle.tip.tools.adapters.cloud.kafka.common.model.Topic;
import oracle.tip.tools.adapters.cloud.utils.CloudAdapterUtils;
import oracle.tip.tools.ide.adapters.cloud.api.connection.CloudConnection;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.OperationMapping;
import oracle.tip.tools.ide.adapters.cloud.api.model.CloudOperationNode;
import oracle.tip.tools.ide.adapters.cloud.api.model.Field;
import oracle.tip.tools.ide.adapters.cloud.api.model.RequestParameter;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.CloudApplicationAdapterException;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.model.TransformationModelBuilder;

public class ApacheKafkaUIBinding extends AbstractCloudAdapterUIBinding {
    /**
     * Becomes true only after initializeFromEditContext has finished without throwing;
     * getEditPages uses it to decide whether a missing payload element should disable the message
     * structure page.
     */
    private boolean isEditMode = false;
    /**
     * Feature flag id passed to CommonUtils.isFeatureEnabled; while the flag is off, the inbound
     * wizard shows only an error page.
     */
    public final static String INBOUND_POLL_FFSID = "oic.cloudadapter.adapters.apachekafka.inboundPoll";

    public ApacheKafkaUIBinding(CloudAdapterFilter adapterFilter, Locale locale, String roleName) throws CloudAdapterException {
        super(adapterFilter, locale, roleName);
        Object editMode = context.getContextObject("UIReEntrantMode");
        // The context value is cast to Boolean, and edit state is restored before isEditMode is
        // set, so a failed restore leaves the flag false.
        if (editMode != null && ((Boolean)editMode).booleanValue()) {
            initializeFromEditContext();
            isEditMode = (Boolean)editMode;
        }
        
        // Runs in both new and edit mode, after any restore.
        KafkaAdapterUtil.stampVersion(context, true);
    }
    
    /**
     * Copies each non-empty saved property into its wizard context key, so empty or missing
     * properties leave the context untouched. It also rebuilds the header list from the message
     * schema.
     */
    private void initializeFromEditContext() throws CloudAdapterException {

        TransformationModelBuilder tbuilder = (TransformationModelBuilder)context.getContextObject("_ui_ModelBuilder");
        // Only the first operation mapping from the built model is read.
        OperationMapping omapping = tbuilder.build().getOperationMappings().get(0);
        String operation =  omapping.getTargetOperation().getName();
        if(null != operation && !"".equals(operation)) {
            context.setContextObject("OPERATION", operation);
        }
        Properties props = omapping.getOperationProperties();
        String topicMetadata = props.getProperty("TopicMetadata");
        // Only the first topic and its first partition are restored, and the partition is stored
        // as a String, for example 3 becomes "3".
        List<Topic> topics = KafkaAdapterUtil.parseTopicMetadata(topicMetadata);
        if(null != topics && !topics.isEmpty()) {
            Topic topic = topics.get(0);
            if(null != topic) {
                context.setContextObject("Topic", topic.getName());
                List<Integer> partitions = topic.getPartitions();
                if(null != partitions && !partitions.isEmpty()) {
                    Integer partition = partitions.get(0);
                    if(null != partition)
                        context.setContextObject("Partition", Integer.toString(partition));
                }
            }
        }
        
        String groupId = props.getProperty("GroupId");
        if(null != groupId && !"".equals(groupId)) {
            context.setContextObject("GroupId", groupId);
        }
        
        String payloadFileName = props.getProperty("PayloadFileName");
        if(null != payloadFileName && !"".equals(payloadFileName)) {
            // The payload confirmation is derived rather than saved: "Yes" when a payload file
            // name exists, otherwise "No". The payload type is restored only in the "Yes" case.
            context.setContextObject("PayloadConfirmation", "Yes");
            context.setContextObject("PayloadFileName", payloadFileName);
            String payloadType = props.getProperty("PayloadType");
            if(null != payloadType && !"".equals(payloadType)) {
                context.setContextObject("PayloadType", payloadType);
            }
        } else {
            context.setContextObject("PayloadConfirmation", "No");
        }
        
        String payloadElement = props.getProperty("PayloadElement");
        if(null != payloadElement && !"".equals(payloadElement)) {
            context.setContextObject("PayloadElementName", payloadElement);
        }
        
        String payloadElementNS = props.getProperty("PayloadElementNS");
        if(null != payloadElementNS && !"".equals(payloadElementNS)) {
            context.setContextObject("PayloadElementNS", payloadElementNS);
        }
        
        String consumeStrategy = props.getProperty("ConsumeStrategy");
        if(null != consumeStrategy && !"".equals(consumeStrategy)) {
            context.setContextObject("ConsumeStrategy", consumeStrategy);
        }
        
        String strategyTimestamp = props.getProperty("StrategyTimestamp");
        if(null != strategyTimestamp && !"".equals(strategyTimestamp)) {
            context.setContextObject("StrategyTimestamp", strategyTimestamp);
        }
        
        String clientId = props.getProperty("ClientId");
        if(null != clientId && !"".equals(clientId)) {
            context.setContextObject("ClientId", clientId);
        }
        
        String messageKey = props.getProperty("MessageKey");
        if(null != messageKey && !"".equals(messageKey)) {
            context.setContextObject("MessageKey", messageKey);
        }
        
        String maxPollRecords = props.getProperty("MaxPollRecords");
        if(null != maxPollRecords && !"".equals(maxPollRecords)) {
            // The saved key MaxPollRecords is restored under the different context key MaxRecords.
            context.setContextObject("MaxRecords", maxPollRecords);
        }
        
        String pollFrequency = props.getProperty("PollFrequency");
        if(null != pollFrequency && !"".equals(pollFrequency)) {
            //Milliseconds should be converted to seconds
            context.setContextObject("PollFrequency", String.valueOf(Integer.parseInt(pollFrequency) / 1000));
        }
        
        String transactionalProducer = props.getProperty("TransactionalProducer");
        if(null != transactionalProducer && !"".equals(transactionalProducer)) {
            context.setContextObject("TransactionalProducer", transactionalProducer);
        }
        
        String messageType = props.getProperty("MessageType");
        if(null != messageType && !"".equals(messageType)) {
            context.setContextObject("MessageType", messageType);
        }
        
        // The message schema is taken from the first operation of the application model.
        CloudOperationNode node = context.getCloudApplicationModel().getOperations().get(0);

        Set<Field> fields = null;
        // Starts empty so that "Headers" is always set, even when no schema fields are found.
        List<MessageHeader> headers = new ArrayList<MessageHeader>(0);
        try {
            // Produce and Receive carry the message in the first request parameter, while Consume
            // and ConsumeByOffset carry it in the response object. Any other operation leaves
            // fields null, so no headers are collected.
            switch(operation) {
                case "Produce":
                case "Receive":
                    List<RequestParameter> requestParameters = node.getRequestParameters();
                    RequestParameter requestParameter = requestParameters.get(0);
                    fields = requestParameter.getDataType().getFields();
                    break;
                case "Consume":
                case "ConsumeByOffset":
                    fields = node.getResponse().getResponseObject().getFields();
                    break;
                default:
            }
            
            // Walks the path collection field, then "Message", then "headers", and turns each
            // child of "headers" into a header name. Each header gets null for its other two
            // constructor arguments.
            if(null != fields) {
                for(Field field : fields) {
                    if("MessageInCollection".equals(field.getName()) ||
                       "MessageOutCollection".equals(field.getName()) ||
                       "MessageCollection".equals(field.getName())) {
                        Set<Field> messageCollectionFields = field.getFieldType().getFields();
                        for(Field messageCollectionField : messageCollectionFields) {
                            if("Message".equals(messageCollectionField.getName())) {
                                Set<Field> messageFields = messageCollectionField.getFieldType().getFields();
                                for(Field messageField : messageFields) {
                                    if("headers".equals(messageField.getName())) {
                                        Set<Field> headersCollectionFields = messageField.getFieldType().getFields();
                                        for(Field headerField : headersCollectionFields) {
                                            headers.add(new MessageHeader(headerField.getName(), null, null));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (CloudApplicationAdapterException ex) {
            // Wraps the model exception so the constructor only declares CloudAdapterException.
            throw new CloudAdapterException(ex);
        }
        
        // A non-empty list also sets HeadersConfirmation to "Yes". An empty list leaves that key
        // unset, and getEditPages then disables the headers page.
        context.setContextObject("Headers", headers);
        if(null != headers && !headers.isEmpty()) {
            context.setContextObject("HeadersConfirmation", "Yes");
        }
    }

    public AdapterPluginContext getAdapterConfiguration() {
        return this.context;
    }

    /**
     * Returns the wizard pages in insertion order, which a LinkedHashMap preserves. In inbound
     * mode, a disabled feature flag or a connection without an agent returns a map holding only
     * the error page.
     */
    public LinkedHashMap<String, ICloudAdapterPage> getEditPages(Object pageOptions) {
        LinkedHashMap<String, ICloudAdapterPage> editPages = new LinkedHashMap<String, ICloudAdapterPage>();
        
        // Validate Inbound Poll Feature before allowing the page
        Object inboundMode = this.context.getContextObject("UIIsInbound");
        // The feature flag is checked before the agent, so when both fail, the feature-disabled
        // message is the one shown.
        if(inboundMode != null && ((Boolean)inboundMode).booleanValue()) {
            CloudConnection connection = (CloudConnection)this.context.getContextObject("CA_UI_connection");
            // The agent name comes from the "agent" property of the connection stored in the
            // context.
            String agentName = connection.getConnectionProperties().getProperty("agent");
            String errorMsg = null;
            
            if(!CommonUtils.isFeatureEnabled(INBOUND_POLL_FFSID)) {
                errorMsg = KafkaCloudText.getString(CloudAdapterUtils.getLocale(context), context.getPluginID(),
                                                    "error.page.nofeature.msg.text");
                editPages.put("ErrorPageId", new KafkaErrorPage(this.context, errorMsg));
                return editPages;
            }
            
            if(agentName == null || agentName.isEmpty()) {
                errorMsg = KafkaCloudText.getString(CloudAdapterUtils.getLocale(context), context.getPluginID(),
                                                    "error.page.noagent.msg.text");
                editPages.put("ErrorPageId", new KafkaErrorPage(this.context, errorMsg));
                return editPages;
            }            
        }
                
        editPages.put("welcome", new KafkaWelcomePage(this.context));
        
        // Inbound mode fixes the operation to "Receive" with adapter type "poll" and skips the
        // operation page. Outbound mode lets the user choose the operation.
        if(inboundMode != null && ((Boolean)inboundMode).booleanValue()) {
            this.context.setContextObject("OPERATION", "Receive");
            this.context.setContextObject("adapterType", "poll");
        } else {
            editPages.put("OperationePageId", new KafkaOperationPage(this.context));
        }
        editPages.put("ConfigurePageId", new KafkaConfigPage(this.context));
        
        String payloadElementName = (String)this.context.getContextObject("PayloadElementName");
        KafkaMessageStructurePage messageStructurePage = new KafkaMessageStructurePage(this.context);
        // Because && binds tighter than ||, the page is disabled in two cases: in edit mode with
        // no element name, or in any mode when the name is an empty string.
        if(isEditMode && null == payloadElementName || "".equals(payloadElementName)) {
            messageStructurePage.setDisablePage(true);
        } else {
            messageStructurePage.setDisablePage(false);            
        }
        editPages.put("MessageStructurePageId", messageStructurePage);

        List headersList = (List)this.context.getContextObject("Headers");
        KafkaHeadersPage headersPage = new KafkaHeadersPage(this.context);
        // The headers page is enabled only when the context already holds a non-empty header list,
        // as restored in edit mode.
        headersPage.setDisablePage(headersList == null || headersList.size() <= 0);
        editPages.put("HeadersPageId", headersPage);
        
        editPages.put("summary", new KafkaSummaryPage(this.context));
        return editPages;
    }

    public String getWizardTitle() {
        return KafkaCloudText.getString(CloudAdapterUtils.getLocale(this.context), 
                                        this.context.getPluginID(),
                                        "wizard.title.text");
    }
    
}
