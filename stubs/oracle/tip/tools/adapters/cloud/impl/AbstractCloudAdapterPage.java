// Stand-in for the host's SDK.
package oracle.tip.tools.adapters.cloud.impl;

import oracle.tip.tools.adapters.cloud.api.ICloudAdapterPage;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;

public abstract class AbstractCloudAdapterPage implements ICloudAdapterPage {
    protected AdapterPluginContext context;
    private boolean disablePage;

    public AbstractCloudAdapterPage(AdapterPluginContext context) {
        this.context = context;
    }

    public void setDisablePage(boolean disablePage) {
        this.disablePage = disablePage;
    }

    public boolean isDisablePage() {
        return disablePage;
    }
}
