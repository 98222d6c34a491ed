package com.tds.common.localize;

import java.util.Locale;

/**
 * Stands in for the SDK's shared localisation helper: the preferred language from the default
 * locale, e.g. zh_CN.
 */
public class LocalizeManager {

    public static String getPreferredLanguageString() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        return country.isEmpty() ? locale.getLanguage() : locale.getLanguage() + "_" + country;
    }
}
