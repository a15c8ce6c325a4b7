/*
 * Three singleton instances of a ChatUiHelpers subclass, told apart only by identity.
 */
package app.core;

public final class PairingStep extends ChatUiHelpers {
    public static final PairingStep intro = new PairingStep();
    public static final PairingStep scan = new PairingStep();
    public static final PairingStep confirm = new PairingStep();
}
