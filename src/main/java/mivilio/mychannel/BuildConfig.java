package mivilio.mychannel;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
