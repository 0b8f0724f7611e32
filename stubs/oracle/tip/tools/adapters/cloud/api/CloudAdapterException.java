// Stand-in for the host's SDK.
package oracle.tip.tools.adapters.cloud.api;

public class CloudAdapterException extends Exception {
    public CloudAdapterException(Throwable cause) {
        super(cause);
    }
}
