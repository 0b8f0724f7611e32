// Stand-in for the host's SDK.
package oracle.tip.tools.ide.adapters.cloud.api.model;

import java.util.List;

import oracle.tip.tools.ide.adapters.cloud.api.plugin.CloudApplicationAdapterException;

public class CloudOperationNode {
    private final String name;
    private final List<RequestParameter> requestParameters;
    private final OperationResponse response;

    public CloudOperationNode(String name, List<RequestParameter> requestParameters, OperationResponse response) {
        this.name = name;
        this.requestParameters = requestParameters;
        this.response = response;
    }

    public String getName() {
        return name;
    }

    public List<RequestParameter> getRequestParameters() throws CloudApplicationAdapterException {
        return requestParameters;
    }

    public OperationResponse getResponse() throws CloudApplicationAdapterException {
        return response;
    }
}
