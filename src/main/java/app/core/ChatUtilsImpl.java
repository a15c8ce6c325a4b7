/*
 * A concrete ChatUtils with one shared instance and no behaviour of its own.
 */
package app.core;

public final class ChatUtilsImpl extends ChatUtils {
   public static final ChatUtilsImpl INSTANCE = new ChatUtilsImpl();
}
