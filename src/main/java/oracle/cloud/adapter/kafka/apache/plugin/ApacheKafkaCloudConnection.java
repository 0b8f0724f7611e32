/*
 * Provides the Apache Kafka connection for the adapter: it tests connectivity and lists topics,
 * partitions and topic configurations through one cached admin-mode KafkaConnectionHandler.
 * getConnectionHelper creates that handler lazily from the connection properties. Each public
 * operation calls it first, so the first call pays for setup. The username/password authentication
 * scheme is likewise created once on first request.
 */
package oracle.cloud.adapter.kafka.apache.plugin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import oracle.cloud.adapter.kafka.apache.l10n.ApacheKafkaCloudText;
import oracle.cloud.adapter.kafka.common.plugin.AbstractKafkaCloudConnection;
import oracle.cloud.adapter.kafka.common.util.ConnectionType;
import oracle.cloud.adapter.kafka.common.util.MessageType;
import oracle.cloud.connector.kafka.common.KafkaConnectionHandler;
import oracle.tip.tools.ide.adapters.cloud.api.connection.AuthenticationScheme;
import oracle.tip.tools.ide.adapters.cloud.api.connection.PingStatus;
import oracle.tip.tools.ide.adapters.cloud.api.connection.UsernamePasswordScheme;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.api.service.LoggerService;

import org.apache.kafka.common.errors.TimeoutException;

public class ApacheKafkaCloudConnection extends AbstractKafkaCloudConnection {

    private AdapterPluginContext pluginContext;
    
	private UsernamePasswordScheme authenticationScheme;
	
	private KafkaConnectionHandler connectionHandler;
	
	/**
	 * Fetched once from the plugin service registry and passed to the connection handler.
	 */
	private LoggerService logger = null;

    public ApacheKafkaCloudConnection(AdapterPluginContext pluginContext) {
        super(pluginContext);
        this.pluginContext = pluginContext;
        logger = (LoggerService)pluginContext.getServiceRegistry().getService(LoggerService.class);
    }

	@Override
	public AuthenticationScheme getAuthenticationScheme() {
		// Created lazily and reused on every later call.
		if (this.authenticationScheme == null) {
			authenticationScheme = new UsernamePasswordScheme(pluginContext, this);
		}

		return authenticationScheme;
	}

	@Override
	public PingStatus connect() {
		
        String errorMsg = null;
        try
        {
        	getConnectionHelper().testConnection();
        	return new PingStatus(true);
        } catch (InterruptedException e) {
            errorMsg = ApacheKafkaCloudText.getString("connection.error.message") + e.getMessage();
            logError(errorMsg);
            return new PingStatus(e);
        } catch (ExecutionException e) {
            errorMsg = ApacheKafkaCloudText.getString("connection.error.message") + e.getMessage();
            logError(errorMsg);
            return new PingStatus(e);
        } catch (TimeoutException e) {
            errorMsg = ApacheKafkaCloudText.getString("connection.error.message") + e.getMessage();
            logError(errorMsg);
            return new PingStatus(e);
        }
        catch (Exception e) {
            errorMsg = ApacheKafkaCloudText.getString("connection.error.message") + e.getMessage();
            logError(errorMsg);
            return new PingStatus(e);
        } 
	}
	
    @Override
    public Set<String> getPersistentPropertyNames() {
        // Adds the security policy and inbound poll settings to the base class's names so that
        // they are persisted too.
        Set<String> propertyNames = super.getPersistentPropertyNames();
        propertyNames.add("securityPolicy");
        propertyNames.add("inboundPoll");
        return propertyNames;
    }
	
	public List<String> listTopics() throws Exception {
		return getConnectionHelper().fetchTopics();
	}
	
	public List<Integer> listPartitions(String topic) throws Exception {
		return getConnectionHelper().fetchPartitions(topic);
	}
	
    public Map<String, String> listTopicConfigurations(String topic) throws Exception {
        return getConnectionHelper().fetchConfigurations(topic);
    }
		
    /**
     * Builds the handler on first use and caches it. Later calls reuse it, re-running
     * initializeConfig only when its store has been cleaned. The connection properties are copied
     * into the handler's map only when it is first built.
     */
    private KafkaConnectionHandler getConnectionHelper() throws Exception {
        if(null == connectionHandler) {
        	final String pluginId = pluginContext.getPluginID();
            final String connectionId = (String)pluginContext.getContextObject("connectionID");
            Map<String, Object> connectionProperties = new HashMap<String, Object>();
            Properties properties = getConnectionProperties();
            String connName = connectionId;
            // Falls back to the INSTANCE_ID property when the context has no connectionID.
            if(connName == null) {
                connName = properties.getProperty("INSTANCE_ID");
            }
            Set<String> names = properties.stringPropertyNames();
            // Copies only the String-valued property names that stringPropertyNames returns, as
            // plain String values.
            for(String key : names) {
                connectionProperties.put(key, properties.getProperty(key));
            }
        	connectionHandler = new KafkaConnectionHandler(ConnectionType.ADMIN, MessageType.STRING, pluginId, connName, null, connectionProperties, null);
        	connectionHandler.setLoggerService(logger);
        	connectionHandler.initializeConfig();
        } else if(connectionHandler.isStoreCleaned()) {
            connectionHandler.initializeConfig();
        }
        return connectionHandler;
    }
}
