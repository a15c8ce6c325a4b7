/*
 * Immutable record of a removal rule, a line range, an icon kind, two margins and options.
 */
package app.core;

public final class MessageState3 {
    public final ChatRemovalAction rule;

    public final int lineStart;

    public final int lineEnd;

    public final IconKind keepState;

    public final int leftMargin;

    public final int rightMargin;

    public final ChatAction2 options;

    public MessageState3(ChatRemovalAction rule, int lineStart, int lineEnd, IconKind keepState, int leftMargin, int rightMargin, ChatAction2 options) {
        this.rule = rule;
        this.lineStart = lineStart;
        this.lineEnd = lineEnd;
        this.keepState = keepState;
        this.leftMargin = leftMargin;
        this.rightMargin = rightMargin;
        this.options = options;
    }

    /**
     * Shortcut for a kept line range: rule KEEP, icon KEPT, left margin -218340, right margin -1
     * and no options.
     */
    public MessageState3(int lineStart, int lineEnd) {
        this(ChatRemovalAction.KEEP, lineStart, lineEnd, IconKind.KEPT, -218340, -1, null);
    }
}
