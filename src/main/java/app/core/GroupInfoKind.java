/*
 * Single-constant enum whose only value is GROUP_INFO, carrying no data.
 */
package app.core;

public enum GroupInfoKind {
    GROUP_INFO;

    GroupInfoKind() {
    }
}
