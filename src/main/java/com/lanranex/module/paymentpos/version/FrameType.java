/*
 * Distinguishes a single frame from the head, body and end parts of a multipart message.
 */
package com.lanranex.module.paymentpos.version;

public enum FrameType { 
    SingleFrame,
    MultipartHead,
    MultipartBody,
    MultipartEnd 
}
