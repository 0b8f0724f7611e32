/*
 * Message payload kinds; STRING is the only one defined.
 */
package oracle.cloud.adapter.kafka.common.util;

public enum MessageType {
    STRING
}
