/*
 * Reports whether a locale's language code is Vietnamese ("vi") or Burmese ("my"); a null locale
 * throws NullPointerException.
 */
package iandroid.locale;

import java.util.Locale;

public class LocaleUtils {

    public static boolean isVietnameseOrBurmese(Locale locale) {
        String language = locale.getLanguage();
        return language.equals("vi") || language.equals("my");
    }

}
