/*
 * Holds a message header's name, which getName returns.
 */
package oracle.tip.tools.adapters.cloud.kafka.common.model;

public class MessageHeader {
    private String name;

    public MessageHeader(String name, String value, String type) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
