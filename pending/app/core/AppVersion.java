/*
 * Returns the leading run of dot-separated digits from the built-in version string after it passes
 * through t.e.R. The pattern is anchored at the start, so "1.2beta" would give "1.2". A string
 * that does not begin with a digit gives an empty string.
 */
package app.core;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.text.StringsKt;

/** The app version, reduced to its leading dotted-number part. */
public abstract class AppVersion {
  public static final ObjectRef versionPattern;

  static {
    versionPattern = new ObjectRef("^[0-9]+(\\.[0-9]+)*");
  }

  public static String currentVersion() {
    String raw = StringsKt.trim("0.6.33").toString();
    Matcher matcher = ((Pattern) versionPattern.element).matcher(raw);
    t.d_2 hitVal = matcher.find(0) ? new t.d_2(matcher, raw) : null;
    String result = hitVal != null ? hitVal.a.group() : "";
    return result;
  }
}
