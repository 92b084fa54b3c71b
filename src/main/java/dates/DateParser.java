package dates;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads the dates of the server's answers: ISO 8601 date-times (with or without fraction of
 * seconds and zone; UTC when no zone is given) and plain dates (yyyy-MM-dd or yyyyMMdd).
 */
public final class DateParser {

    private static final String[] PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd",
            "yyyyMMdd"
    };

    private DateParser() {
    }

    /**
     * @throws ParseException when the text is in none of the formats
     */
    public static Date parse(String text) throws ParseException {
        if (text == null) {
            throw new ParseException("No date", 0);
        }
        String value = text.trim();
        if (value.endsWith("Z")) {
            value = value.substring(0, value.length() - 1) + "+00:00";
        }
        for (String pattern : PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(false);
            if (!pattern.contains("XXX")) {
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
            }
            try {
                return format.parse(value);
            } catch (ParseException ignored) {
                // tries the next format
            }
        }
        throw new ParseException("Unparseable date: " + text, 0);
    }
}
