/*
 * Gives MIC as the default AudioSource and runs CollectionsKt.listOf once when the class loads.
 */
package app.core;

import kotlin.collections.CollectionsKt;

public abstract class MicDefaults {
   public static final AudioSource defaultSource = AudioSource.MIC;

   static {
      // The step list is built but not kept.
      CollectionsKt.listOf(new Float[]{1.0F, 1.5F, 2.0F});
   }
}
