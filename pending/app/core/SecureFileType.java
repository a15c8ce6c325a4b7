/*
 * Each secure file kind is paired with a prefix string and a list of accepted magic tags. APP_LOCK
 * accepts two tags and the others accept one.
 */
package app.core;

import java.util.List;

public enum SecureFileType {
   APP_LOCK("ghostline-file-v1:app-lock", c.k_2.w(new String[]{"GLL1", "GLL2"})),
   CHAT_PINS("ghostline-file-v1:chat-pins", b.d_2.q("GLP1")),
   NEW_CHAT_TIMER("ghostline-file-v1:new-chat-timer", b.d_2.q("GLN1")),
   WRONG_LOG("ghostline-file-v1:wrong-log", b.d_2.q("GLW1"));

   public final String prefix;
   public final List magics;

   SecureFileType(String prefix, List magics) {
      this.prefix = prefix;
      this.magics = magics;
   }
}
