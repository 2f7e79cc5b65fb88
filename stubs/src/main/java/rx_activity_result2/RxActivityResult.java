/*
 * Stand-in for the RxActivityResult library (rx_activity_result2), not the library: written for this
 * project from its one caller, which only registers the application. Nothing here starts activities
 * for results; registering keeps the application at hand.
 */
package rx_activity_result2;

import android.app.Application;

public final class RxActivityResult {

    private static Application application;

    private RxActivityResult() {
    }

    public static void register(Application app) {
        // Only stores the application, unlike RxActivityResult, which registers activity lifecycle
        // callbacks here.
        application = app;
    }
}
