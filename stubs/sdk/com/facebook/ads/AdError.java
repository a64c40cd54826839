/* Stand-in for Facebook Audience Network's error, which no registry here serves. */
package com.facebook.ads;

public class AdError {
}
