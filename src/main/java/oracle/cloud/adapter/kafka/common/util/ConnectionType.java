/*
 * Connection kinds a handler can be built for; ADMIN is the only one defined.
 */
package oracle.cloud.adapter.kafka.common.util;

public enum ConnectionType {
    ADMIN
}
