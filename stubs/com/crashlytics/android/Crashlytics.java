// Stand-in for Crashlytics: keeps what was logged.
package com.crashlytics.android;

public class Crashlytics {
    public static String userName, userEmail;

    public static void setUserName(String name) { userName = name; }

    /**
     * Only stores the email; Crashlytics attaches it to crash reports.
     */
    public static void setUserEmail(String email) { userEmail = email; }
}
