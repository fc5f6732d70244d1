/*
 * Checks what CountryHelper.getLocaleInfo puts in the commentRes, languageRes and visibility
 * fields of the Date2 it returns for the goal-info note and language button. One case hides the
 * button, and a loop runs every tag both as the shown language and against the next tag.
 */
package jp.co.jalnero.taxideco;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;

import jp.co.jalnero.taxideco.locale.CountryHelper;
import jp.co.jalnero.taxideco.model.Date2;

/** Goal info's note and language button: CountryHelper.getLocaleInfo. */
public class ResultRulesTest {

    static final String[] TAGS = {"ja", "zh-TW", "zh-CN", "ko", "th", "en", "fr"};
    /**
     * COMMENTS and NAMES line up index for index with TAGS, and "fr" has no entries of its own, so
     * it expects the English comment and name.
     */
    static final int[] COMMENTS = {R.string.activity_goal_info_comment_ja,
            R.string.activity_goal_info_comment_zh_tw, R.string.activity_goal_info_comment_zh_cn,
            R.string.activity_goal_info_comment_ko, R.string.activity_goal_info_comment_th,
            R.string.activity_goal_info_comment_en, R.string.activity_goal_info_comment_en};
    static final int[] NAMES = {R.string.app_common_japanese,
            R.string.app_common_zhongwen_traditional, R.string.app_common_zhongwen_simplified,
            R.string.app_common_Korean, R.string.app_common_Thai, R.string.app_common_english,
            R.string.app_common_english};

    /**
     * Compares all three fields against the expected values.
     */
    private static void check(Date2 info, int comment, int name, int visibility) {
        assertEquals(comment, info.commentRes);
        assertEquals(name, info.languageRes);
        assertEquals(visibility, info.visibility);
    }

    @Test
    public void languageButtonHiddenWhenTheCountrySpeaksTheUsersLanguage() {
        // The country's tag "en" equals the user's "en", so the button is GONE and the note is the
        // comment resource passed in.
        check(CountryHelper.getLocaleInfo("en", R.string.app_common_english,
                R.string.activity_goal_info_comment_en, "en", "ja"),
                R.string.activity_goal_info_comment_en, R.string.app_common_english, View.GONE);
    }

    @Test
    public void noteInShownLanguageAndButtonOffersTheOther() {
        for (int i = 0; i < TAGS.length; i++) {
            // Wraps around, so the last tag "fr" is paired with "ja": shown "ja" gives comment_ja,
            // and the button offers NAMES[6], English. The country "xx" matches no tag.
            int next = (i + 1) % TAGS.length;
            String user = TAGS[i];
            // shown in the user's language: the button offers the country's (passed in)
            check(CountryHelper.getLocaleInfo("xx", 1, 2, user, user), COMMENTS[i], 1,
                    View.VISIBLE);
            // shown in another language: its note, and the button offers the user's
            check(CountryHelper.getLocaleInfo("xx", 1, 2, user, TAGS[next]), COMMENTS[next],
                    NAMES[i], View.VISIBLE);
        }
    }
}
