/*
 * Each secure file kind is paired with a prefix string and a list of accepted magic tags. APP_LOCK
 * accepts two tags and the others accept one.
 */
package app.core;

import java.util.List;
import kotlin.collections.CollectionsKt;

public enum SecureFileType {
   APP_LOCK("ghostline-file-v1:app-lock", CollectionsKt.listOf(new String[]{"GLL1", "GLL2"})),
   CHAT_PINS("ghostline-file-v1:chat-pins", CollectionsKt.listOf("GLP1")),
   NEW_CHAT_TIMER("ghostline-file-v1:new-chat-timer", CollectionsKt.listOf("GLN1")),
   WRONG_LOG("ghostline-file-v1:wrong-log", CollectionsKt.listOf("GLW1"));

   public final String prefix;
   public final List magics;

   SecureFileType(String prefix, List magics) {
      this.prefix = prefix;
      this.magics = magics;
   }
}
