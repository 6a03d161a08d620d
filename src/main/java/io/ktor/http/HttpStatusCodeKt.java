package io.ktor.http;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class HttpStatusCodeKt {
   /**
    * Builds a new read-only list on each call, ordered by numeric value from 100 Continue to 507
    * Insufficient Storage. Membership comes only from this literal, so a code added to
    * HttpStatusCode.Companion is missing here until it is listed. The list has gaps; for example,
    * 418, 421 and 451 are not included. Callers that need a modifiable list must copy it.
    */
   public static final List<HttpStatusCode> allStatusCodes() {
      return CollectionsKt.listOf(new HttpStatusCode[]{HttpStatusCode.Companion.getContinue(), HttpStatusCode.Companion.getSwitchingProtocols(), HttpStatusCode.Companion.getProcessing(), HttpStatusCode.Companion.getOK(), HttpStatusCode.Companion.getCreated(), HttpStatusCode.Companion.getAccepted(), HttpStatusCode.Companion.getNonAuthoritativeInformation(), HttpStatusCode.Companion.getNoContent(), HttpStatusCode.Companion.getResetContent(), HttpStatusCode.Companion.getPartialContent(), HttpStatusCode.Companion.getMultiStatus(), HttpStatusCode.Companion.getMultipleChoices(), HttpStatusCode.Companion.getMovedPermanently(), HttpStatusCode.Companion.getFound(), HttpStatusCode.Companion.getSeeOther(), HttpStatusCode.Companion.getNotModified(), HttpStatusCode.Companion.getUseProxy(), HttpStatusCode.Companion.getSwitchProxy(), HttpStatusCode.Companion.getTemporaryRedirect(), HttpStatusCode.Companion.getPermanentRedirect(), HttpStatusCode.Companion.getBadRequest(), HttpStatusCode.Companion.getUnauthorized(), HttpStatusCode.Companion.getPaymentRequired(), HttpStatusCode.Companion.getForbidden(), HttpStatusCode.Companion.getNotFound(), HttpStatusCode.Companion.getMethodNotAllowed(), HttpStatusCode.Companion.getNotAcceptable(), HttpStatusCode.Companion.getProxyAuthenticationRequired(), HttpStatusCode.Companion.getRequestTimeout(), HttpStatusCode.Companion.getConflict(), HttpStatusCode.Companion.getGone(), HttpStatusCode.Companion.getLengthRequired(), HttpStatusCode.Companion.getPreconditionFailed(), HttpStatusCode.Companion.getPayloadTooLarge(), HttpStatusCode.Companion.getRequestURITooLong(), HttpStatusCode.Companion.getUnsupportedMediaType(), HttpStatusCode.Companion.getRequestedRangeNotSatisfiable(), HttpStatusCode.Companion.getExpectationFailed(), HttpStatusCode.Companion.getUnprocessableEntity(), HttpStatusCode.Companion.getLocked(), HttpStatusCode.Companion.getFailedDependency(), HttpStatusCode.Companion.getUpgradeRequired(), HttpStatusCode.Companion.getTooManyRequests(), HttpStatusCode.Companion.getRequestHeaderFieldTooLarge(), HttpStatusCode.Companion.getInternalServerError(), HttpStatusCode.Companion.getNotImplemented(), HttpStatusCode.Companion.getBadGateway(), HttpStatusCode.Companion.getServiceUnavailable(), HttpStatusCode.Companion.getGatewayTimeout(), HttpStatusCode.Companion.getVersionNotSupported(), HttpStatusCode.Companion.getVariantAlsoNegotiates(), HttpStatusCode.Companion.getInsufficientStorage()});
   }
}
