// Stand-in for the host's SDK.
package oracle.tip.tools.adapters.cloud.api;

public interface ICloudAdapterPage {
}
