/*
 * Tests the music question at start, the main menu's wrap-around selection over items 0 to 7, and
 * the screens each item opens with their way back. It also covers the exit prompt, the music
 * option and scrolling text. Each test starts from a fresh MIDlet through Host.
 */
package lau.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The start, the main menu and the screens it opens. */
public class MenuTest {

    @Test
    public void startAsksForMusicThenShowsTheMenu() {
        Host host = Host.start(true);
        assertTrue("music on", Host.is(host.canvas, "musicOn"));
        // Once answered, the splash screen is no longer held by the MIDlet.
        assertNull(Host.get(host.midlet, "splashScreen"));
        host = Host.start(false);
        assertFalse("music off", Host.is(host.canvas, "musicOn"));
        // With music off, the menu draws this colour at its corner.
        assertEquals(0x283c5a, Host.pixel(2, 2));
    }

    @Test
    public void menuCyclesBothWays() {
        Host host = Host.start(false);
        int[] keys = {Host.LEFT, Host.RIGHT, Host.RIGHT, Host.LEFT};
        // LEFT from item 0 wraps to 7, and RIGHT from 7 wraps back to 0.
        int[] selected = {7, 0, 1, 0};
        for (int i = 0; i < keys.length; i++) {
            host.press(keys[i]);
            assertEquals(selected[i], Host.getInt(host.screen(), "selected"));
        }
    }

    @Test
    public void eachItemOpensItsScreenAndBackReturnsToTheMenu() {
        Host host = Host.start(false);
        // Indexed by menu item; item 3 has no screen of its own, and items 0 and 1 open games.
        String[] screens = {"StatsScreen", "InfoScreen", "OptionsScreen", "", "HighScoreScreen", "HelpScreen", "AboutScreen"};
        int[] withBack = {2, 4, 5, 6};
        for (int i = 0; i < withBack.length; i++) {
            host.open(withBack[i]);
            assertEquals(screens[withBack[i]], host.screenName());
            host.press(Host.SOFT_RIGHT);
            host.waitFor("MenuScreen");
        }
        host.open(0);
        assertEquals("StatsScreen", host.screenName());
        // Item 1 is opened from a fresh MIDlet because item 0 has left a story game running.
        host = Host.start(false);
        host.open(1);
        assertEquals("InfoScreen", host.screenName());
    }

    @Test
    public void exitPromptLeadsToTheMoreGamesPageAndItsExit() {
        Host host = Host.start(false);
        host.open(7);
        // State 1 is the prompt. Soft right gives state 0, SELECT and then soft left give state 2,
        // the more-games page, and soft right there stops the canvas loop.
        assertEquals("exit prompt", 1, Host.getInt(host.screen(), "state"));
        host.press(Host.SOFT_RIGHT);
        assertEquals(0, Host.getInt(host.screen(), "state"));
        host.press(Host.SELECT);
        host.press(Host.SOFT_LEFT);
        assertEquals("more-games page", 2, Host.getInt(host.screen(), "state"));
        host.press(Host.SOFT_RIGHT);
        assertFalse("quit", Host.is(host.canvas, "running"));
        host = Host.start(false);
        // Item 3 stops the loop directly.
        host.open(3);
        assertFalse("more games quits", Host.is(host.canvas, "running"));
    }

    @Test
    public void optionsFlipTheMusicFlag() {
        Host host = Host.start(false);
        host.open(2);
        // SELECT turns the music flag on, and soft left turns it off again.
        host.press(Host.SELECT);
        assertTrue(Host.is(host.canvas, "musicOn"));
        host.press(Host.SOFT_LEFT);
        assertFalse(Host.is(host.canvas, "musicOn"));
        host.press(Host.SOFT_RIGHT);
        host.waitFor("MenuScreen");
    }

    @Test
    public void helpAndAboutScrollTheirText() {
        Host host = Host.start(false);
        int[] items = {5, 6};
        for (int i = 0; i < items.length; i++) {
            host.open(items[i]);
            Object text = Host.fieldOfType(host.screen(), "unnamed.TextPager");
            assertTrue("longer than its box", Host.is(text, "overflows"));
            host.press(Host.UP);
            assertEquals(0, Host.getInt(text, "y"));
            host.press(Host.DOWN);
            // Key 56, the MIDP code for '8', scrolls down just as DOWN does, so two steps give y
            // 2; UP at the top leaves y at 0.
            host.press(56);
            assertEquals(2, Host.getInt(text, "y"));
            host.press(Host.UP);
            assertEquals(1, Host.getInt(text, "y"));
            host.press(Host.SOFT_RIGHT);
            host.waitFor("MenuScreen");
        }
    }
}
