// Stand-in for the Codename One L10NManager (language and date formatting of the JVM's default locale through java.text).
package com.codename1.l10n;

public class L10NManager {
    private static final L10NManager INSTANCE = new L10NManager();

    private L10NManager() {
    }

    public static com.codename1.l10n.L10NManager getInstance() {
        return INSTANCE;
    }

    /** The language code of the default locale, e.g. "en". */
    public String getLanguage() {
        return java.util.Locale.getDefault().getLanguage();
    }

    /** A date with its time, in the short style of the default locale. */
    public String formatDateTimeShort(java.util.Date date) {
        return java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.SHORT, java.text.DateFormat.SHORT).format(date);
    }
}
