/*
 * Supplies the language choices for a ListPreference. A fixed table of LocaleOption values, each
 * with a language, an optional country and a display name in its own language, is sorted by
 * display name and copied into parallel entry and value arrays.
 */
package app.core;

import android.content.Context;
import android.preference.ListPreference;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.cloner.icon.LogUtils;

import com.ixletia.appcloner.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class LocaleOptions {
    /**
     * An entry with an empty language gets an empty display name and is listed under the default
     * label instead.
     */
    public static final LocaleOption[] LOCALES = {
            new LocaleOption("", ""),
            new LocaleOption("en", ""),
            new LocaleOption("de", ""),
            new LocaleOption("fr", ""),
            new LocaleOption("es", ""),
            new LocaleOption("it", ""),
            new LocaleOption("pt", ""),
            new LocaleOption("ja", ""),
            new LocaleOption("ru", ""),
            new LocaleOption("no", ""),
            new LocaleOption("pl", ""),
            new LocaleOption("uk", ""),
            new LocaleOption("tr", ""),
            new LocaleOption("zh", "CN"),
            new LocaleOption("zh", "TW"),
            new LocaleOption("vi", ""),
            new LocaleOption("bn", ""),
            new LocaleOption("ar", "")
    };

    public static void populateLanguageList(Context context, ListPreference languageListPreference) {
        try {
            String strDefaultLang = context.getString(R.string.dup_0x7f1202e8);
            List<String> languageNames = new ArrayList<>();
            List<String> entryValues = new ArrayList<>();
            // Sorts the shared static array in place, so every later reader of LOCALES sees the
            // sorted order.
            Arrays.sort(LOCALES, LocaleOptions::compareByCountry);
            for (LocaleOption locale : LOCALES) {
                languageNames.add(locale.displayNameOr(strDefaultLang));
                entryValues.add(locale.toString());
            }
            // Both lists were filled in the same loop, so entry i names value i.
            languageListPreference.setEntryValues(entryValues.toArray(new CharSequence[0]));
            languageListPreference.setEntries(languageNames.toArray(new CharSequence[0]));
        } catch (Exception e) {
            LogUtils.logWarning("h0", e);
        }
    }

    public static class LocaleOption {
        public final String language;
        public final String country;
        public String displayName;

        public LocaleOption(String language, String country) {
            this.language = language;
            this.country = country;
            displayName = language;
            if (language != null) {
                try {
                    final Locale tempLocale = new Locale(language, country);
                    // Uses the locale's own language, e.g. ("de", "") gives "Deutsch"; any
                    // exception keeps the raw language code as the name.
                    displayName = tempLocale.getDisplayName(tempLocale);
                    displayName = StringUtils.capitalize(displayName);
                } catch (Exception e) {
                }
            }
        }

        public String displayNameOr(String def) {
            return TextUtils.isEmpty(displayName) ? def : displayName;
        }

        @NonNull
        @Override
        public String toString() {
            // e.g. zh with CN gives zh_CN, and de alone gives de.
            return TextUtils.isEmpty(country) ?
                    language : language + '_' + country;
        }
    }

    /**
     * Orders by display name with String.compareTo, so empty names sort first and the order
     * follows UTF-16 code units rather than locale collation.
     */
    public static int compareByCountry(final LocaleOption lo1, final LocaleOption lo2) {
        final String f1 = TextUtils.isEmpty(lo1.displayName) ? "" : lo1.displayName;
        final String f2 = TextUtils.isEmpty(lo2.displayName) ? "" : lo2.displayName;
        return f1.compareTo(f2);
    }
}
