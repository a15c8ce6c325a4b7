/*
 * Holds one immutable snapshot of the photo screen: the capture sheet stage, the row list, two
 * optional banners, four on/off flags and the flash mode. The flag-driven constructor fills in
 * defaults and then delegates to the full constructor, and copy builds a new snapshot from an old
 * one with only the two banners open to change. equals and hashCode cover all nine fields, so two
 * snapshots with the same contents compare equal.
 */
package app.core;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

public final class PhotoScreenState {
  public final CaptureSheetState stage;
  public final java.util.List rows;
  public final CameraError line;
  public final boolean retry, settings, shutter, flip;
  public final CameraError notice;
  public final AutoMode flash;

  // Each set bit of "defaults" replaces the matching argument with its default value.
  public PhotoScreenState(CaptureSheetState s, java.util.List r, CameraError summaryLine, boolean retryRows, boolean barOn, AutoMode flashMode, int defaults) {
    // Bit 1 resets stage to CLOSED, 2 swaps rows for EmptyList.INSTANCE, 4 clears the line, 8 and 16 clear
    // retry and settings, 256 clears flash; shutter and flip come only from bits 32 and 64 and
    // stay true while those bits are clear; notice is always null. For example, defaults 6 keeps s
    // but uses EmptyList.INSTANCE and a null line.
    this((defaults & 1) != 0 ? CaptureSheetState.CLOSED : s, (defaults & 2) != 0 ? EmptyList.INSTANCE : r, (defaults & 4) != 0 ? null : summaryLine,
        (defaults & 8) != 0 ? false : retryRows, (defaults & 16) != 0 ? false : barOn, (defaults & 32) == 0, (defaults & 64) == 0, null,
        (defaults & 256) != 0 ? null : flashMode);
  }

  public PhotoScreenState(CaptureSheetState s, java.util.List r, CameraError summaryLine, boolean retryRows, boolean barOn, boolean shutterOn, boolean flipOn, CameraError streamNote, AutoMode flashMode) {
    this.stage = s;
    this.rows = r;
    this.line = summaryLine;
    this.retry = retryRows;
    this.settings = barOn;
    this.shutter = shutterOn;
    this.flip = flipOn;
    this.notice = streamNote;
    this.flash = flashMode;
  }

  /**
   * Bit 4 of i1 keeps a.line, otherwise line becomes null; bit 128 keeps a.notice, otherwise s
   * takes its place; every other field is carried over. For example, copy(a, b, 4) keeps a's line
   * and sets notice to b.
   */
  public static PhotoScreenState copy(PhotoScreenState a, CameraError s, int i1) {
    CaptureSheetState st = a.stage;
    java.util.List rws = a.rows;
    CameraError sl = (i1 & 4) != 0 ? a.line : null;
    boolean rt = a.retry;
    boolean bn = a.settings;
    boolean sh = a.shutter;
    boolean fl = a.flip;
    CameraError nt = (i1 & 128) != 0 ? a.notice : s;
    AutoMode fh = a.flash;
    // Both getClass calls throw NullPointerException when stage or rows is null, so a copy never
    // carries a null in either.
    st.getClass();
    rws.getClass();
    return new PhotoScreenState(st, rws, sl, rt, bn, sh, fl, nt, fh);
  }

  public final boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof PhotoScreenState)) return false;
    PhotoScreenState t = (PhotoScreenState) o;
    // stage, line, notice and flash are compared with ==, so two banners count as equal only when
    // they are the same reference.
    if (stage != t.stage) return false;
    if (!Intrinsics.areEqual(rows, t.rows)) return false;
    if (line != t.line) return false;
    if (retry != t.retry) return false;
    if (settings != t.settings) return false;
    if (shutter != t.shutter) return false;
    if (flip != t.flip) return false;
    if (notice != t.notice) return false;
    return flash == t.flash;
  }

  public final int hashCode() {
    // Folds in stage, rows and line first, then each flag, notice and flash with multiplier 31,
    // covering the same fields equals checks; null banners and a null flash add 0.
    int h = HashAndLayoutHelpers.hashList(rows, stage.hashCode() * 31, 31) + (line == null ? 0 : line.hashCode());
    h = HashAndLayoutHelpers.hashBoolean(h * 31, 31, retry);
    h = HashAndLayoutHelpers.hashBoolean(h, 31, settings);
    h = HashAndLayoutHelpers.hashBoolean(h, 31, shutter);
    h = HashAndLayoutHelpers.hashBoolean(h, 31, flip);
    h = (h + (notice == null ? 0 : notice.hashCode())) * 31;
    return h + (flash == null ? 0 : flash.hashCode());
  }

  public final String toString() {
    StringBuilder sb = new StringBuilder("PhotoScreenState(stage=");
    sb.append(stage);
    sb.append(", rows="); sb.append(rows);
    sb.append(", line="); sb.append(line);
    sb.append(", retry="); sb.append(retry);
    sb.append(", settings=");
    // settings, shutter and the labels between them are passed to Hashing.appendBooleans, so the
    // next line appends only flip's value.
    HashAndLayoutHelpers.appendBooleans(sb, settings, ", shutter=", shutter, ", flip=");
    sb.append(flip);
    sb.append(", notice="); sb.append(notice);
    sb.append(", flash="); sb.append(flash);
    sb.append(")");
    return sb.toString();
  }
}
