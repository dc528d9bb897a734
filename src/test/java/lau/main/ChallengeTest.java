/*
 * Tests challenge mode, menu item 1, by driving a fresh MIDlet through Host's keys and Play's
 * players. Game state is read back from GameUtil's static fields by reflection. Stage names come
 * from a resource file indexed by stage number. The digits on the stage card are read back from
 * the shade of single pixels.
 */
package lau.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** Challenge mode: its table, its stages, its record and the in-game menu. */
public class ChallengeTest {

    /**
     * The first 12 lines of /order.txt, read as UTF-8; line i names stage i, the same numbers
     * scoreTable holds.
     */
    private static String[] order() throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(ChallengeTest.class.getResourceAsStream("/order.txt"), "UTF-8"));
        String[] names = new String[12];
        for (int i = 0; i < names.length; i++) {
            names[i] = in.readLine();
        }
        return names;
    }

    /** The digit whose shade the stage card shows at x, y. */
    private static int digit(int x, int y) {
        // Inverts red = 20 + 20 × digit, so a red channel of 80 reads as (80 - 20) / 20 = 3.
        return ((Host.pixel(x, y) >> 16) - 20) / 20;
    }

    @Test
    public void eachTableRowHoldsDistinctStages() {
        Host host = Host.start(false);
        host.open(1);
        int[][] table = (int[][]) host.util("scoreTable");
        for (int row = 0; row < table.length; row++) {
            Set seen = new HashSet();
            for (int i = 0; i < table[row].length; i++) {
                // Every entry must name one of the 12 stages, and a repeat within a row makes
                // seen.add return false, failing with that row's number.
                assertTrue(table[row][i] >= 0 && table[row][i] < 12);
                assertTrue("row " + row, seen.add(Integer.valueOf(table[row][i])));
            }
        }
    }

    @Test
    public void gameOverSavesTheStageReachedForTheRecordScreen() {
        Host host = Host.start(false);
        host.open(1);
        // After a win at index 9, level becomes 1 and index becomes 0, as the next two assertions
        // check.
        host.enter("InfoScreen", "index", 9);
        Play play = new Play(host);
        assertEquals(1, play.play(true));
        assertEquals("next level", 1, host.utilInt("level"));
        assertEquals(0, host.utilInt("index"));
        host.press(Host.SELECT);
        // Only one life is left, so this loss ends the game.
        host.enter("InfoScreen", "lives", 1);
        assertEquals(2, play.play(false));
        host.press(Host.SELECT);
        host.waitFor("GameOverScreen");
        host.press(Host.SELECT);
        host.waitFor("MenuScreen");
        host.open(4);
        assertSame(Host.get(host.midlet, "highScoreScreen"), host.screen());
        // The record is 11, which matches level 1, index 0 under level × 10 + index + 1.
        assertEquals(11, Host.getInt(host.screen(), "bestScore"));
    }

    @Test
    public void fromLevelSixAStageLoadsShowsItsHelpAndTimesOut() throws Exception {
        Host host = Host.start(false);
        host.open(1);
        int[][] table = (int[][]) host.util("scoreTable");
        String[] order = order();
        int index = 0;
        // Searches row 4 for the column whose stage has the wanted name; the card at that index
        // then shows that stage.
        while (!order[table[4][index]].equals("劲舞团")) {
            index++;
        }
        host.setUtil("level", Integer.valueOf(6));
        host.setUtil("index", Integer.valueOf(index));
        // Two frames let the card repaint with the new level and index.
        host.frames(2);
        // With level 6 and index 3, for instance, the stage is 64, and the card shows 0, 6 and 4
        // at x 80, 88 and 96.
        int stage = 6 * 10 + index + 1;
        assertEquals(stage / 100, digit(80, 90));
        assertEquals(stage / 10 % 10, digit(88, 90));
        assertEquals(stage % 10, digit(96, 90));
        host.press(Host.SELECT);
        host.waitFor("CartoonHelpScreen");
        host.press(Host.SOFT_LEFT);
        host.waitFor("StartScreen");
        // On the ready screen, soft right goes back to the help, whose first pager line is the
        // stage's name.
        host.press(Host.SOFT_RIGHT);
        host.waitFor("CartoonHelpScreen");
        assertEquals("劲舞团", ((String[]) Host.get(Host.fieldOfType(host.screen(), "unnamed.TextPager"), "lines"))[0]);
        host.press(Host.SOFT_LEFT);
        host.waitFor("StartScreen");
        host.press(Host.SELECT);
        host.waitFor("HudPanel");
        // No key is pressed during play, so the game runs out its time; animation 2 of the state
        // sprite marks a time-out.
        host.waitFor("ResultScreen");
        assertEquals("timed out", 2, Play.animation(Host.get(host.screen(), "stateSprite")));
        assertEquals(3, host.utilInt("lives"));
    }

    @Test
    public void inGameMenuRows() {
        Host host = Host.start(true);
        host.open(1);
        host.enter("InfoScreen", "index", 4);
        Object panel = host.screen();
        host.press(Host.SOFT_LEFT);
        host.waitFor("SettingsMenu");
        host.press(Host.SELECT);
        host.waitFor("StartScreen");
        // Resuming from the settings menu keeps the same HUD panel object instead of starting
        // anew.
        assertSame("same game", panel, Host.get(host.midlet, "screen"));
        host.press(Host.SOFT_LEFT);
        host.waitFor("SettingsMenu");
        host.press(Host.DOWN);
        host.press(Host.SELECT);
        // Selecting the music row turns the flag off, and selecting it again turns it back on.
        assertFalse("music off", Host.is(host.canvas, "musicOn"));
        host.press(Host.SELECT);
        assertTrue("music on", Host.is(host.canvas, "musicOn"));
        host.press(Host.DOWN);
        host.press(Host.SELECT);
        host.waitFor("HelpScreen");
        host.press(Host.SOFT_RIGHT);
        host.waitFor("SettingsMenu");
        // After the help screen and after declining, UP then SELECT both reach the return prompt;
        // soft right declines and soft left confirms.
        host.press(Host.UP);
        host.press(Host.SELECT);
        host.waitFor("ReturnConfirmScreen");
        host.press(Host.SOFT_RIGHT);
        host.waitFor("SettingsMenu");
        host.press(Host.UP);
        host.press(Host.SELECT);
        host.waitFor("ReturnConfirmScreen");
        host.press(Host.SOFT_LEFT);
        host.waitFor("MenuScreen");
        // Leaving from index 4 of level 0 records 4 as the best.
        assertEquals("challenge stage saved", 4, Host.getInt(Host.get(host.midlet, "highScoreScreen"), "bestScore"));
    }
}
