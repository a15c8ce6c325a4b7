/*
 * How long the key stays in memory after the app locks ("keep key"), from NOT_AT_ALL to ALWAYS.
 * durationMillis is the unlock window the four timed options keep (NOT_AT_ALL drops the key at
 * once and ALWAYS never does, so neither reads it). MuteOptions gives each option its colour and
 * label, in this order; WipePendingFile stores the ordinal.
 */
package app.core;

public enum KeepAliveOption {
    NOT_AT_ALL(0L),
    M15(900_000L),
    H1(3_600_000L),
    H24(86_400_000L),
    D7(604_800_000L),
    ALWAYS(0L);

    public final long durationMillis;

    KeepAliveOption(long durationMillis) {
        this.durationMillis = durationMillis;
    }
}
