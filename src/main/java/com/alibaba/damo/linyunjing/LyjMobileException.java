/*
 * Checked exception thrown by library setup and by option range checks; each constructor passes
 * straight to Exception.
 */
package com.alibaba.damo.linyunjing;

public class LyjMobileException extends Exception {

    public LyjMobileException() {
        super();
    }

    public LyjMobileException(String message) {
        super(message);
    }

    public LyjMobileException(String message, Throwable cause) {
        super(message, cause);
    }

    public LyjMobileException(Throwable cause) {
        super(cause);
    }
}
