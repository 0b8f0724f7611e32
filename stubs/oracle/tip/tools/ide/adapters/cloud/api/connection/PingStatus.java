// Stand-in for the host's SDK.
package oracle.tip.tools.ide.adapters.cloud.api.connection;

public class PingStatus {
    private final boolean success;

    public PingStatus(boolean success) {
        this.success = success;
    }

    public PingStatus(Exception exception) {
        this(false);
    }

    public boolean isSuccess() {
        return success;
    }
}
