package io.ktor.client.features;

import io.ktor.client.HttpClient;
import io.ktor.util.AttributeKey;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A feature that can be installed into an [HttpClient].
 */
public interface HttpClientFeature<TConfig, TFeature> {
   /**
    * A builder for feature's config
    * @param block a configuration block
    * @return configured feature's instance
    */
   TFeature prepare(Function1<? super TConfig, Unit> block);

   /**
    * Install a feature into an [HttpClient].
    * @param feature is an instance of feature configured by this HttpClientFeature
    * @param scope is [HttpClient] that this feature is being installed into
    */
   void install(TFeature feature, HttpClient scope);

   /**
    * Identifies this feature. Two features sharing one AttributeKey could not be told apart by
    * key, so each feature needs its own.
    */
   AttributeKey<TFeature> getKey();
}
