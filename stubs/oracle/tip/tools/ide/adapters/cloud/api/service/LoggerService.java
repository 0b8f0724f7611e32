// Stand-in for the host's SDK.
package oracle.tip.tools.ide.adapters.cloud.api.service;

public interface LoggerService {
    void logError(String message);
}
