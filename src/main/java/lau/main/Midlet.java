/*
 * Builds the canvas, one shared high score screen and the splash, and switches what the canvas
 * shows through one show method per screen. Each show method builds a new screen object and hands
 * it to GameCanvas.setScreen, except showCurrentScreen, which puts back the panel kept in the
 * screen field. startApp displays the splash while that field is still set, and the canvas after
 * it has been cleared.
 */
package lau.main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.CartoonHelpScreen;
import unnamed.GameUtil;
import unnamed.GameWinScreen;
import unnamed.HelpScreen;
import unnamed.HighScoreScreen;
import unnamed.HudPanel;
import unnamed.InfoScreen;
import unnamed.LoadingScreen;
import unnamed.MenuScreen;
import unnamed.ResultScreen;
import unnamed.ReturnConfirmScreen;
import unnamed.SettingsMenu;
import unnamed.OptionsScreen;
import unnamed.SplashScreen;
import unnamed.StatsScreen;

/**
 * Main MIDlet entry point; switches the canvas between screens.
 */
public class Midlet extends MIDlet {
    public GameCanvas canvas;
    private Display display;
    public HighScoreScreen highScoreScreen;
    /**
     * Kept panel that StartScreen paints behind its countdown and that showCurrentScreen
     * reinstalls; setScreen accepts it, so it is a Screen.
     */
    public HudPanel screen;
    /**
     * Set here and cleared by MenuScreen on its first paint.
     */
    public SplashScreen splashScreen;

    public Midlet() {
        splashScreen = null;
        this.display = Display.getDisplay(this);
        this.canvas = new GameCanvas(this);
        // Built once here, unlike the other screens, which are built anew on each show call.
        this.highScoreScreen = new HighScoreScreen(this);
        this.splashScreen = new SplashScreen(this);
    }

    protected void startApp() {
        // A resumed app goes back to the splash only while it is still set; once the menu has
        // painted, the canvas returns with its current screen.
        if (this.splashScreen != null) {
            this.display.setCurrent(this.splashScreen);
        } else {
            this.display.setCurrent(this.canvas);
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public final void showCurrentScreen() {
        this.canvas.setScreen(this.screen);
    }

    public final void showGameHelp(String clue) {
        this.canvas.setScreen(new CartoonHelpScreen(this, clue));
    }

    public final void showReadyScreen() {
        this.canvas.setScreen(new StartScreen(this));
    }

    public final void showLoading() {
        this.canvas.setScreen(new LoadingScreen(this));
    }

    public final void showStoryStage() {
        this.canvas.setScreen(new StatsScreen(this));
    }

    public final void showInfo() {
        this.canvas.setScreen(new InfoScreen(this));
    }

    public final void showGameWin() {
        this.canvas.setScreen(new GameWinScreen(this));
    }

    public final void showGameMenu() {
        this.canvas.setScreen(new SettingsMenu(this));
    }

    public final void showSettings() {
        this.canvas.setScreen(new OptionsScreen(this));
    }

    public final void showHelp() {
        this.canvas.setScreen(new HelpScreen(this));
    }

    public final void showReturnConfirm() {
        this.canvas.setScreen(new ReturnConfirmScreen(this));
    }

    public final void showMainMenu() {
        // The shared frameRate is set to 2 before the menu is built.
        GameUtil.frameRate = 2;
        this.canvas.setScreen(new MenuScreen(this));
    }

    public final void showResult() {
        this.canvas.setScreen(new ResultScreen(this));
    }

    /**
     * Reports a failed game load on the console; the loading screen goes on with its next step.
     */
    public final void onError() {
        System.out.println("------------LOAD ERROR--");
    }
}
