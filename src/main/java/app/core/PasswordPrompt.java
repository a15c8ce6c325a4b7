/*
 * Three choices: apply directly, ask for a password, or ask and then warn.
 */
package app.core;

public enum PasswordPrompt {
   APPLY,
   ASK_PASSWORD,
   ASK_PASSWORD_THEN_WARN;
}
