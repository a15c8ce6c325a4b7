/*
 * The slider of the erase-after sheet: a moved slider hands in the index of the chosen position,
 * which is kept in the picker (clamped to its range) before the sheet is shown again with it and
 * with the same preview below. The choice is applied only by the sheet's done button.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

public final class ApplyChoiceAction implements Function1 {
    public final SecurityScreen session;
    public final BoundedValue setting;
    public final SettingsBuilder preview;

    public ApplyChoiceAction(SecurityScreen session, BoundedValue setting, SettingsBuilder preview) {
        this.session = session;
        this.setting = setting;
        this.preview = preview;
    }

    @Override
    public final Object invoke(Object obj) {
        BoundedValue setting = this.setting;
        setting.value = RangesKt.coerceIn(((Integer) obj).intValue(), 0, setting.bound - 1);
        SecurityScreen.showUnlockSheet(this.session, setting, this.preview);
        return Unit.INSTANCE;
    }
}
