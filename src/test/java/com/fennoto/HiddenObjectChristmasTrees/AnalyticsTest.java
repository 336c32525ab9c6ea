/*
 * Checks the Flurry event names and parameter maps the game's stats calls produce. For each test,
 * FlurryAgent's static methods are replaced by a Mockito static mock, so events are recorded
 * rather than sent. The logEvent calls are then verified against exact maps.
 */
package com.fennoto.HiddenObjectChristmasTrees;

import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.times;

import com.flurry.android.FlurryAgent;

import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mockito.MockedStatic;

public class AnalyticsTest extends GameTestBase {

    private MockedStatic<FlurryAgent> flurry;

    @Before
    public void watchFlurry() {
        // A static mock stays registered on this thread until it is closed. Closing it in @After
        // lets the next test register its own mock; otherwise mockStatic would throw.
        flurry = mockStatic(FlurryAgent.class);
    }

    @After
    public void stopWatchingFlurry() {
        flurry.close();
    }

    private void assertLogged(String event, Map<String, String> parameters) {
        // The map is matched by equals, so the logged map must hold exactly these pairs.
        flurry.verify(() -> FlurryAgent.logEvent(event, parameters));
    }

    // Job 8: rate analytics
    @Test
    public void rateStatsLogThePopupAndButton() throws Exception {
        // The first number picks the popup and the second the button: 2 1 gives Second_Showing
        // with Exit_Button.
        call("SendFlurryRateStats 2 1");
        assertLogged("Rate_Analytics", Map.of("Second_Showing", "Exit_Button"));
    }

    @Test
    public void rateStatsOfEachPopupAndUnknownPairs() throws Exception {
        call("SendFlurryRateStats 1 0", "SendFlurryRateStats 3 2");
        assertLogged("Rate_Analytics", Map.of("First_Showing", "Rate_Button"));
        assertLogged("Rate_Analytics", Map.of("World_2", "Later_Button"));
        call("SendFlurryRateStats 4 0", "SendFlurryRateStats 1 3");
        // Popup 4 and button 3 are outside the known values. Each still logs the event with an
        // empty map, hence two empty-map calls.
        flurry.verify(() -> FlurryAgent.logEvent("Rate_Analytics", Map.of()), times(2));
    }

    // Job 9: level analytics
    @Test
    public void levelStatsLogTheLanguageAndLevel() throws Exception {
        // The first number picks the language and the other two the level name: 1 1 4 gives German
        // and level_three_unlocked.
        call("SendFlurryStats 1 1 4");
        assertLogged("Level_Unlocked_Analytics", Map.of("German", "level_three_unlocked"));
    }

    @Test
    public void levelStatsDefaultToEnglishAndNullForUnknownGroupOrStep() throws Exception {
        // Unknown language numbers such as 23 and -1 fall back to English.
        call("SendFlurryStats 23 2 10", "SendFlurryStats -1 1 9");
        assertLogged("Level_Unlocked_Analytics", Map.of("English", "level_ten_TA_unlocked"));
        assertLogged("Level_Unlocked_Analytics", Map.of("English", "level_five_TA_unlocked"));
        // A second number of 3, or a third of 1 with group 2, gives a null level name, while the
        // language is still logged.
        call("SendFlurryStats 22 3 4", "SendFlurryStats 5 2 1");
        assertLogged("Level_Unlocked_Analytics", Collections.singletonMap("Malay", null));
        assertLogged("Level_Unlocked_Analytics", Collections.singletonMap("Portuguese", null));
    }
}
