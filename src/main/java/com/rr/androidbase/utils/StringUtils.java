/*
 * Static string helpers for case changes, tokenizing and joining, substring search inside a
 * StringBuffer, byte/char conversion, number parsing and formatting, MD5 hashing and stream
 * reading. Most methods stand alone, and many overloads only delegate with a default delimiter or
 * start index. The shared pieces are the delimiter constants used by the split, join and
 * list-parsing methods, and the StringBuffer indexOf that substitute depends on. There is also the
 * public static twoByteChars flag, which every toBytesFast and toStringFast call reads to choose
 * between platform-charset conversion and narrowing each char to one byte.
 */
package com.rr.androidbase.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class StringUtils {
    /**
     * Delimiter set for stringToStringList. Each of ';', ',' and '-' separates tokens, so a value
     * like "a-b" splits into two.
     */
    private static final String _DELIMITERS = ";,-";
    /**
     * Delimiter used by the single-argument split and cleanSplit overloads and by join(List).
     */
    private static final String DEFAULT_DELIMITER = ",";
    /**
     * Shared zero-length result that cleanSplit and ecoSplit return for null or empty input, so
     * callers get an array rather than null.
     */
    private static final String[] EMPTY_STRING_ARRAY = new String[0];

    /**
     * Reverses char by char, so "abc" becomes "cba". toReverse must be non-null.
     */
    public static String reverse(String toReverse) {
        StringBuffer b = new StringBuffer();
        for (int i = toReverse.length() - 1; i >= 0; i--) {
            b.append(toReverse.charAt(i));
        }
        return b.toString();
    }

    /**
     * Builds an accessor name by prefixing "get" to firstToUpper's result, so "name" gives
     * "getName". getSetter does the same with "set".
     */
    public static String getGetter(String str) {
        StringBuffer bfr = new StringBuffer();
        bfr.append("get");
        bfr.append(firstToUpper(str).trim());
        return bfr.toString();
    }

    public static String getSetter(String str) {
        StringBuffer bfr = new StringBuffer();
        bfr.append("set");
        bfr.append(firstToUpper(str).trim());
        return bfr.toString();
    }

    public static String firstToLower(String str) {
        if (str == null) {
            return null;
        }
        // Tokenizing on spaces drops empty tokens, so runs of spaces collapse to one: "  Foo  Bar
        // " becomes "foo bar". Only the space character separates words; tabs stay inside tokens.
        StringTokenizer st = new StringTokenizer(str, " ");
        StringBuffer bfr = new StringBuffer();
        while (st.hasMoreTokens()) {
            String t = st.nextToken();
            String first = new String(new char[]{t.charAt(0)});
            bfr.append(first.toLowerCase());
            bfr.append(t.substring(1));
            bfr.append(" ");
        }
        // trim removes the space appended after the last word.
        return bfr.toString().trim();
    }

    public static String firstToUpper(String str) {
        if (str == null) {
            return null;
        }
        // Same word-by-word pass as firstToLower, but upper-casing each first char, so "first
        // name" gives "First Name".
        StringTokenizer st = new StringTokenizer(str, " ");
        StringBuffer bfr = new StringBuffer();
        while (st.hasMoreTokens()) {
            String t = st.nextToken();
            String first = new String(new char[]{t.charAt(0)});
            bfr.append(first.toUpperCase());
            bfr.append(t.substring(1));
            bfr.append(" ");
        }
        return bfr.toString().trim();
    }

    /**
     * Counts overlapping matches, because each step resumes one char past the start of the match
     * found: occurences("aaa", "aa") is 2.
     */
    public static int occurences(String toTest, String toSearch) {
        int ct = 0;
        while (toTest.contains(toSearch)) {
            toTest = toTest.substring(toTest.indexOf(toSearch) + 1);
            ct++;
        }
        return ct;
    }

    /**
     * Compares with toSearch.equals, so toSearch must be non-null, while null entries in the array
     * are simply never matched.
     */
    public static boolean isPresent(String toSearch, String[] toBSearched) {
        for (int i = 0; i < toBSearched.length; i++) {
            if (toSearch.equals(toBSearched[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Captures the text printStackTrace writes, including any causes, into a String.
     * throwableToString does the same.
     */
    public static String errorToString(Throwable t) {
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    /**
     * Wraps the char in a one-char string and reuses the String overload, so overlapping matches
     * are counted here too.
     */
    public static int occurences(String toTest, char toSearch) {
        return occurences(toTest, new String(new char[]{toSearch}));
    }

    /**
     * Fills placeholders left to right, one per value. Each pass keeps the text before the first
     * '$', inserts the value (null becomes empty) and keeps everything after the first '}'. For
     * example, "Hi ${a}, ${b}" with {"X","Y"} gives "Hi X, ${b}" and then "Hi X, Y". If no '$' is
     * left for a value, substring(0, -1) throws.
     */
    public static String replace(String template, Object[] placeholderValues) {
        StringBuffer result = new StringBuffer("");
        char dollar = '$';
        char closeBrace = '}';
        for (int i = 0; i < placeholderValues.length; i++) {
            result.append(template.substring(0, template.indexOf(dollar)));
            result.append(placeholderValues[i] == null ? "" : placeholderValues[i].toString());
            result.append(template.substring(template.indexOf(closeBrace) + 1, template.length()));
            // The partly filled text becomes the template for the next value, so the next pass
            // finds the next placeholder.
            template = result.toString();
            result = new StringBuffer("");
        }
        return template;
    }

    /**
     * Returns null when either string argument is null.
     */
    public static String replaceOnce(String str, char toSearch, String toReplaceWith) {
        if (str == null || toReplaceWith == null) {
            return null;
        }
        // A single leading toSearch is dropped before the scan.
        if (str.indexOf(toSearch) == 0) {
            str = str.substring(1);
        }
        StringBuffer bfr = new StringBuffer();
        char tmp;
        // Starting last at toSearch means a toSearch at the new first position is kept rather than
        // replaced.
        char last = toSearch;
        for (int i = 0; i < str.length(); i++) {
            tmp = str.charAt(i);
            // Only the first char of each run of toSearch is replaced; the rest of the run is
            // copied as is. With ',' and "X", "a,,b" gives "aX,b".
            if (tmp == toSearch && last != toSearch) {
                bfr.append(toReplaceWith);
            } else {
                bfr.append(tmp);
            }
            last = tmp;
        }
        return bfr.toString();
    }

    /**
     * Also maps every backslash to '_' unless backslash is itself toSearch, because the toSearch
     * check runs first. For example, replace("a.b\\c", '.', '/') gives "a/b_c".
     */
    public static String replace(String str, char toSearch, char toReplaceWith) {
        StringBuffer buffer = new StringBuffer("");
        char tmp;
        for (int i = 0; i < str.length(); i++) {
            tmp = str.charAt(i);
            if (tmp == toSearch) {
                buffer.append(toReplaceWith);
            } else {
                if (tmp != '\\') {
                    buffer.append(tmp);
                } else {
                    buffer.append('_');
                }
            }
        }
        return buffer.toString();
    }

    /**
     * A per-char translation, not a substring replace. A char at index n of toSearch becomes the
     * char at index n of toReplaceWith, or a space when toReplaceWith is too short. For example,
     * replace("abc", "bc", "X") gives "aX ".
     */
    public static String replace(String str, String toSearch, String toReplaceWith) {
        StringBuffer buffer = new StringBuffer("");
        char tmp;
        int found;
        for (int i = 0; i < str.length(); i++) {
            tmp = str.charAt(i);
            found = toSearch.indexOf(tmp);
            if (found != -1) {
                if (found <= toReplaceWith.length() - 1) {
                    buffer.append(toReplaceWith.charAt(found));
                } else {
                    buffer.append(" ");
                }
            } else {
                buffer.append(tmp);
            }
        }
        return buffer.toString();
    }

    public static String[] stringToStringArray(String str) {
        return stringToStringList(str).toArray(new String[0]);
    }

    /**
     * Null gives an empty list. Tokens split on any of ';', ',' or '-', with no trimming, and
     * empty tokens are dropped, so "a;;b-c" gives [a, b, c].
     */
    public static List<String> stringToStringList(String str) {
        if (str == null) {
            return new ArrayList<String>();
        }
        StringTokenizer st = new StringTokenizer(str, _DELIMITERS);
        String current;
        List<String> list = new ArrayList<String>();
        while (st.hasMoreTokens()) {
            current = st.nextToken();
            list.add(current);
        }
        return list;
    }

    public static Class<?>[] stringToClassArray(String str) throws ClassNotFoundException {
        return stringToClassList(str).toArray(new Class[0]);
    }

    /**
     * Each token is loaded with Class.forName, so names must be fully qualified; the first unknown
     * name aborts with ClassNotFoundException.
     */
    public static List<Class<?>> stringToClassList(String str) throws ClassNotFoundException {
        List<String> list = stringToStringList(str);
        List<Class<?>> classList = new ArrayList<Class<?>>();
        for (int i = 0; i < list.size(); i++) {
            classList.add(i, Class.forName(list.get(i)));
        }
        return classList;
    }

    /**
     * Concatenates with no separator; a null element appends "null".
     */
    public static String join(String[] source) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < source.length; i++) {
            buffer.append(source[i]);
        }
        return buffer.toString();
    }

    public static String join(Object[] source) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < source.length; i++) {
            buffer.append(source[i]);
        }
        return buffer.toString();
    }

    /**
     * The delimiter goes only between elements, so {"a","b"} with "," gives "a,b" and a
     * one-element array gives just that element.
     */
    public static String join(String[] source, String delimiter) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < source.length; i++) {
            buffer.append(source[i]);
            if (i < source.length - 1) {
                buffer.append(delimiter);
            }
        }
        return buffer.toString();
    }

    public static String join(Object[] source, String delimiter) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < source.length; i++) {
            buffer.append(source[i]);
            if (i < source.length - 1) {
                buffer.append(delimiter);
            }
        }
        return buffer.toString();
    }

    public static String join(List<Object> l) {
        return join(l, DEFAULT_DELIMITER);
    }

    /**
     * Unlike the array joins, null or empty input returns null instead of "". Each element goes
     * through toString, so a null element throws NullPointerException.
     */
    public static String join(List<Object> l, String delimiter) {
        if (l == null || l.size() == 0) {
            return null;
        }
        StringBuffer out = new StringBuffer();
        String s;
        for (int i = 0; i < l.size(); i++) {
            s = l.get(i).toString();
            out.append(s);
            if (i < l.size() - 1) {
                out.append(delimiter);
            }
        }
        return out.toString();
    }

    public static String[] split(String source) {
        return split(source, DEFAULT_DELIMITER);
    }

    public static String[] split(String source, String delimiter) {
        return split(source, delimiter, false);
    }

    /**
     * Null gives null. StringTokenizer treats each char of delimiter as its own separator and
     * drops empty fields, so "a,,b" gives [a, b] and ", " splits on both comma and space.
     */
    public static String[] split(String source, String delimiter, boolean shouldTrim) {
        if (source == null) {
            return null;
        }
        StringTokenizer tok = new StringTokenizer(source, delimiter);
        List<String> list = new ArrayList<String>();
        while (tok.hasMoreTokens()) {
            String t = tok.nextToken();
            if (shouldTrim) {
                list.add(t.trim());
            } else {
                list.add(t);
            }
        }
        String[] result = new String[list.size()];
        result = list.toArray(result);
        return result;
    }

    /**
     * Same as split with trimming, except that a null source gives the shared empty array instead
     * of null.
     */
    public static String[] cleanSplit(String source, String delimiter) {
        String[] result = split(source, delimiter, true);
        if (result == null) {
            result = EMPTY_STRING_ARRAY;
        }
        return result;
    }

    public static String[] cleanSplit(String source) {
        return cleanSplit(source, DEFAULT_DELIMITER);
    }

    /**
     * Keeps empty fields between consecutive delimiters. The tokenizer also returns the delimiters
     * themselves. A delimiter right after a value only resets tokenAdded, while a delimiter with
     * no value before it adds "". Tracing "a,,b": "a" is added, the first ',' resets, the second
     * ',' adds "", and "b" is added, giving [a, "", b]. A leading delimiter yields a leading "",
     * but a trailing one adds nothing, so "a," gives [a].
     */
    public static String[] splitWithBlanks(String source, String delimiter) {
        if (source == null) {
            return null;
        }
        StringTokenizer tok = new StringTokenizer(source, delimiter, true);
        List<String> list = new ArrayList<String>();
        boolean tokenAdded = false;
        while (tok.hasMoreTokens()) {
            String token = tok.nextToken();
            // A token counts as a delimiter only when it is one char long and that char is in the
            // delimiter set.
            if (token.length() != 1 || delimiter.indexOf(token) < 0) {
                list.add(token);
                tokenAdded = true;
            } else {
                if (!tokenAdded) {
                    list.add("");
                    tokenAdded = true;
                } else {
                    tokenAdded = false;
                }
            }
        }
        String[] result = new String[list.size()];
        result = list.toArray(result);
        return result;
    }

    /**
     * Splits on one char and keeps every empty field, including a trailing one, so "a,b," gives
     * [a, b, ""]. Null or empty input gives the shared empty array.
     */
    public static String[] ecoSplit(String src, char delim) {
        if (src == null) {
            return EMPTY_STRING_ARRAY;
        }
        String[] result;
        final int len = src.length();
        if (len == 0) {
            return EMPTY_STRING_ARRAY;
        }
        int count = 0;
        int i;
        int lastIx = 0;
        // The backward scan counts delimiters and leaves lastIx at the first occurrence, which the
        // one-delimiter case uses directly without a second pass.
        for (i = len - 1; i >= 0; i--) {
            if (src.charAt(i) == delim) {
                count++;
                lastIx = i;
            }
        }
        if (count == 0) {
            return new String[]{src};
        } else if (1 == count) {
            return new String[]{src.substring(0, lastIx), src.substring(lastIx + 1)};
        } else {
            int ct;
            // count delimiters always yield count + 1 fields, so the array is sized exactly.
            result = new String[count + 1];
            lastIx = 0;
            ct = 0;
            for (i = 0; i < len; i++) {
                if (src.charAt(i) == delim) {
                    result[ct++] = src.substring(lastIx, i);
                    lastIx = i + 1;
                }
            }
            // The text after the last delimiter, possibly empty, fills the final slot.
            result[ct] = src.substring(lastIx);
        }

        return result;
    }

    /**
     * Splits at the first occurrence only, so cut("k=v=w", "=") gives ["k", "v=w"]. With no match
     * the second element is null; null arguments return null.
     */
    public static String[] cut(String source, String delimiter) {
        if (source == null || delimiter == null) {
            return null;
        }
        String[] value = new String[2];
        int index = source.indexOf(delimiter);
        if (index == -1) {
            value[0] = source;
            value[1] = null;
        } else {
            value[0] = source.substring(0, index);
            value[1] = source.substring(index + delimiter.length());
        }
        return value;
    }

    /**
     * Uses reflection to list only public fields, inherited ones included, as "[ClassName: a=1,
     * b=2]". Fields that fail to read are skipped silently. obj must be non-null.
     */
    public static String toString(Object obj) {
        StringBuffer buf = new StringBuffer();
        Class<?> objClass = obj.getClass();
        Field[] field = objClass.getFields();
        Object value;
        buf.append("[");
        buf.append(objClass.getName());
        buf.append(": ");
        for (int i = 0; i < field.length; i++) {
            try {
                value = field[i].get(obj);
                buf.append(field[i].getName());
                buf.append("=");
                buf.append(value);
                buf.append(", ");
            } catch (Exception e) {
            }
        }
        // Removes the trailing ", " after the last field. With no fields it removes ": " instead,
        // giving "[ClassName]".
        if (buf.length() > 2) {
            buf.setLength(buf.length() - 2);
        }
        buf.append("]");
        return buf.toString();
    }

    /**
     * Comma-joins the elements. A null collection gives "null" and an empty one gives "".
     */
    public static String toString(Collection<Object> c) {
        if (c == null) {
            return "null";
        }
        StringBuffer result = new StringBuffer();
        Iterator<Object> i = c.iterator();
        while (i.hasNext()) {
            // The comma depends on output length, so a first element that prints as an empty
            // string gets no comma after it.
            if (result.length() > 0) {
                result.append(",");
            }
            result.append(i.next());
        }
        return result.toString();
    }

    /**
     * Same comma join, but null or empty input gives "".
     */
    public static String toString(List<String> list) {
        if (list == null || list.size() == 0) {
            return "";
        }
        StringBuffer result = new StringBuffer();
        Iterator<String> i = list.iterator();
        while (i.hasNext()) {
            if (result.length() > 0) {
                result.append(",");
            }
            result.append(i.next());
        }
        return result.toString();
    }

    /**
     * Output starts with the array's Class.toString, so {"a","b"} gives "class
     * [Ljava.lang.String;[2][a,b]".
     */
    public static String toString(Object[] a) {
        if (a == null) {
            return "null";
        }
        StringBuffer buf = new StringBuffer();
        buf.append(a.getClass().toString() + "[" + a.length + "][");
        for (int i = 0; i < a.length; i++) {
            buf.append(a[i]);
            if (i < a.length - 1) {
                buf.append(",");
            }
        }
        buf.append("]");
        return buf.toString();
    }

    /**
     * Strips trailing chars found anywhere in charsToRemove, stopping at the first char not in the
     * set, so rtrimChars("ab;;", ";") gives "ab". Leading chars are left untouched.
     */
    public static String rtrimChars(String originalString, String charsToRemove) {
        char lastChar;
        int len = originalString.length();
        while (len > 0) {
            lastChar = originalString.charAt(len - 1);
            if (charsToRemove.indexOf(lastChar) >= 0) {
                len--;
                continue;
            }
            break;
        }
        return originalString.substring(0, len);
    }

    /**
     * The default set is tab, newline, carriage return and space.
     */
    public static String rtrimChars(String originalString) {
        return rtrimChars(originalString, "\t\n\r ");
    }

    /**
     * Returns an iterator of consecutive substrings of length block, with a shorter last one:
     * "abcde" with 2 gives "ab", "cd", "e". block must be positive, since with 0 next never
     * advances.
     */
    public static Iterator createBlockIterator(String str, int block) {
        return new NumCharsIterator(str, block);
    }

    /**
     * Replaces every occurrence of key in target in place and returns the same buffer. The search
     * resumes after the inserted value, so a value that contains key is not substituted again: key
     * "x" with value "xx" turns "axb" into "axxb". key must be non-empty, because an empty key
     * matches at every start index.
     */
    public static StringBuffer substitute(StringBuffer target, String key, String value) {
        int idx;
        int start = 0;
        while (true) {
            idx = indexOf(target, key, start);
            if (idx == -1) {
                break;
            }
            target.delete(idx, idx + key.length());
            target.insert(idx, value);
            start = idx + value.length();
        }
        return target;
    }

    public static int indexOf(StringBuffer source, String str) {
        return indexOf(source, str, 0);
    }

    /**
     * The whole of str is the pattern, hence targetOffset 0 and targetCount str.length().
     */
    public static int indexOf(StringBuffer source, String str, int fromIndex) {
        return indexOf(source, str.toCharArray(), 0, str.length(), fromIndex);
    }

    /**
     * A start at or past the end matches only an empty pattern, which returns the source length. A
     * negative start is treated as 0, and an empty pattern matches at the start index.
     */
    public static int indexOf(StringBuffer source,
                              char[] target,
                              int targetOffset,
                              int targetCount,
                              int fromIndex) {
        int sourceCount = source.length();
        if (fromIndex >= sourceCount) {
            return (targetCount == 0 ? sourceCount : -1);
        }
        if (fromIndex < 0) {
            fromIndex = 0;
        }
        if (targetCount == 0) {
            return fromIndex;
        }
        char first = target[targetOffset];
        // Last index where a full match can still begin; a source of length 6 and a pattern of
        // length 2 give 4.
        int max = (sourceCount - targetCount);
        for (int i = fromIndex; ; i++) {
            // advance to the next occurrence of the first character
            if (i <= max && source.charAt(i) != first) {
                continue;
            }
            // The first char matched, so the remaining targetCount - 1 chars are compared. If the
            // inner loop reaches end, every char matched and i is returned; otherwise the outer
            // loop moves on to i + 1.
            if (i <= max) {
                int j = i + 1;
                int end = j + targetCount - 1;
                for (int k = targetOffset + 1; j < end; j++, k++) {
                    if (source.charAt(j) != target[k]) {
                        break;
                    }
                }

                if (j == end) {
                    return i;
                }
            } else {
                return -1;
            }
        }
    }

    /**
     * Starting at source.length() lets the clamp below pick the rightmost position where the
     * pattern fits.
     */
    public static int lastIndexOf(StringBuffer source, String str) {
        return lastIndexOf(source, str, source.length());
    }

    public static int lastIndexOf(StringBuffer source, String str, int fromIndex) {
        return lastIndexOf(source, str.toCharArray(), 0, str.length(), fromIndex);
    }

    /**
     * Searches backward for the pattern's last char, then checks the preceding chars from right to
     * left.
     */
    public static int lastIndexOf(StringBuffer source,
                                  char[] target,
                                  int targetOffset,
                                  int targetCount,
                                  int fromIndex) {
        int sourceCount = source.length();
        // Rightmost start index at which the pattern still fits; a fromIndex above it is clamped
        // to it.
        int rightIndex = sourceCount - targetCount;
        if (fromIndex < 0) {
            return -1;
        }
        if (fromIndex > rightIndex) {
            fromIndex = rightIndex;
        }
        if (targetCount == 0) {
            return fromIndex;
        }

        int strLastIndex = targetOffset + targetCount - 1;
        char strLastChar = target[strLastIndex];
        int min = targetCount - 1;
        // i is where the pattern's last char would sit for a match starting at fromIndex; min is
        // the lowest such position.
        int i = min + fromIndex;

        startSearchForLastChar:
        for (; ; ) {
            while (i >= min && source.charAt(i) != strLastChar) {
                i--;
            }
            if (i < min) {
                return -1;
            }
            int j = i - 1;
            int start = j - (targetCount - 1);
            int k = strLastIndex - 1;

            // Trace for source "abcabc", pattern "bc" and fromIndex 6: fromIndex is clamped to 4
            // and i starts at 5, where 'c' matches. Then j=4 holds 'b', equal to target[0], so the
            // loop ends and start + 1 = 4 is returned.
            while (j > start) {
                if (source.charAt(j) != target[k]) {
                    // On a mismatch the last-char scan restarts one position further left.
                    i--;
                    continue startSearchForLastChar;
                } else {
                    j--;
                    k--;
                }
            }

            return start + 1;
        }
    }

    /**
     * With twoByteChars false, each char is narrowed to its low 8 bits, one byte per char. With it
     * true, the platform default charset encodes the string, so the byte count can differ from the
     * char count.
     */
    public static byte[] toBytesFast(String str) {
        byte[] bytes;
        if (twoByteChars) {
            bytes = str.getBytes();
        } else {
            int len = str.length();
            bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                bytes[i] = (byte) str.charAt(i);
            }
        }
        return bytes;
    }

    /**
     * Converts chars pos through pos + len - 1 of buf; that range must lie inside buf.
     */
    public static byte[] toBytesFast(StringBuffer buf, int pos, int len) {
        byte[] bytes;
        if (twoByteChars) {
            bytes = toBytesFast(buf.substring(pos, pos + len));
        } else {
            bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                bytes[i] = (byte) buf.charAt(i + pos);
            }
        }
        return bytes;
    }

    public static String toStringFast(byte[] bytes) {
        return toStringFast(bytes, 0, bytes.length);
    }

    /**
     * Reverse of toBytesFast. With twoByteChars true, bytes decode with the platform default
     * charset, and the range is copied first unless it covers the whole array. Otherwise each byte
     * becomes one char.
     */
    public static String toStringFast(byte[] bytes, int pos, int len) {
        String s;
        if (twoByteChars) {
            if ((bytes == null) || (pos == 0 && bytes.length == len)) {
                s = (bytes == null) ? "null" : new String(bytes);
            } else {
                byte[] newArr = new byte[len];
                System.arraycopy(bytes, pos, newArr, 0, len);
                s = new String(newArr);
            }
        } else {
            char[] chars = new char[len];
            for (int i = 0; i < len; i++) {
                chars[i] = (char) bytes[pos + i];
            }
            s = String.valueOf(chars);
        }
        return s;
    }

    public static String throwableToString(Throwable e) {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    /**
     * Uses the non-short-circuit '|', so all four parses run even after one succeeds. Any single
     * success makes the result true: "1e3" fails integer and long parsing but passes as a double.
     */
    public static boolean isNumeric(String string) {
        return isInteger(string) | isDouble(string) | isLong(string) | isFloat(string);
    }

    /**
     * NumberFormatException is the only failure signal, and it also covers values outside the int
     * range such as "3000000000".
     */
    public static boolean isInteger(String string) {
        boolean isInteger = false;
        try {
            Integer.parseInt(string);

            // is an integer!
            isInteger = true;
        } catch (NumberFormatException e) {
            // not an integer!
            isInteger = false;
        }

        return isInteger;
    }

    public static boolean isDouble(String string) {
        boolean isDouble = false;
        try {
            Double.parseDouble(string);

            isDouble = true;
        } catch (NumberFormatException e) {
            isDouble = false;
        }

        return isDouble;
    }

    public static boolean isFloat(String string) {
        boolean isFloat = false;
        try {
            Float.parseFloat(string);

            isFloat = true;
        } catch (NumberFormatException e) {
            isFloat = false;
        }
        return isFloat;
    }

    public static boolean isLong(String string) {
        boolean isLong = false;
        try {
            Long.parseLong(string);

            isLong = true;
        } catch (NumberFormatException e) {
            isLong = false;
        }
        return isLong;
    }

    /**
     * Tries the narrowest type first: "42" gives an Integer, "3000000000" a Long and "1.5" a
     * Float. When no parse succeeds, the NumberFormatException from the last attempt propagates.
     */
    public static Number toNumber(String string) {
        Number number;
        try {
            number = Integer.parseInt(string);
        } catch (NumberFormatException e) {
            try {
                number = Long.parseLong(string);
            } catch (NumberFormatException e1) {
                try {
                    number = Float.parseFloat(string);
                } catch (NumberFormatException e2) {
                    number = Double.parseDouble(string);
                }
            }
        }
        return number;
    }

    /**
     * Always two fraction digits with the default locale's grouping, so 1234.5 formats as
     * "1,234.50" in an English locale. Null gives "".
     */
    public static String getMoneyFormat(Double money) {

        if (money == null)
            return "";

        java.text.NumberFormat nf = new java.text.DecimalFormat();
        ((DecimalFormat) nf).setMaximumFractionDigits(2);
        ((DecimalFormat) nf).setMinimumFractionDigits(2);

        return nf.format(money);
    }

    /**
     * Abbreviates with crore, lakh and thousand units. Values of at least 10,000,000 are divided
     * by it and tagged " Cr", then 100,000 gives " Lac" and 1,000 gives " Th", each with up to two
     * fraction digits. For example, 2,500,000 first reaches a nonzero quotient at the lakh step,
     * giving "25 Lac", and 1,234 gives "1.23 Th". int truncation means negatives are classified by
     * magnitude.
     */
    public static String getShortMoneyFormat(double money) {
        NumberFormat nf = new DecimalFormat();
        nf.setMaximumFractionDigits(2);
        String out = "";


        int temp = (int) (money / 10000000);
        if (temp == 0) {
            temp = (int) (money / 100000);
            if (temp == 0) {
                temp = (int) (money / 1000);
                if (temp == 0) {
                    out = out + nf.format(money);
                } else {
                    out = nf.format(money / 1000) + " Th";
                }
            } else {
                out = nf.format(money / 100000) + " Lac";
            }
        } else {
            out = nf.format(money / 10000000) + " Cr";
        }

        return out;
    }

    /**
     * Exactly two fraction digits and no grouping separators, so 1234.5 gives "1234.50".
     */
    public static String getDecimalFormat(double money) {

        java.text.NumberFormat nf1 = new java.text.DecimalFormat();
        ((java.text.DecimalFormat) nf1).setMaximumFractionDigits(2);
        ((java.text.DecimalFormat) nf1).setMinimumFractionDigits(2);
        ((java.text.DecimalFormat) nf1).setGroupingUsed(false);

        String amount = nf1.format(money);

        return amount;

    }

    /**
     * Encodes with the platform default charset and decodes those bytes as windows-1252, falling
     * back to ISO-8859-1 if windows-1252 is unsupported. Null gives null.
     */
    public static String cleanEncoding(String content) {

        String text = content;
        try {
            text = (content == null) ? null : new String(content.getBytes(), "windows-1252");
        } catch (java.io.UnsupportedEncodingException e) {
            try {
                text = new String(content.getBytes(), "ISO-8859-1");
            } catch (java.io.UnsupportedEncodingException e1) {
                throw new Error(e1); // if ISO-8859-1 is not known, java is broken
            }
        }

        return text;

    }

    /**
     * Null, or text with no "\n", comes back unchanged; otherwise every "\n" becomes "<br>".
     */
    public static String toHtmlLineBreaks(String content) {

        if (content != null) {
            String linebreak;
            if (content.contains("\n")) {
                linebreak = "\n";
            } else if (content.contains("\r\n")) {
                linebreak = "\r\n";
            } else {
                return content;
            }
            content = content.replace(linebreak, "<br>");
        }
        return content;
    }

    /**
     * Hashes the string's platform-default-charset bytes and writes the 16-byte digest as 32
     * lowercase hex chars, high nibble first for each byte. Returns null if MD5 is unavailable.
     */
    public static String md5(String toEncrypt) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(toEncrypt.getBytes());
            byte[] a = digest.digest();
            int len = a.length;
            // Two hex digits per byte, so a capacity of len << 1 is exact.
            StringBuilder sb = new StringBuilder(len << 1);
            for (int i = 0; i < len; ++i) {
                sb.append(Character.forDigit((a[i] & 0xf0) >> 4, 16));
                sb.append(Character.forDigit(a[i] & 0x0f, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes the stream as UTF-8 line by line and appends "\n" after every line, so "\r\n"
     * endings become "\n" and non-empty input always ends with "\n". On IOException it prints the
     * trace and returns null.
     */
    public static String toString(InputStream stream) {
        try {
            StringBuilder returnVal = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
            String line = null;

            while ((line = reader.readLine()) != null) {
                returnVal.append(line).append("\n");
            }

            return returnVal.toString();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Lowercases using the default locale; input must be non-null.
     */
    public static String toLower(String input) {
        return input.toLowerCase();
    }

    /**
     * Walks the string in fixed-size chunks for createBlockIterator. ptr marks the start of the
     * next chunk, and len is fixed at construction.
     */
    static class NumCharsIterator implements Iterator {
        private final String buffer;
        private final int block;
        private int ptr;
        private final int len;

        NumCharsIterator(String str, int block) {
            buffer = str;
            this.block = block;
            this.ptr = 0;
            this.len = str.length();
        }

        public final boolean hasNext() {
            return ptr < len;
        }

        public final Object next() {
            // Shrinks the final chunk to the chars that remain. Once ptr reaches len, next returns
            // "" without advancing rather than throwing.
            int block = ((ptr + this.block) < len) ? this.block : len - ptr;
            final String value = buffer.substring(ptr, ptr + block);
            ptr += block;
            return value;
        }

        /**
         * Removal is not supported and is silently ignored.
         */
        public void remove() {
        }
    }

    /**
     * Global mutable switch read on every toBytesFast and toStringFast call, so changing it
     * affects all callers in the process.
     */
    public static boolean twoByteChars = false;

}
