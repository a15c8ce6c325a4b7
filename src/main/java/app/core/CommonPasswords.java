/*
 * Blocks common passwords using a fixed lowercase list. containsCommonPassword trims symbols (and
 * optionally digits) from both ends and matches the core that is left. isCommonPassword matches
 * the whole text. Both compare lower-cased input against the lowercase entries character by
 * character, with no allocation.
 */
package app.core;

import java.util.Iterator;
import java.util.Set;

import kotlin.collections.SetsKt;

public abstract class CommonPasswords {
    /**
     * Entries must stay lowercase because only the input is lower-cased before comparison, so an
     * entry with capitals would never match.
     */
    public static final Set COMMON_PASSWORDS = SetsKt.setOf(new String[]{"password", "password1", "password12", "password123", "password1234", "password12345", "passw0rd", "passw0rd1", "p@ssw0rd", "p@ssword", "password!", "password0", "password2", "password7", "passwords", "pass1234", "pass12345", "pa55word", "qwertyui", "qwertyuio", "qwertyuiop", "qwerty12", "qwerty123", "qwerty1234", "qwerty12345", "asdfghjk", "asdfghjkl", "asdfgh123", "zxcvbnm1", "zxcvbnm123", "1q2w3e4r", "1q2w3e4r5t", "1qaz2wsx", "q1w2e3r4", "qazwsxedc", "abcd1234", "abc12345", "abcdefgh", "abcdefg1", "abcdefgh1", "iloveyou", "iloveyou1", "iloveyou2", "letmein1", "letmein123", "letmeinnow", "welcome1", "welcome12", "welcome123", "admin123", "admin1234", "administrator", "changeme", "changeme1", "trustno1", "football", "football1", "baseball", "baseball1", "superman", "superman1", "batman123", "princess", "princess1", "sunshine", "sunshine1", "master123", "monkey123", "dragon123", "shadow123", "michael1", "jennifer", "jessica1", "charlie1", "hello123", "hello1234", "freedom1", "whatever", "whatever1", "starwars", "starwars1", "access14", "mustang1", "computer", "computer1", "internet", "internet1", "america1", "secret123", "secret12", "test1234", "testtest", "testing1", "guest123", "login123", "user1234", "ghostline", "ghostline1", "ghostline123", "ghost123", "ghostid1", "aaaa1111", "aaaaaaa1", "11111111a", "wachtwoord", "wachtwoord1", "wachtwoord123", "welkom123", "welkom01", "geheim123", "amsterdam", "voetbal1", "ikhoudvan", "nederland", "nederland1"});

    // Strips leading and trailing characters that are not letters (or digits, when keepDigits is set)
    // and checks the remaining core against the list.
    public static boolean containsCommonPassword(CharSequence password, boolean keepDigits) {
        // Advances i past leading characters that do not count, and i ends at length if none
        // count.
        int length = password.length();
        int i = 0;
        while (true) {
            if (i >= length) {
                i = length;
                break;
            }
            char first = password.charAt(i);
            if (Character.isLetter(first) || (keepDigits && Character.isDigit(first))) {
                break;
            }
            i++;
        }
        // Shrinks length from the end the same way and never moves past i. Example:
        // "!!Password1!!" without keepDigits gives the core "Password", which matches "password".
        // With keepDigits the core is "Password1".
        while (length > i) {
            char last = password.charAt(length - 1);
            if (Character.isLetter(last) || (keepDigits && Character.isDigit(last))) {
                break;
            }
            length--;
        }
        int coreLength = length - i;
        // Cores shorter than 4 characters are never reported, including empty input and input made
        // only of symbols.
        if (coreLength < 4) {
            return false;
        }
        Iterator it = COMMON_PASSWORDS.iterator();
        candidates:
        while (it.hasNext()) {
            String candidate = (String) it.next();
            if (candidate.length() == coreLength) {
                for (int k = 0; k < coreLength; k++) {
                    if (Character.toLowerCase(password.charAt(i + k)) != candidate.charAt(k)) {
                        // A mismatch moves on to the next candidate, and only a candidate of the
                        // same length matched in full returns true.
                        continue candidates;
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * No trimming is done here, so "password!" matches but "password!!" does not.
     */
    public static boolean isCommonPassword(CharSequence text) {
        int length = text.length();
        Iterator it = COMMON_PASSWORDS.iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            if (str.length() == length) {
                boolean matches = true;
                for (int i = 0; i < length; i++) {
                    // The loop keeps running after a mismatch, but matches stays false once it
                    // turns false.
                    matches = matches && Character.toLowerCase(text.charAt(i)) == str.charAt(i);
                }
                if (matches) {
                    return true;
                }
            }
        }
        return false;
    }
}
