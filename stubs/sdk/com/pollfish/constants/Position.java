/* Stand-in for the PollFish SDK, which no registry here serves. */
package com.pollfish.constants;

public enum Position {
    MIDDLE_LEFT, MIDDLE_RIGHT
}
