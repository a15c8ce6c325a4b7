/*
 * Route action that selects one AudioRoute; equality and hash depend only on that route, compared
 * with ==.
 */
package app.core;

public final class PickRoute extends RouteAction {
    public final AudioRoute route;

    public PickRoute(AudioRoute bdAudioRoute) {
        super();
        // A null route fails here, through getClass, before the field is set.
        bdAudioRoute.getClass();
        this.route = bdAudioRoute;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PickRoute)) {
            return false;
        }
        return this.route == ((PickRoute) obj).route;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.route.hashCode();
    }

    @Override // java.lang.Object
    public final String toString() {
        return "PickRoute(route=" + this.route + ")";
    }
}
