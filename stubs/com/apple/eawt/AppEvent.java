// Stand-in for macOS's com.apple.eawt.AppEvent (not in Java 17).
package com.apple.eawt;

public class AppEvent {
    public static class AboutEvent extends AppEvent {
    }
}
