// Stands in for the back end's request handlers of writing, submitting and sharing posts (submit, sharepost, shares, channels, contacts).
package stubs;

/** Routes of writing, submitting and sharing posts (submit, sharepost, shares, channels, contacts); every answer is read from, or written to, the state. */
final class StandInRoutesSubmit {

    private StandInRoutesSubmit() { }

    static void register(StandInServer s) {
    }
}
