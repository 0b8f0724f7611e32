// Stand-in for the host's SDK.
package oracle.tip.tools.ide.adapters.cloud.impl.metadata.model;

public interface TransformationModelBuilder {
    TransformationModel build();
}
