// Stands in for the back end's request handlers of the shared core and live streams (terms, divisions, about, analytics, livestream).
package stubs;

/** Routes of the shared core and live streams (terms, divisions, about, analytics, livestream); every answer is read from, or written to, the state. */
final class StandInRoutesCore {

    private StandInRoutesCore() { }

    static void register(StandInServer s) {
    }
}
