// Stand-in for the Codename One StringUtil (literal replace and tokenizing, on java.lang.String and java.util.StringTokenizer).
package com.codename1.util;

public class StringUtil {
    /** The source as text with every occurrence of pattern replaced; null stays null. */
    public static String replaceAll(Object source, String pattern, String replacement) {
        if (source == null) {
            return null;
        }
        return source.toString().replace(pattern, replacement);
    }

    /** The tokens between any of the separator characters; empty tokens are left out. */
    public static java.util.List<String> tokenize(String source, String separators) {
        java.util.List<String> tokens = new java.util.ArrayList<String>();
        java.util.StringTokenizer st = new java.util.StringTokenizer(source, separators);
        while (st.hasMoreTokens()) {
            tokens.add(st.nextToken());
        }
        return tokens;
    }
}
