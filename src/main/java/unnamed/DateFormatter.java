package unnamed;

import android.os.Build;

import java.util.Date;
import java.util.Locale;

/**
 * Provides utility methods for formatting timestamps using locale-specific formats,
 * adapting to different Android API levels.
 */
public class DateFormatter {

    /**
     * Format a time in milliseconds to date, using the system default locale.
     */
    public static String formatDefaultDate(long timestampMillis) {
        // The default locale is read on every call, so a change to the system locale applies from
        // the next call.
        return formatDateWithLocale(timestampMillis, Locale.getDefault());
    }

    /**
     * Format a time in milliseconds to date, using the provided locale.
     */
    public static String formatDateWithLocale(long timestampMillis, Locale locale) {
        // Skeleton-based date formats need API 24 (N) or later. Older releases use the legacy
        // format, so the same timestamp can render differently depending on the device's release.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return DateFormats.getDateSkeletonFormat(locale).format(new Date(timestampMillis));
        }
        // Older than N
        return DateFormats.getLegacyDateFormat(locale).format(new Date(timestampMillis));
    }

    /**
     * Format a time in milliseconds, using the system default locale.
     */
    public static String formatDefaultTime(long timestampMillis) {
        return formatTimeWithLocale(timestampMillis, Locale.getDefault());
    }

    /**
     * Format a time in milliseconds, using the provided locale.
     */
    public static String formatTimeWithLocale(long timestampMillis, Locale locale) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return DateFormats.getTimeSkeletonFormat(locale).format(new Date(timestampMillis));
        }
        // Older than N
        return DateFormats.getLegacyTimeFormat(locale).format(new Date(timestampMillis));
    }

}
