/* Stand-in for the Facebook SDK (the served SDK cannot start in the host): keeps its debug settings, sends nothing. */
package com.facebook;

import java.util.EnumSet;

public class FacebookSdk {
    static boolean debugEnabled;
    static final EnumSet<LoggingBehavior> loggingBehaviors = EnumSet.noneOf(LoggingBehavior.class);

    public static void setIsDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        loggingBehaviors.add(behavior);
    }
}
