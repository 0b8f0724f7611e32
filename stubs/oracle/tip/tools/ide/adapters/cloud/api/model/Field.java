// Stand-in for the host's SDK.
package oracle.tip.tools.ide.adapters.cloud.api.model;

public class Field {
    private final String name;
    private final DataObjectNode fieldType;

    public Field(String name, DataObjectNode fieldType) {
        this.name = name;
        this.fieldType = fieldType;
    }

    public String getName() {
        return name;
    }

    public DataObjectNode getFieldType() {
        return fieldType;
    }
}
