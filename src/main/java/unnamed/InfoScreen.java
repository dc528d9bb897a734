/*
 * Draws the stage card shown before a game: a background with a blinking overlay, a three-digit
 * stage number, a head icon with the life count, and animated sprites. Digits come from
 * drawDigits, which cuts glyphs out of a vertical strip image by clipping. Any key in the normal
 * state sets the shared frameRate to 13 and moves on to the loading screen. hideNotify pauses into
 * state 1, and the next key restores the saved state and the music.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lau.main.GameCanvas;
import lau.main.Midlet;
import lau.main.Screen;

/**
 * Stage info screen showing the level, stage and remaining lives.
 */
public final class InfoScreen implements Screen {

    private Midlet midlet;
    private Image background;
    private Image backImage;
    private Image digits;
    private Image headImage;
    private Image xImage;
    private ArrowSprite wuyaSprite;
    private ArrowSprite renyiSprite;
    /**
     * 0 is the card and 1 the pause overlay; previousState holds the state to return to.
     */
    private int state;
    private int previousState;

    public InfoScreen(Midlet midlet) {
        this.midlet = midlet;
        this.background = GameUtil.loadImage("info/bg");
        this.backImage = GameUtil.loadImage("info/back");
        this.digits = GameUtil.loadImage("ui/num");
        this.xImage = GameUtil.loadImage("ui/x");
        this.headImage = GameUtil.loadImage("ui/head");
        this.wuyaSprite = new ArrowSprite("/info/wuya.sprite", "/info/wuya.png");
        // The wuya sprite starts fully off the left edge, 10 px clear of it and 5 px from the top.
        this.wuyaSprite.setPosition(-this.wuyaSprite.getWidth() - 10, 5);
        this.renyiSprite = new ArrowSprite("/info/renyi.sprite", "/info/renyi.png");
        this.renyiSprite.setPosition(GameUtil.screenWidth >> 1, GameUtil.screenHeight - 5);
        this.state = 0;
    }

    public void keyPressed(int key) {
        switch (this.state) {
            case 0:
                GameUtil.frameRate = 13;
                this.midlet.showLoading();
                break;
            case 1:
                this.midlet.canvas.togglePause();
                this.state = this.previousState;
                break;
        }
    }

    public void keyReleased(int i) {
    }

    public void paint(Graphics g) {
        switch (this.state) {
            case 0:
                g.drawImage(this.background, GameUtil.screenWidth >> 1, GameUtil.screenHeight >> 1, 3);
                // frameCounter parity draws the overlay on every other frame, so it blinks with
                // the loop.
                if (this.midlet.canvas.frameCounter % 2 == 0) {
                    g.drawImage(this.backImage, GameUtil.screenWidth >> 1, GameUtil.screenHeight >> 1, 3);
                }
                // The left digit is 0 below level 10 and 1 from then on; with level 2 and index 4
                // the three digits read 0, 2, 5.
                if (GameUtil.level < 10) {
                    // Each digit cell is the strip's width wide and a tenth of its height tall;
                    // the three cells sit one cell width apart around the centre.
                    drawDigits(g, 0, (GameUtil.screenWidth >> 1) - 1 * (this.digits.getWidth() >> 1) - 1 * this.digits.getWidth(), (GameUtil.screenHeight >> 1) - 15 - this.digits.getHeight() / 10, this.digits.getWidth(), this.digits.getHeight() / 10, this.digits);
                } else {
                    drawDigits(g, 1, (GameUtil.screenWidth >> 1) - 1 * (this.digits.getWidth() >> 1) - 1 * this.digits.getWidth(), (GameUtil.screenHeight >> 1) - 15 - this.digits.getHeight() / 10, this.digits.getWidth(), this.digits.getHeight() / 10, this.digits);
                }
                if (GameUtil.index == 9) {
                    // At index 9 the middle and right digits read the tens digit of level + 1 then
                    // 0; level 2 shows 3 and 0.
                    drawDigits(g, (GameUtil.level + 1) % 10, (GameUtil.screenWidth >> 1) - 1 * (this.digits.getWidth() >> 1), (GameUtil.screenHeight >> 1) - 15 - this.digits.getHeight() / 10, this.digits.getWidth(), this.digits.getHeight() / 10, this.digits);
                    drawDigits(g, 0, (GameUtil.screenWidth >> 1) - 1 * (this.digits.getWidth() >> 1) + 1 * this.digits.getWidth(), (GameUtil.screenHeight >> 1) - 15 - this.digits.getHeight() / 10, this.digits.getWidth(), this.digits.getHeight() / 10, this.digits);
                    this.wuyaSprite.nextFrame();
                    this.wuyaSprite.paint(g);
                } else {
                    // The middle digit is the tens digit of the stage level * 10 + index + 1.
                    drawDigits(g, GameUtil.level % 10, (GameUtil.screenWidth >> 1) - 1 * (this.digits.getWidth() >> 1), (GameUtil.screenHeight >> 1) - 15 - this.digits.getHeight() / 10, this.digits.getWidth(), this.digits.getHeight() / 10, this.digits);
                    drawDigits(g, GameUtil.index + 1, (GameUtil.screenWidth >> 1) - 1 * (this.digits.getWidth() >> 1) + 1 * this.digits.getWidth(), (GameUtil.screenHeight >> 1) - 15 - this.digits.getHeight() / 10, this.digits.getWidth(), this.digits.getHeight() / 10, this.digits);
                }
                // Anchor 24 puts the head's right edge 20 px left of centre, the x mark is centred
                // 20 px below the middle, and the life count starts 20 px right of centre.
                g.drawImage(this.headImage, (GameUtil.screenWidth >> 1) - 20, (GameUtil.screenHeight >> 1) + 10, 24);
                g.drawImage(this.xImage, GameUtil.screenWidth >> 1, (GameUtil.screenHeight >> 1) + 20, 17);
                drawDigits(g, GameUtil.lives, (GameUtil.screenWidth >> 1) + 20, (GameUtil.screenHeight >> 1) + 10, this.digits.getWidth(), this.digits.getHeight() / 10, this.digits);
                this.renyiSprite.nextFrame();
                this.renyiSprite.paint(g);
                break;
            case 1:
                GameCanvas.drawPauseOverlay(g);
                break;
        }
    }

    public void update() {
        switch (this.state) {
            case 0:
                // The wuya sprite moves 6 px per update only when index is 9, the stage it is drawn
                // on. Past the right edge it restarts its width plus 10 px off the left.
                if (GameUtil.index == 9) {
                    if (this.wuyaSprite.getX() > GameUtil.screenWidth) {
                        this.wuyaSprite.setX(-this.wuyaSprite.getWidth() - 10);
                    } else {
                        this.wuyaSprite.move(6, 0);
                    }
                }
                break;
        }
    }

    /**
     * Draws the decimal digits of number left to right from a strip holding glyphs 0 to 9 stacked
     * top to bottom. For each digit the clip is one cell and the strip is raised by digit times
     * the cell height, so digit 3 shows the fourth cell. Digits of one number step right by (1 + i
     * * 27) / 2, that is 0, 14 and 27 px. number must not be negative, since each character is
     * parsed as a digit.
     */
    private static void drawDigits(Graphics g, int number, int clipX, int clipY, int clipW, int clipH, Image digitImage) {
        int cursorX = clipX;
        int cursorY = clipY;
        int scale = clipW;
        int imageHeight = clipH;
        String s = String.valueOf(number);
        int i = 0;
        while (i < s.length()) {
            int digit = Integer.parseInt(s.substring(i, i + 1));
            g.setClip((1 + i * 27) / 2 + cursorX, cursorY, scale, imageHeight);
            g.drawImage(digitImage, (1 + i * 27) / 2 + cursorX, cursorY - digit * imageHeight, 0);
            // The clip goes back to the full screen after each digit so later drawing is not
            // confined to the cell.
            g.setClip(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
            i++;
        }
    }

    public void hideNotify() {
        // Already paused: the saved state and the music are left alone.
        if (this.state != 1) {
            this.previousState = this.state;
            this.state = 1;
            this.midlet.canvas.togglePause();
        }
    }
}
