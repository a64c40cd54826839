/*
 * Stand-in for the Facebook SDK 3 sign-in session, which no sign-in service here serves:
 * openActiveSession opens a session at once and calls back OPENED.
 */
package com.facebook;

import android.app.Activity;

public class Session {
    private static Session activeSession;
    private boolean opened;

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        activeSession = new Session();
        activeSession.opened = true;
        callback.call(activeSession, SessionState.OPENED, null);
        return activeSession;
    }

    public boolean isOpened() {
        return opened;
    }

    public void close() {
        opened = false;
    }
}
