/*
 * Hides the canvas behind another displayable on every screen the game reaches and checks the
 * pause each time. The overlay is confirmed by sampling pixels, the music flag must clear, and key
 * 48 ('0') must bring back the same screen with the music flag set and its corner redrawn. The
 * walk goes from the menu and its screens through a story stage's loading, help, ready screen,
 * settings, HUD, result and game over. It also checks that loading and the HUD timer stand still
 * while paused.
 */
package lau.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Hiding the display pauses every screen and stops the music; any key resumes both. */
public class PauseTest {

    /** The pause overlay: black, with its light text above the middle. */
    private static boolean overlayShown() {
        // Any pixel in this box with all three channels at 0x80 or above counts as the overlay's
        // light text.
        boolean text = false;
        for (int x = 60; x < 116; x++) {
            for (int y = 95; y < 108; y++) {
                text |= (Host.pixel(x, y) & 0x808080) == 0x808080;
            }
        }
        // Both far corners must also be black.
        return text && Host.pixel(2, 2) == 0 && Host.pixel(173, 217) == 0;
    }

    private static void pausesAndResumes(Host host) {
        Object screen = host.screen();
        String name = host.screenName();
        host.frames(2);
        // Taken before hiding, so the resumed screen can be compared against it.
        int corner = Host.pixel(2, 2);
        host.hide();
        assertTrue(name + " shows the pause", overlayShown());
        assertFalse(name + " stops the music", Host.is(host.canvas, "musicOn"));
        // 48 is the MIDP code for '0'; any key resumes.
        host.press(48);
        assertSame(name, screen, host.screen());
        assertTrue(name + " restarts the music", Host.is(host.canvas, "musicOn"));
        assertEquals(name + " drawn again", corner, Host.pixel(2, 2));
    }

    @Test
    public void everyScreenPausesAndResumes() {
        Host host = Host.start(true);
        pausesAndResumes(host);
        int[] items = {2, 4, 5, 6};
        for (int i = 0; i < items.length; i++) {
            host.open(items[i]);
            pausesAndResumes(host);
            host.press(Host.SOFT_RIGHT);
            host.waitFor("MenuScreen");
        }
        host.open(0);
        host.waitFor("StatsScreen");
        pausesAndResumes(host);
        // Count 2 leads to the arrow puzzle's stage, which passes through a loading screen.
        host.setUtil("count", Integer.valueOf(2));
        host.press(Host.SELECT);
        host.waitFor("LoadingScreen");
        Object loading = host.screen();
        host.hide();
        // The step is read after hiding; ten frames later it must be unchanged.
        int step = Host.getInt(loading, "step");
        host.frames(10);
        assertEquals("loading waits", step, Host.getInt(loading, "step"));
        assertTrue(overlayShown());
        host.press(48);
        host.waitFor("CartoonHelpScreen");
        pausesAndResumes(host);
        host.press(Host.SOFT_LEFT);
        host.waitFor("StartScreen");
        pausesAndResumes(host);
        host.press(Host.SOFT_LEFT);
        host.waitFor("SettingsMenu");
        pausesAndResumes(host);
        host.press(Host.UP);
        host.press(Host.SELECT);
        host.waitFor("ReturnConfirmScreen");
        pausesAndResumes(host);
        host.press(Host.SOFT_RIGHT);
        host.waitFor("SettingsMenu");
        host.press(Host.SELECT);
        host.waitFor("StartScreen");
        host.press(Host.SELECT);
        host.waitFor("HudPanel");
        hudTimerCountsOnlyWhilePlaying(host);
        pausesAndResumes(host);
        // With one life left, the loss leads to the game over screen.
        host.setUtil("lives", Integer.valueOf(1));
        new Play(host).play(false);
        pausesAndResumes(host);
        host.press(Host.SELECT);
        host.waitFor("GameOverScreen");
        pausesAndResumes(host);
        host.press(Host.SELECT);
        host.waitFor("MenuScreen");
        host.open(1);
        host.waitFor("InfoScreen");
        pausesAndResumes(host);
    }

    /** The HUD's time left drops once each 25 frames of play and holds while paused. */
    private static void hudTimerCountsOnlyWhilePlaying(Host host) {
        Object panel = host.screen();
        int start = Host.getInt(panel, "timeLeft");
        host.frames(55);
        int paused = Host.getInt(panel, "timeLeft");
        // 55 frames at one drop per 25 frames gives 2 drops, or 3 when the count started near a
        // boundary.
        assertTrue(start - paused >= 2 && start - paused <= 3);
        host.hide();
        host.frames(55);
        assertEquals(paused, Host.getInt(panel, "timeLeft"));
        host.press(48);
        // Within 30 frames of resuming, the time must drop at least once.
        host.frames(30);
        assertTrue(Host.getInt(panel, "timeLeft") < paused);
    }
}
