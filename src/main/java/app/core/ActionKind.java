/*
 * Fixed set of four action kinds that carry no data of their own.
 */
package app.core;

public enum ActionKind {
    
    CALL_RING, 
    SPLIT_KEY, 
    CLIPBOARD, 
    UI_TEXT;
    
    private ActionKind() {
    }
}
