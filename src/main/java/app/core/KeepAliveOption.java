/*
 * How long the key stays in memory after the app locks ("keep key"), from NOT_AT_ALL to ALWAYS.
 * MuteOptions gives each one its colour and label, in this order.
 */
package app.core;

public enum KeepAliveOption {
    NOT_AT_ALL,
    M15,
    H1,
    H24,
    D7,
    ALWAYS
}
