/*
 * Lists the phrase modes: none, words, route and PQ.
 */
package app.core;

public enum PhraseMode { NONE, WORDS, ROUTE, PQ }
