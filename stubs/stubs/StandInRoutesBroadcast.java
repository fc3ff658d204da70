// Stands in for the back end's request handlers of broadcasts and surveys (broadcast, survey).
package stubs;

/** Routes of broadcasts and surveys (broadcast, survey); every answer is read from, or written to, the state. */
final class StandInRoutesBroadcast {

    private StandInRoutesBroadcast() { }

    static void register(StandInServer s) {
    }
}
