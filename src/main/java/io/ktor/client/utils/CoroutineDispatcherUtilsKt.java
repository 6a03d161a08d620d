package io.ktor.client.utils;

public final class CoroutineDispatcherUtilsKt {
   /**
    * The body is empty, so calling it performs no check and never throws.
    */
   public static final void checkCoroutinesVersion() {
   }
}
