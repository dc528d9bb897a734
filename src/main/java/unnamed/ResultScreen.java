package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lau.main.Midlet;
import lau.main.Screen;
import lau.main.GameCanvas;

/**
 * 结算界面屏幕类
 * */
public final class ResultScreen implements Screen {
    private Midlet midlet; // Object for runtime
    private ArrowSprite stateSprite; // state sprite
    private Image bgImage; // Background image
    private Image okImage; // OK
    private int state; // current state
    private int previousState; // previous state

    public ResultScreen(Midlet midlet) {
        // save arguments
        this.midlet = midlet;

        // Create state sprites
        stateSprite = new ArrowSprite("/base/state.sprite", "/base/state.png");
        stateSprite.setPosition(GameUtil.screenWidth >> 1, GameUtil.screenHeight >> 1); // Set coordinates
        // Determine what state this is
        GameUtil.soundOn = true;
        // The win check comes first, so if both cleared and failed are set the round counts as a
        // win; if neither is set, no counters change and the sprite keeps its default state.
        if (this.midlet.screen.getScene().getPlayer().cleared) { // Win
            // Level up, challenge mode level +1, story mode stage +1
            if (GameUtil.frameRate == 13) {
                ++GameUtil.index;
                if (GameUtil.index == 10) {
                    GameUtil.index = 0;
                    ++GameUtil.level;
                }
            } else {
                ++GameUtil.count;
            }
            stateSprite.setAnimation((byte) 1); // Win
        } else if (this.midlet.screen.getScene().getPlayer().failed) { // lose
            --GameUtil.lives;
            stateSprite.setAnimation((byte) 2); // Lose
        }
        // load background image
        bgImage = GameUtil.loadImage("set/bg");
        // load ok
        okImage = GameUtil.loadImage("ui/ok");
        state = 0;
    }

    public final void update() {
    }

    public final void paint(Graphics g) {
        switch (state) {
            case 0: // running state
                // draw background
                g.drawImage(bgImage, 0, 0, 0);
                // update and draw state sprite
                stateSprite.nextFrame();
                stateSprite.paint(g);
                g.drawImage(okImage, 0, GameUtil.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
                break;
            case 1: // transition state
                GameCanvas.drawPauseOverlay(g); // draw transition frame
                break;
        }
    }

    public final void keyPressed(int keyCode) {
        switch (state) {
            case 0:
                switch (keyCode) {
                    case Canvas.KEY_NUM5:
                    case -6: // OK
                    case -5:
                        // determine what state the game is in
                        if (GameUtil.lives == 0) { // game over
                            // save score
                            if (GameUtil.frameRate == 13) {
                                // Saved score is the 1-based challenge stage, e.g. level 1 index 4
                                // saves 15.
                                midlet.highScoreScreen.saveScore(GameUtil.level * 10 + GameUtil.index + 1);
                            } else if (GameUtil.frameRate == 3) {
                                // Story mode (3) resets its progress and lives to 4 before the
                                // game over screen.
                                GameUtil.count = 0;
                                GameUtil.lives = 4;
                            }
                            midlet.canvas.setScreen(new GameOverScreen(midlet));
                            bgImage = null;
                            okImage = null;
                        } else { // Story mode or challenge mode continue to challenge
                            if (GameUtil.frameRate == 3) { // Story mode
                                // Story mode finishes after 12 stage wins; otherwise the next
                                // stage starts.
                                if (GameUtil.count == 12) {
                                    midlet.showGameWin();
                                } else {
                                    midlet.showStoryStage();
                                }
                            } else if (GameUtil.frameRate == 13) { // Challenge mode
                                midlet.showInfo();
                            }
                            bgImage = null;
                            okImage = null;
                        }
                        break;
                }
                break;
            case 1:
                midlet.canvas.togglePause();
                this.state = previousState;
                break;
            default:
                break;
        }
    }

    public final void keyReleased(int i) {
    }

    public final void hideNotify() {
        if (state != 1) {
            previousState = state;
            state = 1;
            midlet.canvas.togglePause();
        }
    }
}
