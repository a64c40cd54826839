/* Stand-in for the StartApp SDK, which no registry here serves. */
package com.startapp.android.publish;

public interface Ad {
}
