/*
 * Four outcomes of fetching a contact, starting from not yet asked.
 */
package app.core;

public enum ContactFetchState {
   NOT_ASKED,
   GOT,
   NOTHING_THERE,
   SILENT;
}
