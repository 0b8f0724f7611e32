/*
 * A wizard page that holds one error message, fixed at construction and read back through its
 * getter. The plugin context goes to the base page class, which also supplies the page's disabled
 * flag.
 */
package oracle.cloud.adapter.kafka.common.pages;

import oracle.tip.tools.adapters.cloud.impl.AbstractCloudAdapterPage;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;

public class KafkaErrorPage extends AbstractCloudAdapterPage {
    private String errorMessage;

    public KafkaErrorPage(AdapterPluginContext context, String errorMessage) {
        super(context);
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
