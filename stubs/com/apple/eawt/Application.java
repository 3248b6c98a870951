// Stand-in for macOS's com.apple.eawt.Application (not in Java 17): one application
// that keeps the About handler where the host's About menu item would call it.
package com.apple.eawt;

public class Application {

    private static final Application application = new Application();
    public AboutHandler aboutHandler = null;

    public static Application getApplication() {
        return application;
    }

    public void setAboutHandler(AboutHandler handler) {
        aboutHandler = handler;
    }
}
