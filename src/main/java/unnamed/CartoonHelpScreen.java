package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lau.main.Midlet;
import lau.main.Screen;
import lau.main.GameCanvas;

/**
 * 动画帮助界面类
 * */
public final class CartoonHelpScreen implements Screen {
    private Midlet midlet; // Object for midlet
    private Image bgImage; // background image
    private Image helpFrameImage; // Text box image
    private Image continueImage; // Continue
    private int state; // current state
    private int previousState; // previous state
    private TextPager helpText; // page object

    public CartoonHelpScreen(Midlet midlet, String level) {
        // save arguments
        this.midlet = midlet;

        // load background image
        bgImage = GameUtil.loadImage("cartoon/bg");
        // load message box
        helpFrameImage = GameUtil.loadImage("cartoon/helpkuang");

        // paging
        helpText = new TextPager("/currentHelp/" + level + ".txt", 1, 0, helpFrameImage.getWidth() - 2, helpFrameImage.getHeight() - 20 - GameUtil.fontHeight - 5);

        // load continue
        continueImage = GameUtil.loadImage("ui/continue");

        state = 0;
    }

    public final void update() {
    }

    public final void paint(Graphics g) {
        switch (state) {
            case 0: // running
                // clear background
                g.setColor(0);
                g.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
                // draw background
                g.drawImage(bgImage, GameUtil.screenWidth >> 1, GameUtil.screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);
                // draw text box
                g.drawImage(helpFrameImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                // set font
                g.setFont(GameUtil.font);
                // text color
                g.setColor(0);
                // Paging
                helpText.paint(g);

                g.drawImage(continueImage, 0, GameUtil.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
                break;
            case 1: // transition state
                GameCanvas.drawPauseOverlay(g); // draw transition frame
                break;
        }
    }

    public final void keyPressed(int keyCode) {
        switch (state) {
            case 0: // running
                switch (keyCode) {
                    case Canvas.KEY_NUM8:
                    case -2: // down
                    case Canvas.KEY_NUM2:
                    case -1: // up
                        helpText.scroll(keyCode);
                        break;
                    // Only the -6 soft key continues; it starts the level directly with no
                    // transition here.
                    case -6: // continue
                        midlet.showReadyScreen();
                        break;
                }
                break;
            case 1: // transition state
                midlet.canvas.togglePause(); // end the transition and enter the running state
                this.state = previousState;
                break;
            default:
                break;
        }
    }

    public final void keyReleased(int i) {
    }

    /**
     * Saves the current state so the key that ends the transition can restore it.
     */
    public final void hideNotify() {
        if (state != 1) { // check normal state
            previousState = state;   // store previous state
            state = 1;                 // enter transition state
            midlet.canvas.togglePause();
        }
    }
}
