/*
 * A wizard page that adds no behaviour and only hands the plugin context to the host's base page
 * class.
 */
package oracle.cloud.adapter.kafka.common.pages;

import oracle.tip.tools.adapters.cloud.impl.AbstractCloudAdapterPage;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;

public class KafkaOperationPage extends AbstractCloudAdapterPage {
    public KafkaOperationPage(AdapterPluginContext context) {
        super(context);
    }
}
