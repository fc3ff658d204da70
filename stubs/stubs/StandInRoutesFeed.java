// Stands in for the back end's request handlers of the home feed and reading posts (feed, viewpost, custom pages, bookmarks, approved posts, translation, polls, subscriptions).
package stubs;

/** Routes of the home feed and reading posts (feed, viewpost, custom pages, bookmarks, approved posts, translation, polls, subscriptions); every answer is read from, or written to, the state. */
final class StandInRoutesFeed {

    private StandInRoutesFeed() { }

    static void register(StandInServer s) {
    }
}
