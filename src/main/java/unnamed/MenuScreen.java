/*
 * Runs the main menu: eight icons are cycled with the direction keys, the selected one is drawn in
 * a frame, and the select keys act on it. Selections start story or random play, open the options,
 * high score, help and about screens, open a web page and exit, or ask to quit. state 1 is the
 * quit prompt, 2 a page of text shown before leaving, and 3 the pause overlay that hideNotify
 * enters.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lau.main.GameCanvas;
import lau.main.Midlet;
import lau.main.Screen;

/**
 * Main menu screen with a cycling icon selection.
 */
public final class MenuScreen implements Screen {

    private Midlet midlet;
    private Image background;
    private Image[] menuIcons;
    private Image frame;
    private Image arrow;
    private Image backImage;
    /**
     * Index into menuIcons, kept within 0 to 7 because both key groups wrap at the ends.
     */
    private int selected;
    /**
     * 0 is the menu, 1 the quit prompt, 2 the exit page and 3 the pause; returnState is where the
     * pause goes back to.
     */
    private int state;
    private int returnState;

    public MenuScreen(Midlet midlet) {
        this.midlet = midlet;
        this.background = GameUtil.loadImage("menu/bg");
        this.frame = GameUtil.loadImage("menu/kuang");
        this.menuIcons = new Image[8];
        for (int i = 0; i < this.menuIcons.length; i++) {
            this.menuIcons[i] = GameUtil.loadImage("menu/menu" + i);
        }
        this.arrow = GameUtil.loadImage("menu/jiantou");
        this.backImage = GameUtil.loadImage("back");
        this.state = 0;
    }

    public void keyPressed(int key) {
        switch (this.state) {
            case 0:
                switch (key) {
                    // Keys -6, -5 and 5 all act on the selected icon.
                    case -6:
                    case -5:
                    case 53:
                        switch (this.selected) {
                            case 0:
                                // Both play modes start with 4 lives; story mode also resets
                                // count, the index into menuLabels that StartScreen reads when
                                // screenId is not 13.
                                GameUtil.lives = 4;
                                GameUtil.count = 0;
                                this.midlet.showStoryStage();
                                break;
                            case 1:
                                GameUtil.lives = 4;
                                // Random mode resets level and index and refills scoreTable, whose
                                // rows StartScreen indexes by level and index when screenId is 13.
                                GameUtil.level = 0;
                                GameUtil.index = 0;
                                for (int i = 0; i < GameUtil.scoreTable.length; i++) {
                                    for (int j = 0; j < GameUtil.scoreTable[i].length; j++) {
                                        // Each cell gets randomInt(0, 11). When it is 11 with j
                                        // above 0, or equals an earlier cell in its row, j is
                                        // stepped back so the for loop draws that cell again; at j
                                        // = 0 an 11 is redrawn once in place. A row drawn as 3, 7,
                                        // 3 redraws its third cell.
                                        GameUtil.scoreTable[i][j] = GameUtil.randomInt(0, 11);
                                        if (GameUtil.scoreTable[i][j] == 11) {
                                            if (j == 0) {
                                                GameUtil.scoreTable[i][j] = GameUtil.randomInt(0, 11);
                                            } else {
                                                j--;
                                            }
                                        }
                                        int k = 0;
                                        for (; k < j; k++) {
                                            if (j > 0 && GameUtil.scoreTable[i][k] == GameUtil.scoreTable[i][j]) {
                                                j--;
                                            }
                                        }
                                    }
                                }
                                this.midlet.showInfo();
                                break;
                            case 2:
                                this.midlet.canvas.setScreen(new OptionsScreen(this.midlet));
                                break;
                            case 3:
                                try {
                                    // Opens the web page through the platform, then stops the loop
                                    // and leaves the app; a failed request is printed and the exit
                                    // still happens.
                                    this.midlet.platformRequest("http://portal.example/more");
                                } catch (ConnectionNotFoundException e) {
                                    e.printStackTrace();
                                }
                                // Clearing running ends the canvas loop before notifyDestroyed.
                                this.midlet.canvas.running = false;
                                this.midlet.notifyDestroyed();
                                break;
                            case 4:
                                // highScoreScreen is the single instance built in Midlet, so its
                                // state persists between visits.
                                this.midlet.canvas.setScreen(this.midlet.highScoreScreen);
                                break;
                            case 5:
                                this.midlet.showHelp();
                                break;
                            case 6:
                                this.midlet.canvas.setScreen(new AboutScreen(this.midlet));
                                break;
                            case 7:
                                // The last icon asks before quitting.
                                this.state = 1;
                                break;
                        }
                        break;
                    case -4:
                    case -2:
                    case 54:
                    case 56:
                        // These keys move forward, wrapping from the last icon to the first; the
                        // next group moves back, wrapping from 0 to 7.
                        if (this.selected == this.menuIcons.length - 1) {
                            this.selected = 0;
                        } else {
                            this.selected++;
                        }
                        break;
                    case -3:
                    case -1:
                    case 50:
                    case 52:
                        if (this.selected == 0) {
                            this.selected = this.menuIcons.length - 1;
                        } else {
                            this.selected--;
                        }
                        break;
                }
                break;
            case 1:
                switch (key) {
                    case -7:
                        // In the quit prompt -7 goes back to the menu and -6 moves on to the exit
                        // page; other keys are ignored.
                        this.state = 0;
                        return;
                    case -6:
                        this.state = 2;
                        break;
                }
                break;
            case 2:
                switch (key) {
                    case -7:
                        // On the exit page -7 quits at once, while -6 opens the web page first and
                        // then quits.
                        this.midlet.canvas.running = false;
                        this.midlet.notifyDestroyed();
                        break;
                    case -6:
                        try {
                            this.midlet.platformRequest("http://portal.example/more");
                        } catch (ConnectionNotFoundException e) {
                            e.printStackTrace();
                        }
                        this.midlet.canvas.running = false;
                        this.midlet.notifyDestroyed();
                        break;
                }
                break;
            case 3:
                // Any key leaves the pause and restores the state saved by hideNotify.
                this.midlet.canvas.togglePause();
                this.state = this.returnState;
                break;
        }
    }

    public void keyReleased(int i) {
    }

    public void paint(Graphics g) {
        switch (this.state) {
            case 0:
                g.setColor(0);
                g.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
                g.drawImage(this.background, GameUtil.screenWidth >> 1, GameUtil.screenHeight >> 1, 3);
                // Frame and icon sit at fixed points of the 176 by 220 layout; anchor 20 is
                // top-left.
                g.drawImage(this.frame, 21, 166, 20);
                g.drawImage(this.menuIcons[this.selected], 29, 177, 20);
                // The arrow image holds two arrows side by side: the left half is clipped at x 0,
                // and at x 118 the image is shifted left by half its width so only its right half
                // shows.
                g.setClip(0, 177, this.arrow.getWidth() >> 1, this.arrow.getHeight());
                g.drawImage(this.arrow, 0, 177, 20);
                g.setClip(118, 177, this.arrow.getWidth() >> 1, this.arrow.getHeight());
                g.drawImage(this.arrow, 118 - (this.arrow.getWidth() >> 1), 177, 20);
                break;
            case 1:
                g.setColor(0);
                g.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
                g.setColor(0xffffff);
                g.drawString("是否退出游戏？", GameUtil.screenWidth >> 1, (GameUtil.screenHeight >> 1) - 10, 17);
                // Anchors 36 and 40 put the two answers in the bottom-left and bottom-right
                // corners.
                g.drawString("是", 1, GameUtil.screenHeight - 1, 36);
                g.drawString("否", GameUtil.screenWidth - 1, GameUtil.screenHeight - 1, 40);
                break;
            case 2:
                g.setColor(0);
                g.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
                g.drawImage(this.backImage, GameUtil.screenWidth >> 1, GameUtil.screenHeight >> 1, 3);
                g.setColor(0xffffff);
                g.drawString("更多精彩游戏", GameUtil.screenWidth >> 1, (GameUtil.screenHeight >> 1) - 30, 17);
                g.drawString("尽在游戏频道", GameUtil.screenWidth >> 1, (GameUtil.screenHeight >> 1) - 10, 17);
                g.drawString("mobile.channel.example", GameUtil.screenWidth >> 1, (GameUtil.screenHeight >> 1) + 10, 17);
                g.drawString("确定", 1, GameUtil.screenHeight - 1, 36);
                g.drawString("退出", GameUtil.screenWidth - 1, GameUtil.screenHeight - 1, 40);
                break;
            case 3:
                GameCanvas.drawPauseOverlay(g);
                break;
        }
        // The first menu paint drops the splash, so later startApp calls show the canvas. If
        // musicOn is set, the menu music restarts from the beginning.
        if (this.midlet.splashScreen != null) {
            this.midlet.splashScreen = null;
            if (this.midlet.canvas.musicOn) {
                this.midlet.canvas.stopMusic();
                this.midlet.canvas.startMusic();
            }
        }
    }

    public void update() {
    }

    public void hideNotify() {
        // Already paused: the saved state and the music are left alone.
        if (this.state != 3) {
            this.returnState = this.state;
            this.state = 3;
            this.midlet.canvas.togglePause();
        }
    }
}
