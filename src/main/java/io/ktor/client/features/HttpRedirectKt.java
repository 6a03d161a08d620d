package io.ktor.client.features;

import io.ktor.http.HttpMethod;
import io.ktor.http.HttpStatusCode;

import java.util.Set;

import kotlin.collections.SetsKt;

public final class HttpRedirectKt {
   static final Set<HttpMethod> ALLOWED_FOR_REDIRECT;

   /**
    * Returns true only for 301, 302, 303, 307 and 308; 300 and 304 are not treated as redirects.
    * Codes are compared by numeric value alone, so the description text plays no part.
    */
   static final boolean isRedirect(HttpStatusCode $this$isRedirect) {
      int value = $this$isRedirect.getValue();
      boolean redirect;
      if(value == HttpStatusCode.Companion.getMovedPermanently().getValue()) {
         redirect = true;
      } else {
         redirect = false;
      }

      if(!redirect) {
         if(value == HttpStatusCode.Companion.getFound().getValue()) {
            redirect = true;
         } else {
            redirect = false;
         }

         if(!redirect) {
            if(value == HttpStatusCode.Companion.getTemporaryRedirect().getValue()) {
               redirect = true;
            } else {
               redirect = false;
            }

            if(!redirect) {
               if(value == HttpStatusCode.Companion.getPermanentRedirect().getValue()) {
                  redirect = true;
               } else {
                  redirect = false;
               }

               if(!redirect) {
                  if(value == HttpStatusCode.Companion.getSeeOther().getValue()) {
                     redirect = true;
                  } else {
                     redirect = false;
                  }
               }
            }
         }
      }

      return redirect;
   }

   static {
      // Only GET and HEAD are members of this set.
      Set<HttpMethod> methods = SetsKt.setOf(new HttpMethod[]{HttpMethod.Companion.getGet(), HttpMethod.Companion.getHead()});
      ALLOWED_FOR_REDIRECT = methods;
   }
}
