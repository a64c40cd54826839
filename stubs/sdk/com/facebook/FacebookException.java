/* Stand-in for the Facebook SDK's error type, which no registry here serves. */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
