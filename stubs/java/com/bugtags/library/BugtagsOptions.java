// Stand-in for the Bugtags SDK's BugtagsOptions: what the bug reporter is asked to track.
package com.bugtags.library;

public class BugtagsOptions {

    /**
     * Bugtags here reads trackingUserSteps, for its resume and pause log lines; in the SDK these
     * flags choose what it gathers into a report.
     */
    boolean trackingLocation;
    boolean trackingCrashLog;
    boolean trackingConsoleLog;
    boolean trackingUserSteps;
    boolean crashWithScreenshot;
    String versionName;
    int versionCode;

    public static class Builder {

        private final BugtagsOptions options = new BugtagsOptions();

        public Builder trackingLocation(boolean tracking) {
            options.trackingLocation = tracking;
            return this;
        }

        public Builder trackingCrashLog(boolean tracking) {
            options.trackingCrashLog = tracking;
            return this;
        }

        public Builder trackingConsoleLog(boolean tracking) {
            options.trackingConsoleLog = tracking;
            return this;
        }

        public Builder trackingUserSteps(boolean tracking) {
            options.trackingUserSteps = tracking;
            return this;
        }

        public Builder crashWithScreenshot(boolean screenshot) {
            options.crashWithScreenshot = screenshot;
            return this;
        }

        public Builder versionName(String versionName) {
            options.versionName = versionName;
            return this;
        }

        public Builder versionCode(int versionCode) {
            options.versionCode = versionCode;
            return this;
        }

        public BugtagsOptions build() {
            return options;
        }
    }
}
