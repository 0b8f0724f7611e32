// Stand-in for the host's SDK.
package oracle.tip.tools.adapters.cloud.impl;

import java.util.Locale;

import oracle.tip.tools.adapters.cloud.api.CloudAdapterException;
import oracle.tip.tools.adapters.cloud.api.CloudAdapterFilter;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;

public abstract class AbstractCloudAdapterUIBinding {
    protected AdapterPluginContext context;

    public AbstractCloudAdapterUIBinding(CloudAdapterFilter adapterFilter, Locale locale, String roleName) throws CloudAdapterException {
        context = adapterFilter.getContext();
        context.setContextObject("locale", locale);
    }
}
