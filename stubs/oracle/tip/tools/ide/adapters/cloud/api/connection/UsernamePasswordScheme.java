// Stand-in for the host's SDK.
package oracle.tip.tools.ide.adapters.cloud.api.connection;

import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;

public class UsernamePasswordScheme implements AuthenticationScheme {
    public UsernamePasswordScheme(AdapterPluginContext context, CloudConnection connection) {
    }
}
