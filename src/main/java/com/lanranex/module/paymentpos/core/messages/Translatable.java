/*
 * Implemented by EnglishMessages and SpanishMessages; getMessage returns a constant's display
 * text.
 */
package com.lanranex.module.paymentpos.core.messages;

public interface Translatable {
    String getMessage();
}
