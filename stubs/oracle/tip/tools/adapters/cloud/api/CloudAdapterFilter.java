// Stand-in for the host's SDK.
package oracle.tip.tools.adapters.cloud.api;

import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;

public interface CloudAdapterFilter {
    AdapterPluginContext getContext();
}
