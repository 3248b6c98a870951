// Stand-in for macOS's com.apple.eawt.AboutHandler (not in Java 17).
package com.apple.eawt;

public interface AboutHandler {
    void handleAbout(AppEvent.AboutEvent e);
}
