/*
 * Stateless shared ViewUtils instance that adds no fields.
 */
package app.core;

public final class IdleState3 extends ViewUtils {

    public static final IdleState3 INSTANCE = new IdleState3();
}
