/*
 * Drives the game from one thread: run calls update on the current Screen, then repaints and waits
 * for that paint, pacing each loop to at least 50 ms. Paint, key events and hideNotify go to the
 * same Screen, and setScreen swaps it, so the screen set last gets both the loop and the input.
 * The canvas also owns the looping menu MIDI player, which togglePause stops and restarts in step
 * with musicOn and pauseState.
 */
package lau.main;

import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

import unnamed.GameUtil;

/**
 * Game canvas: runs the main loop, forwards input to the current screen
 * and plays the menu music.
 */
public final class GameCanvas extends Canvas implements Runnable {

    /**
     * stopMusic acts only when both player and stream are set, and it clears both together.
     */
    private Player player;
    private InputStream musicStream;
    public boolean running;
    /**
     * Counts loop iterations up to 10000 and then wraps to 0; screens use its parity to blink.
     */
    public int frameCounter;
    public Thread thread;
    private Screen screen;

    public boolean musicOn;
    private int pauseState;
    private long frameStart;
    private long frameTime;

    public GameCanvas(Midlet midlet) {
        this.running = true;
        this.frameCounter = 0;
        this.musicOn = false;
        this.pauseState = 0;
        this.setFullScreenMode(true);
        // Layout size is fixed at 176 by 220 in the shared GameUtil fields the screens read for
        // placement, whatever the real display size is.
        GameUtil.screenWidth = 176;
        GameUtil.screenHeight = 220;
        // The thread is only created here; run starts once something calls thread.start().
        this.thread = new Thread(this);
    }

    public void startMusic() {
        try {
            this.musicStream = this.getClass().getResourceAsStream("/music/menu.mid");
            this.player = Manager.createPlayer(this.musicStream, "audio/midi");
            // A loop count of -1 makes the player repeat the track indefinitely.
            this.player.setLoopCount(-1);
            this.player.start();
        } catch (Exception e) {
            System.out.println("----------MUSIC----" + e);
        }
    }

    public void stopMusic() {
        if (this.player != null && this.musicStream != null) {
            // The fields are nulled after closing, so a second call does nothing.
            this.player.close();
            this.player = null;
            this.musicStream = null;
            System.gc();
        }
    }

    public static void drawPauseOverlay(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
        graphics.setColor(0xffffff);
        graphics.drawString("游戏暂停", GameUtil.screenWidth >> 1, (GameUtil.screenHeight >> 1) - 15, 17);
        graphics.drawString("按任意键继续", GameUtil.screenWidth >> 1, (GameUtil.screenHeight >> 1) + 15, 17);
    }

    /**
     * Two calls form a cycle. A call with musicOn true stops the music and sets pauseState 1, and
     * the next call sets musicOn again and restarts the music. With musicOn false and pauseState 0
     * it does nothing.
     */
    public void togglePause() {
        if (this.musicOn) {
            this.pauseState = 1;
            this.musicOn = false;
            this.stopMusic();
        } else if (this.pauseState == 1) {
            this.musicOn = true;
            this.pauseState = 0;
            this.startMusic();
        }
    }

    public void run() {
        while (this.running) {
            // Only the update step is timed: an update of 12 ms leads to a 38 ms sleep, and one
            // over 50 ms gets no sleep.
            this.frameStart = System.currentTimeMillis();
            if (this.screen != null) {
                this.screen.update();
            }
            this.frameTime = System.currentTimeMillis() - this.frameStart;
            this.frameCounter++;
            if (this.frameCounter > 10000) {
                this.frameCounter = 0;
            }
            try {
                if (this.frameTime < 50L) {
                    Thread.sleep(50L - this.frameTime);
                }
            } catch (Exception e) {
                System.out.println("------------SLEEP ERROR--" + e);
            }
            this.repaint();
            // serviceRepaints blocks until the pending paint has run, so the next update does not
            // start before this frame is drawn.
            this.serviceRepaints();
        }
    }

    protected void paint(Graphics graphics) {
        // paint needs a screen to have been set; GameUtil.font is applied before each screen
        // draws.
        graphics.setFont(GameUtil.font);
        this.screen.paint(graphics);
    }

    public void keyPressed(int n) {
        this.screen.keyPressed(n);
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
    }

    protected void keyReleased(int n) {
        this.screen.keyReleased(n);
    }

    protected void hideNotify() {
        // Forwarded so the current screen can switch into its own pause state.
        this.screen.hideNotify();
    }

    protected void showNotify() {
    }
}
