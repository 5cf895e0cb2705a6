package VelbeTro;

/**
 * Substrings whose bounds are clamped to the string.
 */
class StringSlicer {

    /**
     * @return the characters from 'from' up to 'to', or "" for an empty range.
     */
    public static String slice(String s, int from, int to) {
        int start = Math.max(0, Math.min(from, s.length()));
        int end = Math.max(start, Math.min(to, s.length()));
        return s.substring(start, end);
    }

    public static String slice(String s, int from) {
        return slice(s, from, s.length());
    }
}
