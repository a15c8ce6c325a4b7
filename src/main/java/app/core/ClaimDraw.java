/*
 * Pairs a ClaimMode with a RequestSpec as an immutable value. Equality compares the mode by
 * reference and the spec with equals, and the hash is the shape's hash times 31 plus the claim's
 * hash.
 */
package app.core;

public final class ClaimDraw {
    public final Claim claim;
    public final ClaimMode shape;

    public ClaimDraw(final ClaimMode shape, final Claim claim) {
        this.shape = shape;
        this.claim = claim;
    }

    @Override
    public boolean equals(final Object o) {
        if (this != o) {
            if (o instanceof ClaimDraw) {
                final ClaimDraw claimDraw = (ClaimDraw)o;
                return this.shape == claimDraw.shape && this.claim.equals(claimDraw.claim);
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return this.claim.hashCode() + this.shape.hashCode() * 31;
    }

    @Override
    public String toString() {
        return "ClaimDraw(shape=" + this.shape + ", claim=" + this.claim + ")";
    }
}
