/* Stand-in for the Facebook SDK's session states, which no registry here serves. */
package com.facebook;

public enum SessionState {
    OPENED, CLOSED
}
