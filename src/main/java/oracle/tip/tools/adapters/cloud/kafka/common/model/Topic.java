/*
 * Topic name and partition numbers; Jackson builds it through the default constructor and fills
 * the fields the getters expose.
 */
package oracle.tip.tools.adapters.cloud.kafka.common.model;

import java.util.List;

public class Topic {
    private String name;
    private List<Integer> partitions;

    public String getName() {
        return name;
    }

    public List<Integer> getPartitions() {
        return partitions;
    }
}
