// Stands in for the back end's request handlers of conversations, notifications, push and the relay (messaging, notification, fcm, relay).
package stubs;

/** Routes of conversations, notifications, push and the relay (messaging, notification, fcm, relay); every answer is read from, or written to, the state. */
final class StandInRoutesMessaging {

    private StandInRoutesMessaging() { }

    static void register(StandInServer s) {
    }
}
