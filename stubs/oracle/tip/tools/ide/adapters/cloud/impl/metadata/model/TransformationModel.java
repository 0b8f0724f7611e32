// Stand-in for the host's SDK.
package oracle.tip.tools.ide.adapters.cloud.impl.metadata.model;

import java.util.List;

import oracle.tip.tools.ide.adapters.cloud.api.metadata.OperationMapping;

public interface TransformationModel {
    List<OperationMapping> getOperationMappings();
}
