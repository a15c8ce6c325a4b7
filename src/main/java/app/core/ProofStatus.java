/*
 * Lists the outcomes of a proof check, from not started through the error cases to unknown.
 */
package app.core;

public enum ProofStatus { NOT_STARTED, NO_PROOF, NOT_DUE, BAD_ASK, SILENT, NOTHING_THERE, WRONG, NO_NETWORK, UNKNOWN }
