/*
 * Stand-in for a UI library's date formats, which no package serves publicly; it holds only the
 * members that DateFormatter calls, and no job reaches it.
 */
package unnamed;

import java.util.Locale;

public final class DateFormats {
    /** Year, abbreviated month and day in the locale's order (API 24 and later). */
    public static android.icu.text.DateFormat getDateSkeletonFormat(Locale locale) {
        return android.icu.text.DateFormat.getInstanceForSkeleton("yMMMd", locale);
    }

    /** Hours and minutes in the locale's hour cycle (API 24 and later). */
    public static android.icu.text.DateFormat getTimeSkeletonFormat(Locale locale) {
        return android.icu.text.DateFormat.getInstanceForSkeleton("jm", locale);
    }

    /** The locale's medium date format, for releases before API 24. */
    public static java.text.DateFormat getLegacyDateFormat(Locale locale) {
        return java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM, locale);
    }

    /** The locale's short time format, for releases before API 24. */
    public static java.text.DateFormat getLegacyTimeFormat(Locale locale) {
        return java.text.DateFormat.getTimeInstance(java.text.DateFormat.SHORT, locale);
    }
}
