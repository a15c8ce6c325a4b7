/*
 * Three attachment choices, with ordinals 0 to 2 in declaration order.
 */
package app.core;

public enum AttachmentKind {
    PICTURE,
    CAMERA,
    FLASH
}
