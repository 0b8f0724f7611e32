// Stand-in for the host's SDK.
package oracle.tip.tools.ide.adapters.cloud.api.connection;

import java.util.Properties;

public abstract class CloudConnection {
    private final Properties connectionProperties = new Properties();

    public Properties getConnectionProperties() {
        return connectionProperties;
    }

    public abstract PingStatus connect();

    public abstract AuthenticationScheme getAuthenticationScheme();
}
