// Stands in for the back end's request handlers of comments and discussions (discussions, comments.jobs).
package stubs;

/** Routes of comments and discussions (discussions, comments.jobs); every answer is read from, or written to, the state. */
final class StandInRoutesTalk {

    private StandInRoutesTalk() { }

    static void register(StandInServer s) {
    }
}
