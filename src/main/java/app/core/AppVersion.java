/*
 * Returns the leading run of dot-separated digits from the built-in version string after it passes
 * through StringsKt.trim. The pattern is anchored at the start, so "1.2beta" would give "1.2". A string
 * that does not begin with a digit gives an empty string.
 */
package app.core;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

/** The app version, reduced to its leading dotted-number part. */
public abstract class AppVersion {
  public static final Regex versionPattern;

  static {
    versionPattern = new Regex("^[0-9]+(\\.[0-9]+)*");
  }

  public static String currentVersion() {
    String raw = StringsKt.trim("0.6.33").toString();
    Matcher matcher = versionPattern.toPattern().matcher(raw);
    MatchResult hitVal = matcher.find(0) ? matcher.toMatchResult() : null;
    String result = hitVal != null ? hitVal.group() : "";
    return result;
  }
}
