/*
 * ViewUtils subtype that only carries the ProofStatus it was built with.
 */
package app.core;

public final class SourceBackedState extends ViewUtils {

    public final ProofStatus source;

    public SourceBackedState(ProofStatus source) {
        this.source = source;
    }
}
