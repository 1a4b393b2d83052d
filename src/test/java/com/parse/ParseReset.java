/*
 * Calls Parse.destroy() and, whether or not it throws a RuntimeException, then resets the
 * ParseCorePlugins and ParsePlugins registries so the next test starts clear.
 */
package com.parse;

/** Test helper: Parse keeps static state across Robolectric tests; this clears it. */
public class ParseReset {
    public static void reset() {
        try {
            Parse.destroy();
        } catch (RuntimeException e) {
            // destroy() fails part way once the test's application is gone; the resets below finish it.
        }
        ParseCorePlugins.getInstance().reset();
        ParsePlugins.reset();
    }
}
