/*
 * Draws a vertical menu of four image rows with a hand marking the row at cursor; row 1 shows
 * set/menu4 instead while music is on. Up and down move the cursor with wraparound, and select or
 * 5 runs the marked row: ready screen, music toggle, help, or return confirmation. State 1 is the
 * pause overlay, entered by hideNotify and left on any key.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lau.main.Midlet;
import lau.main.GameCanvas;
import lau.main.Screen;

public final class SettingsMenu implements Screen {
    private Midlet midlet;
    private int state;
    private int returnState;
    private Image bgImage;
    private Image[] menuImages;
    private Image altMenuImage;
    private Image handImage;
    /**
     * Row index from 0 to 3. It starts at 0 from the field default and is not reset by the
     * constructor.
     */
    private int cursor;

    public SettingsMenu(Midlet midletInstance) {
        this.midlet = midletInstance;
        this.bgImage = GameUtil.loadImage("set/bg");
        // The array length sets both the number of rows drawn and the wrap limits of the cursor.
        this.menuImages = new Image[4];
        for (int i = 0; i < this.menuImages.length; i++) {
            this.menuImages[i] = GameUtil.loadImage("set/menu" + i);
        }
        this.altMenuImage = GameUtil.loadImage("set/menu4");
        this.handImage = GameUtil.loadImage("set/hand");
        this.state = 0;
    }

    public final void paint(Graphics g) {
        switch(this.state) {
            case 0:
                g.drawImage(this.bgImage, GameUtil.screenWidth >> 1, GameUtil.screenHeight >> 1, 3);
                for (int i = 0; i < this.menuImages.length; i++) {
                    if (i == 1) {
                        if (this.midlet.canvas.musicOn) {
                            // Row tops step by the first image's height plus 5, starting two steps
                            // above the centre. With a height of 20, rows start at centre-50, -25,
                            // 0 and +25.
                            g.drawImage(this.altMenuImage, GameUtil.screenWidth >> 1, (GameUtil.screenHeight >> 1) - 2 * (this.menuImages[0].getHeight() + 5) + i * (this.menuImages[0].getHeight() + 5), 17);
                        } else {
                            g.drawImage(this.menuImages[i], GameUtil.screenWidth >> 1, (GameUtil.screenHeight >> 1) - 2 * (this.menuImages[0].getHeight() + 5) + i * (this.menuImages[0].getHeight() + 5), 17);
                        }
                    } else {
                        g.drawImage(this.menuImages[i], GameUtil.screenWidth >> 1, (GameUtil.screenHeight >> 1) - 2 * (this.menuImages[0].getHeight() + 5) + i * (this.menuImages[0].getHeight() + 5), 17);
                    }
                }
                // The hand sits at the right edge of a centred row, x = centre + width/2, and its
                // top is half a row height below the marked row's top.
                g.drawImage(this.handImage, (GameUtil.screenWidth >> 1) + (this.menuImages[0].getWidth() >> 1), (GameUtil.screenHeight >> 1) - 2 * (this.menuImages[0].getHeight() + 5) + this.cursor * (this.menuImages[0].getHeight() + 5) + (this.menuImages[0].getHeight() >> 1), 17);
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
                // Navigation
                if (key == -1 || key == 50) {  // UP or 2
                    // Up from row 0 wraps to the last row; down from the last row wraps to 0.
                    this.cursor = (this.cursor == 0) ? this.menuImages.length - 1 : this.cursor - 1;
                } else if (key == 56 || key == -2) {  // DOWN or 8
                    this.cursor = (this.cursor == this.menuImages.length - 1) ? 0 : this.cursor + 1;
                } else if ((key == -6 || key == -5) || key == 53) {  // SELECT or 5
                    switch (this.cursor) {
                        case 0:
                            this.midlet.showReadyScreen();
                            break;
                        case 1:
                            this.midlet.canvas.musicOn = !this.midlet.canvas.musicOn;
                            if (this.midlet.canvas.musicOn) {
                                // Turning music on starts it only when screenId is 3 or 13, while
                                // turning it off always stops it.
                                if (GameUtil.screenId == 3 || GameUtil.screenId == 13) {
                                    this.midlet.canvas.startMusic();
                                }
                            } else {
                                this.midlet.canvas.stopMusic();
                            }
                            break;
                        case 2:
                            this.midlet.showHelp();
                            break;
                        case 3:
                            // Setting the flag first makes a cancel on the confirmation screen
                            // lead to the game menu instead of back here.
                            GameUtil.exitRequested = true;
                            this.midlet.showReturnConfirm();
                            break;
                    }
                } else if (key == -7) {
                    // Key -7 does the same as choosing row 0.
                    this.midlet.showReadyScreen();
                    return;
                }
                break;
            case 1:
                // Paused: any key resumes
                this.midlet.canvas.togglePause();
                this.state = this.returnState;
                break;
        }
    }

    public final void hideNotify() {
        // The guard stops repeated hideNotify calls from overwriting returnState with 1 or
        // toggling the pause a second time.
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
