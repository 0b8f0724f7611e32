// Stand-in for the host's SDK.
package oracle.tip.tools.ide.adapters.cloud.api.plugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.tip.tools.ide.adapters.cloud.api.model.CloudApplicationModel;
import oracle.tip.tools.ide.adapters.cloud.api.model.CloudOperationNode;
import oracle.tip.tools.ide.adapters.cloud.api.service.ServiceRegistry;

public class AdapterPluginContext {
    private final String pluginID;
    private final ServiceRegistry serviceRegistry;
    private final Map<String, Object> contextObjects = new HashMap<String, Object>();
    private final List<CloudOperationNode> operations = new ArrayList<CloudOperationNode>();

    public AdapterPluginContext(String pluginID, ServiceRegistry serviceRegistry) {
        this.pluginID = pluginID;
        this.serviceRegistry = serviceRegistry;
    }

    public String getPluginID() {
        return pluginID;
    }

    public Object getContextObject(String key) {
        return contextObjects.get(key);
    }

    public void setContextObject(String key, Object value) {
        contextObjects.put(key, value);
    }

    public CloudApplicationModel getCloudApplicationModel() {
        return () -> operations;
    }

    public ServiceRegistry getServiceRegistry() {
        return serviceRegistry;
    }
}
