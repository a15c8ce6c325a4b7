package app.core;

import java.util.ArrayList;

/**
 * Holds the given ArrayList by reference, without copying it.
 */
public final class MessageBatch {
   public final ArrayList items;

   public MessageBatch(ArrayList items) {
      this.items = items;
   }
}
