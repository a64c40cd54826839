/* Stand-in for the Facebook SDK's cancel error, which no registry here serves. */
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {
    public FacebookOperationCanceledException(String message) {
        super(message);
    }
}
