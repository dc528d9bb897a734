/*
 * Asks for confirmation on a black screen with white text and two choices drawn in the bottom
 * corners. In state 0, key -6 opens the main menu and saves level*10+index through the high-score
 * screen. Key -7 cancels: it goes to the game menu when GameUtil.exitRequested is set, otherwise
 * back to the current screen. State 1 shows the pause overlay until any key resumes.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import lau.main.Midlet;
import lau.main.GameCanvas;
import lau.main.Screen;

public final class ReturnConfirmScreen implements Screen {
    private Midlet midlet;
    private int state;
    private int returnState;

    public ReturnConfirmScreen(Midlet midletInstance) {
        this.midlet = midletInstance;
        this.state = 0;
    }

    public final void paint(Graphics g) {
        switch (this.state) {
            case 0:
                g.setColor(0);
                g.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
                // 16777215 is 0xFFFFFF, white.
                g.setColor(16777215);
                g.setFont(GameUtil.font);
                // The question is drawn only when screenId is 3 or 13; for any other id only the
                // two corner labels appear.
                switch (GameUtil.screenId) {
                    case 3:
                        g.drawString("\u662f\u5426\u8fd4\u56de\u4e3b\u83dc\u5355?", GameUtil.screenWidth >> 1, (GameUtil.screenHeight >> 1) - 10, 17);
                        break;
                    case 13:
                        g.drawString("\u662f\u5426\u8fd4\u56de\u4e3b\u83dc\u5355?", GameUtil.screenWidth >> 1, (GameUtil.screenHeight >> 1) - 10, 17);
                        break;
                }
                g.drawString("\u662f", 1, GameUtil.screenHeight - 1, 36);
                g.drawString("\u5426", GameUtil.screenWidth - 1, GameUtil.screenHeight - 1, 40);
                return;
            case 1:
                GameCanvas.drawPauseOverlay(g);
                return;
            default:
                return;
        }
    }

    public final void keyPressed(int key) {
        switch (this.state) {
            case 0:
                if (key == -7) {
                    // SettingsMenu sets this flag before opening this screen. Clearing it here
                    // means a later cancel reached another way goes back to the current screen.
                    if (GameUtil.exitRequested) {
                        GameUtil.exitRequested = false;
                        this.midlet.showGameMenu();
                        return;
                    }
                    this.midlet.showCurrentScreen();
                    return;
                } else if (key == -6) {
                    this.midlet.showMainMenu();
                    // Level and index combine as level*10+index, so level 2, index 3 gives 23.
                    this.midlet.highScoreScreen.saveScore(GameUtil.level * 10 + GameUtil.index);
                    return;
                }
                break;
            case 1:
                // Any key while paused resumes and restores the state saved by hideNotify.
                this.midlet.canvas.togglePause();
                this.state = this.returnState;
                break;
        }
    }

    public final void hideNotify() {
        // Only the first hideNotify saves the state and pauses, so repeated calls don't undo the
        // pause.
        if (this.state != 1) {
            this.returnState = this.state;
            this.state = 1;
            this.midlet.canvas.togglePause();
        }
    }

    public final void update() {
    }

    public final void keyReleased(int key) {
    }
}
