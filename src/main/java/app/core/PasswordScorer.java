/*
 * Scores how guessable a password span is by finding the cheapest way to build it from single
 * characters and recognised patterns, with every cost on a log2 scale. The patterns are runs,
 * letter and digit sequences, walks along fixed character sequences, years, dates, times, repeated
 * blocks and dictionary words. minimumCost runs a left-to-right dynamic program over prefix ends
 * and uses relax to keep the cheapest cost per end; each pattern adds its price to the cost of the
 * prefix it follows. The arrays input, lower, upper, original and reversed share one position
 * scheme, with reversed read at mirrored positions. mismatchCost and charCost compare original
 * against input to charge for changed characters.
 */
package app.core;

import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

public final class PasswordScorer {
    /**
     * Compared position by position with input; a differing position adds to charCost and
     * mismatchCost.
     */
    public final char[] original;
    public final char[] input;
    /**
     * Case-folded copies indexed like input, used only for the dictionary lookups in minimumCost.
     */
    public final char[] lower;
    public final char[] upper;
    /**
     * Read at mirrored indices, so a word at input[pos, end) is looked up at [length - end, length
     * - pos).
     */
    public final char[] reversed;
    public final WordLists dictionaries;
    /**
     * Taken from original, not input; the mirrored indices for reversed depend on it.
     */
    public final int length;
    /**
     * Flat cost of a hit in namesList, commonEnList and wordsList: log2 of the length of each
     * list's int[] data, so a bigger list makes each hit dearer. The data must be an int[] or the
     * cast throws.
     */
    public final double firstCost;
    public final double secondCost;
    public final double thirdCost;

    public PasswordScorer(char[] original, char[] input, char[] lower, char[] upper, char[] reversed, WordLists dictionaries) {
        this.original = original;
        this.input = input;
        this.lower = lower;
        this.upper = upper;
        this.reversed = reversed;
        this.dictionaries = dictionaries;
        this.length = original.length;
        String[] keyboardRows = PasswordStrength2.KEYBOARD_ROWS;
        this.firstCost = PasswordStrength2.log2(((int[]) dictionaries.namesList.state).length);
        this.secondCost = PasswordStrength2.log2(((int[]) dictionaries.commonEnList.state).length);
        this.thirdCost = PasswordStrength2.log2(((int[]) dictionaries.wordsList.state).length);
    }

    // Lowers the cost of reaching position end when the new cost is cheaper.
    public static final void relax(double[] costs, int start, int end, double cost) {
        // Slots are relative to start, so end must lie in [start, start + costs.length - 1];
        // anything outside throws.
        int index = end - start;
        if (cost < costs[index]) {
            costs[index] = cost;
        }
    }

    /**
     * Accepts a day and month in either order: (25, 12) passes the first clause and (12, 25) the
     * second, while (13, 13) and (0, 5) fail both.
     */
    public static boolean isValidDayMonth(int first, int second) {
        return (1 <= first && first < 32 && 1 <= second && second < 13) || (1 <= first && first < 13 && 1 <= second && second < 32);
    }

    // Cheapest cost of input[start, end), found by dynamic programming over all pattern matches.
    public final double minimumCost(int start, int end, boolean withRepeats) {
        int span = end - start;
        // One slot more than the span, because costs[0] stands for the empty prefix.
        int size = span + 1;
        // costs[k] is the cheapest known cost of input[start, start + k)
        double[] costs = new double[size];
        for (int k = 0; k < size; k++) {
            // MAX_VALUE marks an end that no match has reached yet.
            costs[k] = Double.MAX_VALUE;
        }
        // Set just before every accepted separated date, so the value read for that date is always
        // the one it wrote.
        boolean[] fullYear = new boolean[1];
        costs[0] = 0.0;
        for (int pos = start; pos < end; pos++) {
            // Positions are taken in increasing order and every match only relaxes later ends, so
            // costs[pos - start] is final when read.
            double base = costs[pos - start];
            if (base == Double.MAX_VALUE) {
                continue;
            }
            int next = pos + 1;
            // The single-character step reaches every end from the one before, so costs[span]
            // always ends up finite.
            relax(costs, start, next, charCost(pos, start) + base);
            char[] chars = this.input;

            // Runs of one repeated character
            int runEnd = next;
            while (runEnd < end && chars[runEnd] == chars[pos]) {
                runEnd++;
            }
            // A run of n equal characters offers ends pos+2 through pos+n, priced as the first
            // character plus log2 of the length; a run of four reaches pos+4 at base + charCost +
            // 2.
            if (runEnd - pos >= 2) {
                for (int stop = pos + 2; stop <= runEnd; stop++) {
                    double cost = charCost(pos, start) + base;
                    String[] keyboardRows = PasswordStrength2.KEYBOARD_ROWS;
                    relax(costs, start, stop, PasswordStrength2.log2(stop - pos) + cost);
                }
            }

            // Ascending and descending character sequences
            int[] steps = {1, -1};
            for (int k = 0; k < 2; k++) {
                int step = steps[k];
                int sequenceEnd;
                for (sequenceEnd = next; sequenceEnd < end; sequenceEnd++) {
                    char c = chars[sequenceEnd];
                    int prev = sequenceEnd - 1;
                    // A pair continues when it differs by exactly step and both characters pass
                    // isLowerAscii, both are digits, or both pass isSequenceLetter.
                    if (c - chars[prev] != step) {
                        break;
                    }
                    if (!PasswordStrength2.isLowerAscii(c) || !PasswordStrength2.isLowerAscii(chars[prev])) {
                        if ('0' <= c && c < ':' && '0' <= chars[prev] && chars[prev] < ':') {
                            continue;
                        }
                        if (!PasswordStrength2.isNonAsciiLetter(c) || !PasswordStrength2.isNonAsciiLetter(chars[prev])) {
                            break;
                        }
                    }
                }
                // At least three characters are needed; for four ascending letters that pass
                // isLowerAscii, the end pos+4 costs base + 4.7 + 1 + log2(4) = base + 7.7, plus
                // mismatchCost.
                if (sequenceEnd - pos >= 3) {
                    for (int stop = pos + 3; stop <= sequenceEnd; stop++) {
                        String[] keyboardRows = PasswordStrength2.KEYBOARD_ROWS;
                        // The start character sets the price: 4.7 if it passes isLowerAscii, 6.0
                        // if it passes isSequenceLetter, and 3.33 otherwise, which can only be a
                        // digit.
                        double cost = base + (PasswordStrength2.isLowerAscii(chars[pos]) ? 4.7 : PasswordStrength2.isNonAsciiLetter(chars[pos]) ? 6.0 : 3.33) + 1.0;
                        double total = PasswordStrength2.log2(stop - pos) + cost;
                        relax(costs, start, stop, mismatchCost(pos, stop) + total);
                    }
                }
            }

            // Walks along the known character sequences in both directions
            for (String row : PasswordStrength2.ALL_KEYBOARD_ROWS) {
                // Only rows containing chars[pos] are walked, starting from the index where it was
                // found.
                int index = StringsKt.indexOf(row, chars[pos], 0, false);
                if (index >= 0) {
                    int[] directions = {1, -1};
                    for (int k = 0; k < 2; k++) {
                        int step = directions[k];
                        int rowIndex = index + step;
                        int matchEnd;
                        // The header alone advances matchEnd and rowIndex together, stopping at
                        // either end of the row, at the span end or at the first mismatch.
                        for (matchEnd = next; matchEnd < end && rowIndex >= 0 && rowIndex < row.length() && chars[matchEnd] == row.charAt(rowIndex); matchEnd++, rowIndex += step) {
                        }
                        if (matchEnd - pos >= 3) {
                            for (int stop = pos + 3; stop <= matchEnd; stop++) {
                                String[] keyboardRows = PasswordStrength2.KEYBOARD_ROWS;
                                // Priced at log2(SEQUENCE_CHOICES) + 1 + log2 of the length, plus
                                // mismatchCost.
                                double cost = PasswordStrength2.log2(PasswordStrength2.KEYBOARD_ROW_COUNT) + base + 1.0;
                                double total = PasswordStrength2.log2(stop - pos) + cost;
                                relax(costs, start, stop, mismatchCost(pos, stop) + total);
                            }
                        }
                    }
                }
            }

            // Four-digit years 19xx and 20xx
            if (isDigitRun(pos, 4, end)) {
                int century = parseDigits(pos, 2);
                // Only the first two digits are checked, so any four digits starting with 19 or 20
                // reach pos+4 at base + 7.
                if (19 <= century && century < 21) {
                    relax(costs, start, pos + 4, base + 7.0);
                }
            }
            // Six-digit dates
            if (isDigitRun(pos, 6, end)) {
                int first = parseDigits(pos, 2);
                int middle = pos + 2;
                // Passes when pairs one and two, or pairs two and three, satisfy isValidDayMonth;
                // for the pairs 45, 07, 11 only the second test holds, because (7, 11) is valid.
                if (isValidDayMonth(first, parseDigits(middle, 2)) || isValidDayMonth(parseDigits(middle, 2), parseDigits(pos + 4, 2))) {
                    relax(costs, start, pos + 6, base + 15.2);
                }
            }
            // Eight-digit dates with the year first or last
            if (isDigitRun(pos, 8, end)) {
                int yearStart = pos + 4;
                int century = parseDigits(yearStart, 2);
                // Day and month followed by a year starting 19 or 20 is tried first; only when
                // that fails is a leading year followed by day and month tried. Both layouts cost
                // base + 16.2.
                if (19 > century || century >= 21 || !isValidDayMonth(parseDigits(pos, 2), parseDigits(pos + 2, 2))) {
                    int leadingCentury = parseDigits(pos, 2);
                    if (19 <= leadingCentury && leadingCentury < 21 && isValidDayMonth(parseDigits(yearStart, 2), parseDigits(pos + 6, 2))) {
                        relax(costs, start, pos + 8, base + 16.2);
                    }
                } else {
                    relax(costs, start, pos + 8, base + 16.2);
                }
            }

            // Dates of three number groups joined by separators
            int[] partLengths = new int[3];
            int[] partValues = new int[3];
            int cursor = pos;
            char separator = '\0';
            int part = 0;
            // Reads up to three groups of one to four digits. Groups one and two must each be
            // followed by a separator; a missing group or separator, or a rejected date, falls
            // through to cursor = -1.
            while (true) {
                if (part < 3) {
                    int digitEnd;
                    for (digitEnd = cursor; digitEnd < end && digitEnd - cursor < 4; digitEnd++) {
                        char c = chars[digitEnd];
                        if ('0' > c || c >= ':') {
                            break;
                        }
                    }
                    if (digitEnd != cursor) {
                        // The assignment inside the call stores the group's length before the
                        // group is parsed.
                        partValues[part] = parseDigits(cursor, partLengths[part] = digitEnd - cursor);
                        if (part >= 2) {
                            cursor = digitEnd;
                            part++;
                            continue;
                        }
                        if (digitEnd < end) {
                            char c = chars[digitEnd];
                            // the second separator must repeat the first one
                            if ((c == '-' || c == '/' || c == '.' || c == ' ') && (part != 1 || c == separator)) {
                                digitEnd++;
                                separator = c;
                                cursor = digitEnd;
                                part++;
                                continue;
                            }
                        }
                    }
                } else {
                    boolean dayMonthYear;
                    int yearLength = partLengths[2];
                    // Day-month-year needs a last group of two digits or four digits starting 19
                    // or 20, and first two groups of at most two digits each.
                    if (yearLength == 2 || (yearLength == 4 && 19 <= partValues[2] / 100 && partValues[2] / 100 < 21)) {
                        dayMonthYear = partLengths[0] <= 2 && partLengths[1] <= 2 && isValidDayMonth(partValues[0], partValues[1]);
                    } else {
                        dayMonthYear = false;
                    }
                    boolean yearFirst;
                    if (partLengths[0] == 4) {
                        int century = partValues[0] / 100;
                        yearFirst = 19 <= century && century < 21 && partLengths[1] <= 2 && partLengths[2] <= 2 && isValidDayMonth(partValues[1], partValues[2]);
                    } else {
                        yearFirst = false;
                    }
                    if (dayMonthYear || yearFirst) {
                        // A four-digit year raises the price from 15.2 to 16.2; a two-digit
                        // trailing year keeps 15.2.
                        fullYear[0] = yearFirst || partLengths[2] == 4;
                        break;
                    }
                }
                cursor = -1;
                break;
            }
            // cursor is -1 on any failure and, on success, points just past the third group, so a
            // positive value means a date was found.
            if (cursor > 0) {
                relax(costs, start, cursor, (fullYear[0] ? 16.2 : 15.2) + base + 1.0);
            }

            // Times as hh:mm and hh:mm:ss
            int timeEnd = findTimeEnd(pos, end, false);
            if (timeEnd > 0) {
                relax(costs, start, timeEnd, 10.5 + base + 0.5);
            }
            int timeWithSecondsEnd = findTimeEnd(pos, end, true);
            if (timeWithSecondsEnd > 0) {
                relax(costs, start, timeWithSecondsEnd, 16.4 + base + 0.5);
            }

            // A block of up to 24 characters repeated at least twice
            if (withRepeats) {
                // Tries block lengths 2 to 24 that fit at least twice; count is the number of
                // back-to-back copies matching the first block.
                for (int unit = 2; unit * 2 + pos <= end && unit <= 24; unit++) {
                    int count = 1;
                    while ((count + 1) * unit + pos <= end) {
                        int offset = count * unit + pos;
                        int k = 0;
                        while (k < unit && chars[pos + k] == chars[offset + k]) {
                            k++;
                        }
                        if (k < unit) {
                            break;
                        }
                        count++;
                    }
                    if (count >= 2) {
                        // The recursive call passes withRepeats false, so blocks nest only one
                        // level. For a block of 2 copied three times, the ends pos+4 and pos+6
                        // cost base + block + 1 + log2(2) and + log2(3).
                        double unitCost = minimumCost(pos, pos + unit, false);
                        for (int times = 2; times <= count; times++) {
                            int stop = times * unit + pos;
                            double cost = base + unitCost + 1.0;
                            String[] keyboardRows = PasswordStrength2.KEYBOARD_ROWS;
                            relax(costs, start, stop, PasswordStrength2.log2(times) + cost);
                        }
                    }
                }
            }

            // Dictionary words of up to 48 characters, also case-folded and reversed
            int limit = Math.min(end, pos + 48);
            boolean allLower = true;
            boolean caseChanged = false;
            for (int wordEnd = next; wordEnd <= limit; wordEnd++) {
                int last = wordEnd - 1;
                char c = chars[last];
                if (!PasswordStrength2.isLowerAscii(c)) {
                    allLower = false;
                }
                char[] lowerChars = this.lower;
                if (lowerChars[last] != c) {
                    caseChanged = true;
                }
                int wordLength = wordEnd - pos;
                // Single characters are already priced by charCost.
                if (wordLength < 2) {
                    continue;
                }
                // Two-character words get only the plain lookup in dictionaryCost, with no folded
                // or reversed forms.
                if (wordLength == 2) {
                    if (allLower) {
                        double cost = dictionaryCost(chars, pos, wordEnd);
                        if (cost != Double.MAX_VALUE) {
                            relax(costs, start, wordEnd, mismatchCost(pos, wordEnd) + (base + cost));
                        }
                    }
                } else {
                    double best = dictionaryMatchCost(chars, pos, wordEnd, allLower);
                    // Folded forms are tried only when lower differs from input somewhere in the
                    // word, and they cost one extra.
                    if (caseChanged) {
                        boolean lowerAllLetters = true;
                        for (int k = pos; k < wordEnd; k++) {
                            if (!PasswordStrength2.isLowerAscii(lowerChars[k])) {
                                lowerAllLetters = false;
                                break;
                            }
                        }
                        double lowerCost = dictionaryMatchCost(lowerChars, pos, wordEnd, lowerAllLetters);
                        char[] upperChars = this.upper;
                        boolean upperAllLetters = true;
                        for (int k = pos; k < wordEnd; k++) {
                            if (!PasswordStrength2.isLowerAscii(upperChars[k])) {
                                upperAllLetters = false;
                                break;
                            }
                        }
                        // Each folded form gets its own isLowerAscii flag, which decides whether
                        // dictionaryMatchCost searches beyond bannedList.
                        double caseCost = Math.min(lowerCost, dictionaryMatchCost(upperChars, pos, wordEnd, upperAllLetters));
                        if (caseCost != Double.MAX_VALUE) {
                            double withCase = caseCost + 1.0;
                            if (withCase < best) {
                                best = withCase;
                            }
                        }
                    }
                    int total = this.length;
                    // Uses the input's allLower flag rather than one computed over reversed; a
                    // reversed hit costs one extra.
                    double reversedCost = dictionaryMatchCost(this.reversed, total - wordEnd, total - pos, allLower);
                    if (reversedCost != Double.MAX_VALUE) {
                        double withReverse = reversedCost + 1.0;
                        if (withReverse < best) {
                            best = withReverse;
                        }
                    }
                    if (best != Double.MAX_VALUE) {
                        relax(costs, start, wordEnd, mismatchCost(pos, wordEnd) + (base + best));
                    }
                }
            }
        }
        // The cheapest full cover of input[start, end).
        return costs[span];
    }

    /**
     * Letters that pass isLowerAscii are priced from a trigram table keyed on up to two preceding
     * letters inside [start, i). A predecessor outside the span, or one failing isLowerAscii,
     * counts as 0, and a missing first predecessor also zeroes the one before it.
     */
    public final double charCost(int i, int start) {
        int beforePrevious;
        char[] chars = this.input;
        char c = chars[i];
        String[] keyboardRows = PasswordStrength2.KEYBOARD_ROWS;
        boolean isLower = PasswordStrength2.isLowerAscii(c);
        char[] originalChars = this.original;
        double d = 0.0;
        if (isLower) {
            int prev = i - 1;
            // c - '`' maps 'a' to 'z' onto 1 to 26, leaving 0 for no letter, hence the base-27
            // index.
            int previous = (prev < start || !PasswordStrength2.isLowerAscii(chars[prev])) ? 0 : chars[prev] - '`';
            if (previous != 0) {
                int prevPrev = i - 2;
                beforePrevious = (prevPrev < start || !PasswordStrength2.isLowerAscii(chars[prevPrev])) ? 0 : chars[prevPrev] - '`';
            } else {
                beforePrevious = 0;
            }
            // trigram table indexed by the two preceding letters and this one
            double cost = (this.dictionaries.trigramCosts[(c - '`') + ((beforePrevious * 27) + previous) * 27] & 255) / 8.0;
            if (originalChars[i] != c) {
                d = 1.0;
            }
            return RangesKt.coerceIn(cost, 1.0, 4.7) + d;
        }
        if ('0' <= c && c < ':') {
            return 3.33d;
        }
        // Other ASCII characters cost 1 for the five listed separators and 3 for everything else.
        if (c < 127) {
            return (c == ' ' || c == '_' || c == '-' || c == ',' || c == '.') ? 1.0d : 3.0d;
        }
        // Characters at 127 or above cost 3, plus 1 when original differs here.
        if (originalChars[i] != c) {
            d = 1.0;
        }
        return d + 3.0d;
    }

    /**
     * Counts positions where original and input differ. None costs 0; a single change at the first
     * position, or every position changed, costs 1; otherwise the cost is 1 + min(changed,
     * unchanged, 5). Two changes in ten give 1 + min(2, 8, 5) = 3, and one change not at the start
     * gives 2.
     */
    public final double mismatchCost(int start, int end) {
        int count = 0;
        for (int k = start; k < end; k++) {
            if (this.original[k] != this.input[k]) {
                count++;
            }
        }
        if (count == 0) {
            return 0.0d;
        }
        if ((count == 1 && this.original[start] != this.input[start]) || count == end - start) {
            return 1.0d;
        }
        return 1.0d + Math.min(count, Math.min((end - start) - count, 5));
    }

    /**
     * Returns false rather than reading past end when the run would overrun it.
     */
    public final boolean isDigitRun(int i, int count, int end) {
        int stop = i + count;
        if (stop > end) {
            return false;
        }
        while (i < stop) {
            char c = this.input[i];
            if ('0' > c || c >= ':') {
                return false;
            }
            i++;
        }
        return true;
    }

    /**
     * Checks neither bounds nor digits, so callers first confirm the run with isDigitRun; "07"
     * gives 7.
     */
    public final int parseDigits(int i, int count) {
        int stop = i + count;
        int value = 0;
        while (i < stop) {
            value = (value * 10) + (this.input[i] - '0');
            i++;
        }
        return value;
    }

    /**
     * Checks the length first, then hh at start and mm at start+3 with ':' or '.' between, hours
     * at most 23 and minutes at most 59. With seconds, the same separator must repeat before ss,
     * which is at most 59. Returns the index just past the match or -1, so "23.59" gives start+5.
     */
    public final int findTimeEnd(int start, int end, boolean withSeconds) {
        if ((withSeconds ? 8 : 5) + start > end || !isDigitRun(start, 2, end) || !isDigitRun(start + 3, 2, end)) {
            return -1;
        }
        char c = this.input[start + 2];
        if (c != ':' && c != '.') {
            return -1;
        }
        if (parseDigits(start, 2) > 23 || parseDigits(start + 3, 2) > 59) {
            return -1;
        }
        if (!withSeconds) {
            return start + 5;
        }
        if (this.input[start + 5] != c || !isDigitRun(start + 6, 2, end) || parseDigits(start + 6, 2) > 59) {
            return -1;
        }
        return start + 8;
    }

    public final double dictionaryCost(char[] chars, int start, int end) {
        WordLists wordLists = this.dictionaries;
        int lettersIndex = wordLists.lettersModel.indexOf(chars, start, end);
        int commonIndex = wordLists.commonNlList.indexOf(chars, start, end);
        // When one list misses with -1, max picks the other index; when both hit, min keeps the
        // better rank.
        int rank = (lettersIndex < 0 || commonIndex < 0) ? Math.max(lettersIndex, commonIndex) : Math.min(lettersIndex, commonIndex);
        if (rank >= 0) {
            String[] keyboardRows = PasswordStrength2.KEYBOARD_ROWS;
            // Index 0 costs log2(2) = 1 and index 6 costs log2(8) = 3; a miss returns MAX_VALUE,
            // which callers test for.
            return PasswordStrength2.log2(rank + 2.0d);
        }
        return Double.MAX_VALUE;
    }

    /**
     * bannedList is always consulted, the other lists only when allLower holds. Each flat list
     * cost is checked against the running best first, so a list is searched only if a hit could
     * lower it.
     */
    public final double dictionaryMatchCost(char[] chars, int start, int end, boolean allLower) {
        WordLists wordLists = this.dictionaries;
        int bannedIndex = wordLists.bannedList.indexOf(chars, start, end);
        double best = Double.MAX_VALUE;
        if (bannedIndex >= 0) {
            String[] keyboardRows = PasswordStrength2.KEYBOARD_ROWS;
            best = PasswordStrength2.log2(bannedIndex + 2.0d);
        }
        if (!allLower) {
            return best;
        }
        double cost = Math.min(best, dictionaryCost(chars, start, end));
        double names = this.firstCost;
        if (names < cost && wordLists.namesList.indexOf(chars, start, end) >= 0) {
            cost = names;
        }
        double common = this.secondCost;
        if (common < cost && wordLists.commonEnList.indexOf(chars, start, end) >= 0) {
            cost = common;
        }
        double words = this.thirdCost;
        // Keeps the current cost unless wordsList both hits and is cheaper.
        if (words >= cost || wordLists.wordsList.indexOf(chars, start, end) < 0) {
            return cost;
        }
        return words;
    }
}
