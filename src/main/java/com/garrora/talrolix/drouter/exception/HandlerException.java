/*
 * Unchecked exception thrown when a route cannot be handled as requested.
 */
package com.garrora.talrolix.drouter.exception;

public class HandlerException extends RuntimeException {

    public HandlerException(String detailMessage) {
        super(detailMessage);
    }
}
