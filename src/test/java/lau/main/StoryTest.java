/*
 * Drives story mode through the host by pressing keys and waiting for named screens, then checks
 * counters such as count and lives that the host reads and sets. Each test calls Host.start
 * itself, and host.story picks the stage a test begins from. Play runs a stage to its end; the
 * tests expect 1 from play(true) after a cleared stage and 2 from play(false) once the last life
 * is gone.
 */
package lau.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Story mode from stage to stage, to game over and to the win, with the in-game menu. */
public class StoryTest {

    @Test
    public void stageFlowsThroughLoadingHelpAndCountdownToTheNextStageCard() {
        Host host = Host.start(false);
        host.open(0);
        host.waitFor("StatsScreen");
        // Setting count to 2 first means the next stage card after the win must show 3.
        host.setUtil("count", Integer.valueOf(2));
        host.press(Host.SELECT);
        host.waitFor("LoadingScreen");
        host.waitFor("CartoonHelpScreen");
        host.press(Host.SOFT_LEFT);
        host.waitFor("StartScreen");
        host.press(Host.SELECT);
        // Right after SELECT the start screen is counting down, subState 1, before the HUD
        // appears.
        assertEquals("countdown", 1, Host.getInt(host.screen(), "subState"));
        host.waitFor("HudPanel");
        assertEquals(1, new Play(host).play(true));
        host.press(Host.SELECT);
        host.waitFor("StatsScreen");
        assertEquals(3, host.utilInt("count"));
    }

    @Test
    public void losingTheLastLifeEndsInGameOver() {
        Host host = Host.start(false);
        host.story(2);
        // With one life left the loss leads to game over, where count resets to 0 and lives to 4.
        host.setUtil("lives", Integer.valueOf(1));
        assertEquals(2, new Play(host).play(false));
        host.press(Host.SELECT);
        host.waitFor("GameOverScreen");
        assertEquals(0, host.utilInt("count"));
        assertEquals(4, host.utilInt("lives"));
        host.press(Host.SELECT);
        host.waitFor("MenuScreen");
    }

    @Test
    public void twelfthStageWinShowsTheWinScreenWhichPauses() {
        Host host = Host.start(true);
        host.story(11);
        assertEquals(1, new Play(host).play(true));
        host.press(Host.SELECT);
        host.waitFor("GameWinScreen");
        Object win = host.screen();
        // Hiding must pause the win screen, stop music and leave pixel 2,2 at 0; the first SELECT
        // only resumes on the same screen, and the second goes to the menu.
        host.hide();
        assertEquals("paused", 1, Host.getInt(win, "state"));
        assertFalse("music stopped", Host.is(host.canvas, "musicOn"));
        assertEquals(0, Host.pixel(2, 2));
        host.press(Host.SELECT);
        assertSame(win, host.screen());
        assertEquals(0, Host.getInt(win, "state"));
        assertTrue("music again", Host.is(host.canvas, "musicOn"));
        host.press(Host.SELECT);
        host.waitFor("MenuScreen");
    }

    @Test
    public void readyScreenOpensTheGameHelp() {
        Host host = Host.start(false);
        host.story(3);
        host.press(Host.SOFT_LEFT);
        host.waitFor("SettingsMenu");
        host.press(Host.SELECT);
        host.waitFor("StartScreen");
        host.press(Host.SOFT_RIGHT);
        host.waitFor("CartoonHelpScreen");
        // The help screen's pager must hold this stage's game help, whose first line is 上跳.
        Object help = Host.fieldOfType(host.screen(), "unnamed.TextPager");
        assertEquals("上跳", ((String[]) Host.get(help, "lines"))[0]);
        host.press(Host.SOFT_LEFT);
        host.waitFor("StartScreen");
    }
}
