package io.ktor.client.request;

import io.ktor.http.HttpMessage;
import io.ktor.http.HttpMethod;
import io.ktor.http.Url;
import io.ktor.util.Attributes;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineScope;

/**
 * Request for an [HttpClient].
 */
public interface HttpRequest extends HttpMessage, CoroutineScope {
   /**
    * [HttpMethod] for this request.
    */
   HttpMethod getMethod();

   /**
    * [Url] of this request.
    */
   Url getUrl();

   /**
    * Execution [CoroutineContext] for this request.
    */
   @Override
   CoroutineContext getCoroutineContext();

   /**
    * [Attributes] of this request.
    */
   Attributes getAttributes();
}
