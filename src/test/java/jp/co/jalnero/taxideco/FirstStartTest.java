/*
 * Checks the first-launch flow. The first launch shows InitCountryActivity with six country rows,
 * and choosing row 4 stores the country and opens SpotActivity. A second launch goes straight to
 * SpotActivity because the choice was kept.
 */
package jp.co.jalnero.taxideco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.jalnero.taxideco.Activities.InitCountryActivity;
import jp.co.jalnero.taxideco.Activities.SpotActivity;
import jp.co.jalnero.taxideco.locale.LanguageSettings;

/** The first start asks for the country; later starts go straight to the spot screen. */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

    @Test
    public void firstStartChoosesCountryThenSkipsIt() {
        Activity first = AppRunner.launch();
        assertTrue(first instanceof InitCountryActivity);
        ListView countries = first.findViewById(android.R.id.list);
        assertEquals(6, countries.getAdapter().getCount());

        // Row 4 must be Taiwan: the next two checks expect code tw and name Taiwan to be read back
        // from LanguageSettings.
        Activity spot = AppRunner.chooseCountry(first, 4);
        assertTrue(spot instanceof SpotActivity);
        assertEquals("tw", new LanguageSettings(spot).getCountryCode());
        assertEquals("Taiwan", new LanguageSettings(spot).getCountryName());

        // The launch skips country selection, which shows the choice was stored.
        assertTrue(AppRunner.launch() instanceof SpotActivity);
    }
}
