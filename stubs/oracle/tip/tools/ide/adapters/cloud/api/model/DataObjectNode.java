// Stand-in for the host's SDK.
package oracle.tip.tools.ide.adapters.cloud.api.model;

import java.util.Set;

public interface DataObjectNode {
    Set<Field> getFields();
}
