/*
 * Shows a single music on/off option and has two states: 0 draws the option, and 1 draws the
 * shared pause overlay. A select key or 5 flips the canvas's musicOn flag and starts or stops the
 * music to match. Key -7 goes back to the main menu. hideNotify saves the current state and
 * pauses, and the next key press unpauses and restores that saved state.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lau.main.Midlet;
import lau.main.GameCanvas;
import lau.main.Screen;

public final class OptionsScreen implements Screen {
    private Midlet midlet;
    private int state;
    private int returnState;
    private Image bgImage;
    private Image frameImage;
    private Image titleImage;
    private Image labelImage;
    private Image onOffImage;
    private Image backImage;
    private Image okImage;
    private Image musicImage;

    public OptionsScreen(Midlet midletInstance) {
        this.midlet = midletInstance;
        this.bgImage = GameUtil.loadImage("set/bg");
        this.frameImage = GameUtil.loadImage("set/kuang");
        this.titleImage = GameUtil.loadImage("set/set");
        this.labelImage = GameUtil.loadImage("set/labao");
        this.onOffImage = GameUtil.loadImage("set/onoff");
        this.musicImage = GameUtil.loadImage("set/music");
        this.backImage = GameUtil.loadImage("ui/back");
        this.okImage = GameUtil.loadImage("ui/ok");
        this.state = 0;
    }

    public final void paint(Graphics g) {
        switch(this.state) {
            case 0:
                // Anchors are MIDP Graphics constants: 3 centres the image on the point, 17 is
                // horizontal centre and top, 33 is horizontal centre and bottom, 24 is right and
                // top, and 20 is left and top.
                g.drawImage(this.bgImage, GameUtil.screenWidth >> 1, GameUtil.screenHeight >> 1, 3);
                g.drawImage(this.frameImage, GameUtil.screenWidth >> 1, 0, 17);
                g.drawImage(this.titleImage, GameUtil.screenWidth >> 1, 0, 17);
                g.drawImage(this.labelImage, GameUtil.screenWidth >> 1, GameUtil.screenHeight >> 1, 33);
                g.drawImage(this.musicImage, (GameUtil.screenWidth >> 1) + 10, (GameUtil.screenHeight >> 1) + 20, 24);
                // only one half of the on/off strip is visible through the clip
                g.setClip((GameUtil.screenWidth >> 1) + 30, (GameUtil.screenHeight >> 1) + 20, this.onOffImage.getWidth() >> 1, this.onOffImage.getHeight());
                if (this.midlet.canvas.musicOn) {
                    g.drawImage(this.onOffImage, (GameUtil.screenWidth >> 1) + 30, (GameUtil.screenHeight >> 1) + 20, 20);
                } else {
                    // When music is off, the strip is moved left by half its width so its right
                    // half falls inside the clip. For a 40-pixel strip, the clip is 20 wide at
                    // centre+30 and the image starts at centre+10, showing its pixels 20 to 39.
                    g.drawImage(this.onOffImage, (GameUtil.screenWidth >> 1) + 30 - (this.onOffImage.getWidth() >> 1), (GameUtil.screenHeight >> 1) + 20, 20);
                }
                // Resets the clip to the whole screen so the ok and back icons in the bottom
                // corners are drawn in full.
                g.setClip(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
                g.drawImage(this.okImage, 0, GameUtil.screenHeight, 36);
                g.drawImage(this.backImage, GameUtil.screenWidth, GameUtil.screenHeight, 40);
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
                if (key == -6 || key == -5 || key == 53) {  // SELECT or 5
                    // The flag is flipped before it is tested, so the branch acts on the new
                    // setting.
                    this.midlet.canvas.musicOn = !this.midlet.canvas.musicOn;
                    if (this.midlet.canvas.musicOn) {
                        this.midlet.canvas.startMusic();
                    } else {
                        this.midlet.canvas.stopMusic();
                    }
                }
                // Leaving through -7 keeps whatever music setting is current.
                if (key == -7) {
                    this.midlet.showMainMenu();
                    return;
                }
                break;
            case 1:
                // While paused, any key resumes and returns to the state saved by hideNotify.
                this.midlet.canvas.togglePause();
                this.state = this.returnState;
                break;
        }
    }

    public final void hideNotify() {
        // The guard keeps a second hideNotify from overwriting returnState with 1 and from
        // toggling the pause back off.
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
