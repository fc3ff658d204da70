// Stands in for the back end's request handlers of sign-in and onboarding (login, biometric, community code, public feed, settings, debug).
package stubs;

/** Routes of sign-in and onboarding (login, biometric, community code, public feed, settings, debug); every answer is read from, or written to, the state. */
final class StandInRoutesLogin {

    private StandInRoutesLogin() { }

    static void register(StandInServer s) {
    }
}
