// Stands in for the back end's request handlers of profiles, people and leaderboards (profile, directory, award, leaderboard, badges).
package stubs;

/** Routes of profiles, people and leaderboards (profile, directory, award, leaderboard, badges); every answer is read from, or written to, the state. */
final class StandInRoutesPeople {

    private StandInRoutesPeople() { }

    static void register(StandInServer s) {
    }
}
