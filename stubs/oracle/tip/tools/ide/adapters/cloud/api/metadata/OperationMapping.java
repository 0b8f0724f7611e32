// Stand-in for the host's SDK.
package oracle.tip.tools.ide.adapters.cloud.api.metadata;

import java.util.Properties;

import oracle.tip.tools.ide.adapters.cloud.api.model.CloudOperationNode;

public interface OperationMapping {
    CloudOperationNode getTargetOperation();

    Properties getOperationProperties();
}
