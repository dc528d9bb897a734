package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lau.main.Midlet;
import lau.main.Screen;
import lau.main.GameCanvas;

/**
 * Game help screen class
 * */
public final class HelpScreen implements Screen {
    private Midlet midlet; // Object for midlet
    private Image bgImage; // background image
    private Image frameImage; // message box
    private Image backImage; // back menu
    private Image helpImage; // help title
    private int state; // current state
    private int previousState; // previous state
    private TextPager helpText; // paginator

    public HelpScreen(Midlet midlet) {
        // save arguments
        this.midlet = midlet;

        // load background image
        bgImage = GameUtil.loadImage("set/bg");
        // load message box
        frameImage = GameUtil.loadImage("set/kuang");
        // load help title image
        helpImage = GameUtil.loadImage("set/help");
        // load back menu
        backImage = GameUtil.loadImage("ui/back");

        // Text area is 154x162, centered horizontally and raised 8 pixels above the vertical
        // center so it fits inside the frame image.
        helpText = new TextPager("/help.txt", (GameUtil.screenWidth >> 1) - 77, (GameUtil.screenHeight >> 1) - 81 - 8, 154, 162);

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
                g.drawImage(frameImage, GameUtil.screenWidth >> 1, 0, Graphics.TOP | Graphics.HCENTER);
                // draw help title
                g.drawImage(helpImage, GameUtil.screenWidth >> 1, 0, Graphics.TOP | Graphics.HCENTER);
                // set font
                g.setFont(GameUtil.font);
                // text color
                g.setColor(0);
                // Paging
                helpText.paint(g);

                // draw back menu
                g.drawImage(backImage, GameUtil.screenWidth, GameUtil.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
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
                    // Both the number keys and the -1/-2 codes go to the pager, which tells up
                    // from down by the key code.
                    case Canvas.KEY_NUM8:
                    case -2: // down
                    case Canvas.KEY_NUM2:
                    case -1: // up
                        helpText.scroll(keyCode);
                        break;
                    case -7: //Press "Back" to return
                        // Same back routing by mode as the high score screen: 3 and 13 to the game
                        // menu, 2 to the main menu, 12 to the challenge menu.
                        switch (GameUtil.frameRate) {
                            case 3:
                            case 13:
                                midlet.showGameMenu();
                                break;
                            case 2:
                                midlet.showMainMenu();
                                break;
                            case 12:
                                midlet.showGameMenu();
                                break;
                            default:
                                break;
                        }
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
     * Only the first call toggles the transition; later calls while in state 1 would otherwise
     * toggle it back.
     */
    public final void hideNotify() {
        if (state != 1) { // check normal state
            previousState = state;   // store previous state
            state = 1;                 // enter transition state
            midlet.canvas.togglePause();
        }
    }
}
