/*
 * Nine storage states; nothing here links or ranks them beyond declaration order.
 */
package app.core;

public enum StorageState {
    WAIT, 
    DAMAGED, 
    NORMAL, 
    EMERGENCY, 
    ERASE, 
    WRONG, 
    UNSAVED, 
    DEVICE, 
    GONE;
    
    private StorageState() {
    }
}
