/*
 * Stateless static helpers keyed on the six country codes jp, hk, mo, sg, tw and th: an index, a
 * flag drawable, and address cleanup that drops the country name (and for jp, sg, tw and th the
 * postal code) from a geocoded address. localizeCountry dispatches to per-country strippers. The
 * sg, tw and th strippers first remove postal-code forms through RegexUtil, then hand the result
 * to stripCountryAffixes for one leading or trailing country name in five languages. Every
 * stripper falls back to the untouched address when its result is blank or an exception is thrown.
 * toSupportedLocale and getLocaleInfo narrow a device locale and choose the string resources for
 * the language note.
 */
package jp.co.jalnero.taxideco.locale;

import android.view.View;

import java.util.Locale;

import jp.co.jalnero.taxideco.R;
import jp.co.jalnero.taxideco.model.Date2;

public final class CountryHelper {

    /**
     * 国家コードに対応する番号を返す
     * @param country 対象国家文字列
     * @return 国家の番号
     */
    public static int getCountryIndex(String country) {
        // A null country throws NullPointerException from the string switch. Unknown codes return
        // 1, the same as jp, so 1 does not prove the code was "jp".
        switch (country) {
            case "jp":
                return 1;
            case "hk":
                return 2;
            case "mo":
                return 3;
            case "sg":
                return 4;
            case "tw":
                return 5;
            case "th":
                return 6;
            default:
                return 1;
        }
    }

    /**
     * Codes other than the six known ones return the address as given. hk and mo have no
     * postal-code step and go straight to affix stripping; hk passes 香港 as both the Japanese and
     * the Chinese name.
     */
    public static String localizeCountry(String country, String address) {
        switch (country) {
            case "jp":
                return stripJapanAddress(address);
            case "hk":
                return stripCountryAffixes("Hong Kong", "香港", "香港", "홍콩", "ฮ่องกง", address);
            case "mo":
                return stripCountryAffixes("Macau", "マカオ", "澳門", "마카오", "มาเก๊า", address);
            case "sg":
                return stripSingaporeAddress(address);
            case "tw":
                return stripTaiwanAddress(address);
            case "th":
                return stripThailandAddress(address);
            default:
                return address;
        }
    }

    // 住所の先頭・末尾にある国名を取り除く
    private static String stripCountryAffixes(
            String countryEn,
            String countryJa,
            String countryZh,
            String countryKr,
            String countryTh,
            final String address) {
        // Returns after the first pattern that changes the string, so at most one affix is removed
        // per call.
        try {
            String str = address;
            // Comma-separated suffixes are tried before the bare Chinese suffix at the end, so ",
            // 香港" loses its comma along with the name.
            String[] patterns = new String[]{
                    ", " + countryJa + "$",
                    ", " + countryEn + "$",
                    ", " + countryZh + "$",
                    ", " + countryKr + "$",
                    ", " + countryTh + "$",
                    "^" + countryJa + " ",
                    "^" + countryEn + " ",
                    "^" + countryZh + " ",
                    "^" + countryKr + " ",
                    "^" + countryTh + " ",
                    countryZh + "$"
            };
            for (String pattern : patterns) {
                str = RegexUtil.replaceFirstMatch(str, pattern);
                // The early return skips the trim and blank check below. Example: "1 Queen's Rd,
                // Hong Kong" passes the ", 香港$" pattern unchanged, then ", Hong Kong$" gives "1
                // Queen's Rd", which is returned.
                if (!address.equals(str)) {
                    return str;
                }
            }

            // Reached only when no pattern matched. It cuts a leading Chinese name that has no
            // following space, e.g. "香港中環" becomes "中環". The length check keeps substring in
            // range.
            if (countryZh.length() < str.length() && str.substring(0, countryZh.length()).equals(countryZh)) {
                str = str.substring(countryZh.length());
            }

            String local = str.trim();
            // A result that is empty after trimming would lose the whole address, so the original
            // comes back instead.
            if (RegexUtil.isBlank(local)) {
                return address;
            }
            return local;
        } catch (Exception e){
            return address;
        }
    }

    /**
     * Keeps ja, ko, th and zh; every other language becomes en. A country is kept only for zh with
     * a TW or CN region, upper-cased; all other cases get an empty country. Example: zh_HK gives
     * Locale("zh", ""), fr_FR gives Locale("en", "").
     */
    public static Locale toSupportedLocale(Locale locale) {

        String supported_language = "en";	// default
        String supported_country  = "";

        // 言語
        switch(locale.getLanguage()) {
            case "ja":	supported_language = locale.getLanguage();	break;
            case "ko": 	supported_language = locale.getLanguage(); 	break;
            case "th": 	supported_language = locale.getLanguage();	break;
            case "zh":
                supported_language = locale.getLanguage();
                // リージョン
                if (locale.getCountry() != null) {
                    switch (locale.getCountry().toLowerCase()) {
                        case "tw":	supported_country = locale.getCountry().toUpperCase();	break;
                        case "cn":  supported_country = locale.getCountry().toUpperCase();  break;
                    }
                }
                break;
        }

        return new Locale(supported_language, supported_country);
    }

    /**
     * Packs three results into a Date2: the note's resource, the language button's label and its
     * visibility. The passed-in commentRes and languageRes come back unchanged, with the button
     * gone, when localLanguage equals userLanguage. languageRes also comes back unchanged when
     * shownLanguage equals userLanguage.
     */
    public static Date2 getLocaleInfo(
            String localLanguage,
            int languageRes,
            int commentRes,
            String userLanguage,
            String shownLanguage) {

        // localLanguage と userLanguage が同じ場合は非表示(GONE)
        // それ以外はコメントのリソースを設定し、shownLanguage と異なる場合は言語名のリソースも設定
        int visibility = View.VISIBLE;
        // Example: local "ja", user "en", shown "ja" gives the Japanese comment; shown differs
        // from user, so the label becomes the English language name, and the button stays VISIBLE.
        if (!localLanguage.equals(userLanguage)) {
            // An unrecognised shownLanguage falls back to the English comment.
            switch(shownLanguage) {
                case "ja":
                    commentRes = R.string.activity_goal_info_comment_ja;
                    break;
                case "zh-TW":
                    commentRes = R.string.activity_goal_info_comment_zh_tw;
                    break;
                case "zh-CN":
                    commentRes = R.string.activity_goal_info_comment_zh_cn;
                    break;
                case "ko":
                    commentRes = R.string.activity_goal_info_comment_ko;
                    break;
                case "th":
                    commentRes = R.string.activity_goal_info_comment_th;
                    break;
                default:
                    commentRes = R.string.activity_goal_info_comment_en;
                    break;
            }

            if (!shownLanguage.equals(userLanguage)) {
                // The cases are the same tags that LanguageSettings.getLanguageTag computes by
                // default; any other value gets the English label.
                switch(userLanguage) {
                    case "ja":
                        languageRes = R.string.app_common_japanese;
                        break;
                    case "zh-TW":
                        languageRes = R.string.app_common_zhongwen_traditional;
                        break;
                    case "zh-CN":
                        languageRes = R.string.app_common_zhongwen_simplified;
                        break;
                    case "ko":
                        languageRes = R.string.app_common_Korean;
                        break;
                    case "th":
                        languageRes = R.string.app_common_Thai;
                        break;
                    default:
                        languageRes = R.string.app_common_english;
                        break;
                }
            }
        } else {
            visibility = View.GONE;
        }
        Date2 info = new Date2();
        info.commentRes = commentRes;
        info.visibility = visibility;
        info.languageRes = languageRes;
        return info;
    }

    /**
     * Unknown codes fall back to the Japan flag; a null code throws NullPointerException.
     */
    public static int getFlagResource(String country) {
        switch (country) {
            case "jp":
                return R.drawable.ic_flag_japan;
            case "hk":
                return R.drawable.ic_flag_hongkong;
            case "mo":
                return R.drawable.ic_flag_macau;
            case "sg":
                return R.drawable.ic_flag_singapore;
            case "tw":
                return R.drawable.ic_flag_taiwan;
            case "th":
                return R.drawable.ic_flag_thailand;
        }
        return R.drawable.ic_flag_japan;
    }

    /**
     * String.replace removes every occurrence of each literal, not just the first. Example: "日本,
     * 〒100-0001 東京都千代田区" loses "日本," and "〒", is trimmed to "100-0001 東京都千代田区", and the first
     * regex leaves "東京都千代田区" after the final trim.
     */
    private static String stripJapanAddress(final String address) {
        try {
            final String temp = address.replace(", Japan", "")
                    .replace(", 日本", "")
                    .replace(", 일본", "")
                    .replace("日本 ", "")
                    .replace("일본 ", "")
                    .replace("日本,", "")
                    .replace("〒", "")
                    .trim();

            // The trim above is needed so the ^ anchor can see a postal code that followed a
            // removed prefix. The four steps run in sequence on the running result, each removing
            // at most one match.
            String tempid = RegexUtil.replaceFirstMatch(temp, "^\\d{3}-\\d{4}");
            tempid = RegexUtil.replaceFirstMatch(tempid, "\\d{3}-\\d{4}$");
            tempid = RegexUtil.replaceFirstMatch(tempid, "^(日本|일본)\\s?\\d{3}-\\d{4}");
            tempid = RegexUtil.replaceFirstMatch(tempid, "\\d{3}-\\d{4}\\s?(日本|일본)$");
            String revisedAddress = tempid.trim();

            if (RegexUtil.isBlank(revisedAddress)) {
                return address;
            } else {
                return revisedAddress;
            }
        } catch (Exception e) {
            return address;
        }
    }

    /**
     * removeWithinMatch deletes only the country name inside a trailing "name + six digits" match
     * and keeps the digits. Example: "1 Raffles Pl, Singapore 048616" becomes "1 Raffles Pl,
     * 048616" before affix stripping.
     */
    private static String stripSingaporeAddress(String address) {
        try {
            String str = address;
            str = RegexUtil.removeWithinMatch(str, " Singapore", " Singapore \\d{6}$");
            str = RegexUtil.removeWithinMatch(str, " シンガポール", " シンガポール \\d{6}$");
            str = RegexUtil.removeWithinMatch(str, "新加坡", "新加坡 \\d{6}$");
            str = RegexUtil.removeWithinMatch(str, "싱가포르", "싱가포르 \\d{6}$");
            str = RegexUtil.removeWithinMatch(str, "สิงคโปร์", "สิงคโปร์ \\d{6}$");
            String revisedAddress = str.trim();

            if (RegexUtil.isBlank(revisedAddress)) {
                return address;
            }
            return stripCountryAffixes(
                    "Singapore",
                    "シンガポール",
                    "新加坡",
                    "싱가포르",
                    "สิงคโปร์",
                    revisedAddress
            );

        } catch (Exception e) {
            return address;
        }
    }

    /**
     * Removes the name together with a 3 to 5 digit postal code at either end, in several spacing
     * and comma forms; each later pattern sees the earlier result. Example: "台湾 10048 台北市中正區"
     * becomes "台北市中正區". Affix stripping then uses 台湾 as the Japanese name and 台灣 as the Chinese
     * name.
     */
    private static String stripTaiwanAddress(String address) {
        try {
            String str = address;
            str = RegexUtil.replaceFirstMatch(str, "^台湾 \\d{3,5}");
            str = RegexUtil.replaceFirstMatch(str, "^\\d{3,5} 台湾");
            str = RegexUtil.replaceFirstMatch(str, "^\\d{3,5}, 台湾");
            str = RegexUtil.replaceFirstMatch(str, ", 台湾 \\d{3,5}$");
            str = RegexUtil.replaceFirstMatch(str, "^Taiwan \\d{3,5}");
            str = RegexUtil.replaceFirstMatch(str, "^\\d{3,5}, Taiwan");
            str = RegexUtil.replaceFirstMatch(str, ", Taiwan \\d{3,5}$");
            str = RegexUtil.replaceFirstMatch(str, "^\\d{3,5}\\s?(台灣|台湾|대만|ไต้หวัน)");
            str = RegexUtil.replaceFirstMatch(str, "(台灣|台湾|대만|ไต้หวัน)\\s?\\d{3,5}$");
            String revisedAddress = str.trim();

            if (RegexUtil.isBlank(revisedAddress)) {
                return address;
            }
            return stripCountryAffixes(
                    "Taiwan",
                    "台湾",
                    "台灣",
                    "대만",
                    "ไต้หวัน",
                    revisedAddress
            );

        } catch (Exception e) {
            return address;
        }
    }

    /**
     * The first three patterns are not anchored and can match inside the string. Example: "123
     * Sukhumvit Rd, Bangkok 10110, Thailand" loses "10110, Thailand" and trims to "123 Sukhumvit
     * Rd, Bangkok".
     */
    private static String stripThailandAddress(String address) {
        try {
            String str = address;
            str = RegexUtil.replaceFirstMatch(str, "\\d{5},\\s?(Thailand|タイ|泰國|타이|ประเทศไทย)");
            str = RegexUtil.replaceFirstMatch(str, "\\d{5}\\s?(Thailand|タイ|泰國|타이|ประเทศไทย)");
            str = RegexUtil.replaceFirstMatch(str, "タイ\\s?〒\\d{5}");
            str = RegexUtil.replaceFirstMatch(str, "(Thailand|タイ|泰國|타이|ประเทศไทย)\\s?\\d{5}$");
            str = RegexUtil.replaceFirstMatch(str, "(Thailand|タイ|泰國|타이|ประเทศไทย)\\s?,\\s?\\d{5}$");
            String revisedAddress = str.trim();

            if (RegexUtil.isBlank(revisedAddress)) {
                return address;
            }
            return stripCountryAffixes(
                    "Thailand",
                    "タイ",
                    "泰國",
                    "타이",
                    "ประเทศไทย",
                    revisedAddress
            );

        } catch (Exception e) {
            return address;
        }
    }
}
