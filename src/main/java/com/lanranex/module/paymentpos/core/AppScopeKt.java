/*
 * Holds one coroutine scope on the default dispatcher, created when the class loads and shared by
 * every caller of getScope.
 */
package com.lanranex.module.paymentpos.core;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

/**
 * Shared coroutine scope running on the default dispatcher.
 */
public final class AppScopeKt {
   private static final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault());

   public static final CoroutineScope getScope() {
      return scope;
   }

   /**
    * Has no body; calling it only forces class initialization, which creates the scope.
    */
   public static void init() {
   }
}
