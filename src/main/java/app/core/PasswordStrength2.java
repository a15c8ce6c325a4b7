package app.core;

import java.nio.CharBuffer;
import java.util.Arrays;

public final class PasswordStrength2 {
   public static final double LOG2 = Math.log(2.0D);
   public static final String[] KEYBOARD_ROWS = new String[]{"`1234567890-=", "qwertyuiop[]", "asdfghjkl;'", "zxcvbnm,./", "azertyuiop", "qsdfghjklm", "wxcvbn", "qwertzuiop", "yxcvbnm", "1qaz", "2wsx", "3edc", "4rfv", "5tgb", "6yhn", "7ujm", "8ik,", "9ol.", "0p;/"};
   public static final double KEYBOARD_ROW_COUNT;
   public static final String[] ALL_KEYBOARD_ROWS;

   static {
      int total = 0;

      for (int i = 0; i < 19; i++) {
         total += KEYBOARD_ROWS[i].length();
      }

      KEYBOARD_ROW_COUNT = (double) total;
      // Cyrillic and Greek keyboard rows
      String[] extraRows = {"\u0439\u0446\u0443\u043a\u0435\u043d\u0433\u0448\u0449\u0437\u0445\u044a",
            "\u0444\u044b\u0432\u0430\u043f\u0440\u043e\u043b\u0434\u0436\u044d",
            "\u044f\u0447\u0441\u043c\u0438\u0442\u044c\u0431\u044e",
            "\u03c2\u03b5\u03c1\u03c4\u03c5\u03b8\u03b9\u03bf\u03c0",
            "\u03b1\u03c3\u03b4\u03c6\u03b3\u03b7\u03be\u03ba\u03bb", "\u03b6\u03c7\u03c8\u03c9\u03b2\u03bd\u03bc"};
      String[] rows = KEYBOARD_ROWS;
      int length = rows.length;
      Object[] combined = Arrays.copyOf(rows, length + 6);
      System.arraycopy(extraRows, 0, combined, length, 6);
      ALL_KEYBOARD_ROWS = (String[]) combined;
   }

   public static final boolean isLowerAscii(char c) {
      boolean lower;
      if ('a' <= c && c < '{') {
         lower = true;
      } else {
         lower = false;
      }

      return lower;
   }

   public static final boolean isNonAsciiLetter(char c) {
      boolean letter = false;
      if (c > 127 && Character.isLetter(c)) {
         letter = true;
      }

      return letter;
   }

   // Scores the first 128 characters; symbols are also scored apart from the letters and digits.
   public static double estimateStrength(CharBuffer buffer, WordLists lists) {
      int length = Math.min(buffer.length(), 128);
      double symbolBits = 0.0D;
      boolean sameSymbol = true;
      int symbolCount = 0;
      int otherCount = 0;
      char firstSymbol = '\u0000';

      for (int i = 0; i < length; i++) {
         char ch = buffer.charAt(i);
         if (!isSimpleChar(ch)) {
            otherCount++;
         } else {
            double weight = 1.0D;
            if (ch != ' ' && ch != '_') {
               switch (ch) {
                  case ',':
                  case '-':
                  case '.':
                     break;
                  default:
                     weight = 3.0D;
                     break;
               }
            }

            symbolBits = weight + symbolBits;
            if (symbolCount == 0) {
               firstSymbol = ch;
            } else if (ch != firstSymbol) {
               sameSymbol = false;
            }

            symbolCount++;
         }
      }

      if (sameSymbol && symbolCount > 0) {
         symbolBits = Math.min(symbolBits, log2(symbolCount + 1.0D) + 3.0D);
      }

      char[] chars = new char[length];
      for (int i = 0; i < length; i++) {
         chars[i] = buffer.charAt(i);
      }

      double score = scoreSequence(chars, lists);
      if (otherCount != length && otherCount != 0) {
         char[] rest = new char[otherCount];
         int next = 0;
         for (int i = 0; i < length; i++) {
            char ch = buffer.charAt(i);
            if (!isSimpleChar(ch)) {
               rest[next] = ch;
               next++;
            }
         }

         return Math.min(score, scoreSequence(rest, lists) + symbolBits);
      }

      return score;
   }

   public static boolean isSimpleChar(char c) {
      boolean simple = true;
      if (c >= 127 || 'a' <= c && c < '{' || 'A' <= c && c < '[' || '0' <= c && c < ':') {
         simple = false;
      }

      return simple;
   }

   public static char leetToLetter(char c, char forOne) {
      char letter;
      if (c != '!') {
         if (c != '$') {
            if (c != '@') {
               if (c != '0') {
                  if (c != '1') {
                     if (c != '7') {
                        if (c != '8') {
                           switch (c) {
                           case '3':
                              letter = 'e';
                              return letter;
                           case '4':
                              return 'a';
                           case '5':
                              letter = 's';
                              return letter;
                           default:
                              letter = c;
                              return letter;
                           }
                        } else {
                           letter = 'b';
                        }
                     } else {
                        letter = 't';
                     }
                  } else {
                     letter = forOne;
                  }
               } else {
                  letter = 'o';
               }
            } else {
               letter = 'a';
            }
         } else {
            letter = 's';
         }
      } else {
         letter = 'i';
      }

      return letter;
   }

   public static double log2(double value) {
      return Math.log(value) / LOG2;
   }

   // Scores the characters together with their lowercase, leet-decoded and reversed forms; all buffers are wiped.
   public static double scoreSequence(char[] chars, WordLists lists) {
      int length = chars.length;
      char[] lower = new char[length];
      for (int i = 0; i < length; i++) {
         lower[i] = Character.toLowerCase(chars[i]);
      }

      char[] leetAsL = new char[length];
      for (int i = 0; i < length; i++) {
         leetAsL[i] = leetToLetter(lower[i], 'l');
      }

      char[] leetAsI = new char[length];
      for (int i = 0; i < length; i++) {
         leetAsI[i] = leetToLetter(lower[i], 'i');
      }

      char[] reversed = new char[length];
      for (int i = 0; i < length; i++) {
         reversed[i] = lower[length - 1 - i];
      }

      try {
         return new PasswordScorer(chars, lower, leetAsL, leetAsI, reversed, lists).minimumCost(0, length, true);
      } finally {
         Arrays.fill(chars, 0, chars.length, '\u0000');
         Arrays.fill(lower, 0, length, '\u0000');
         Arrays.fill(leetAsL, 0, length, '\u0000');
         Arrays.fill(leetAsI, 0, length, '\u0000');
         Arrays.fill(reversed, 0, length, '\u0000');
      }
   }
}
