/*
 * Immutable description of a sheet: kind, title, optional body, options, optional close action and
 * words. equals compares kind by identity and every other field through Intrinsics.areEqual. hashCode treats
 * only body and close as nullable, counting them as 0, and calls hashCode directly on title,
 * options and words. Options is typed Object, but the constructor only accepts a List.
 */
package app.core;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class SheetSpec {
    public final PhraseMode kind;
    public final CallText title;
    public final CallText body;
    public final Object options;
    public final CallAction2 close;
    public final List words;

    public SheetSpec(PhraseMode kind, CallText title, CallText body, List options, CallAction2 close, List words) {
        this.kind = kind;
        this.title = title;
        this.body = body;
        this.options = options;
        this.close = close;
        this.words = words;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SheetSpec)) {
            return false;
        }
        SheetSpec sheetSpec = (SheetSpec) obj;
        return this.kind == sheetSpec.kind && Intrinsics.areEqual(this.title, sheetSpec.title) && Intrinsics.areEqual(this.body, sheetSpec.body) && Intrinsics.areEqual(this.options, sheetSpec.options) && Intrinsics.areEqual(this.close, sheetSpec.close) && Intrinsics.areEqual(this.words, sheetSpec.words);
    }

    @Override
    public final int hashCode() {
        // Chained 31-multiplier hash in field order: ((((kind·31 + title)·31 + body)·31 +
        // options)·31 + close)·31 + words.
        int hashCode = (this.title.hashCode() + (this.kind.hashCode() * 31)) * 31;
        CallText bodyText = this.body;
        int hashCode2 = (this.options.hashCode() + ((hashCode + (bodyText == null ? 0 : bodyText.hashCode())) * 31)) * 31;
        CallAction2 closeAction = this.close;
        return this.words.hashCode() + ((hashCode2 + (closeAction != null ? closeAction.hashCode() : 0)) * 31);
    }

    @Override
    public final String toString() {
        return "SheetSpec(kind=" + this.kind + ", title=" + this.title + ", body=" + this.body + ", options=" + this.options + ", close=" + this.close + ", words=" + this.words + ")";
    }
}
