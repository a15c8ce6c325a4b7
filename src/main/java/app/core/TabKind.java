/*
 * Lists the three tab kinds: screens, groups and controller.
 */
package app.core;

public enum TabKind {
    SCREENS,
    GROUPS,
    CONTROLLER,
    ;

    TabKind() {
    }

}
