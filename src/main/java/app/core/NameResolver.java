/*
 * Resolver contract: accepts filters strings; lookup returns null unless overridden.
 */
package app.core;

public interface NameResolver {
    boolean accepts(String str);

    default ClaimDraw lookup(String pubkeyHex) {
        return null;
    }
}
