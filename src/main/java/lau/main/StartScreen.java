/*
 * Shows a ready screen before a mini-game: the kept panel from Midlet is drawn as the backdrop
 * with a state sprite, an animated help sprite and a menu bar. Key -7 opens help for the chosen
 * game, -6 opens the game menu, and fire or 5 starts a countdown that update advances and paint
 * draws from a three-frame strip. When the strip runs out the kept panel is put back on the
 * canvas. hideNotify switches to state 1, a pause overlay that any key leaves.
 */
package lau.main;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.ArrowSprite;
import unnamed.GameUtil;

public final class StartScreen implements Screen
{

    public StartScreen(Midlet midlet)
    {
        // state 0 is the ready view and 1 the pause overlay; subState 0 waits for input, 1 counts
        // down and 2 hands over to the kept panel.
        state = 0;
        subState = 0;
        // tick starts at 1, so the first step of offset comes after 19 updates.
        tick = 1;
        offset = 0;
        this.midlet = midlet;
        stateSprite = new ArrowSprite("/base/state.sprite", "/base/state.png");
        stateSprite.setPosition(GameUtil.screenWidth>>1, GameUtil.screenHeight>>1);
        logoImage = GameUtil.loadImage("base/321");
        // The image holds three equal frames side by side; logoWidth is one frame, 30 px for a 90
        // px image.
        logoWidth = logoImage.getWidth() / 3;
        helpSprite = new ArrowSprite("/base/help.sprite", "/base/help.png");
        helpSprite.setPosition(GameUtil.screenWidth, GameUtil.screenHeight);
        menuImage = GameUtil.loadImage("ui/menu");
        state = 0;
    }

    public void keyPressed(int keyCode)
    {
        switch(state)
        {
        case 0:
            if(subState == 0)
            {
                switch(keyCode)
                {
                // Builds the help clue for the chosen game. With screenId 13 the game is
                // scoreTable[row][index], the row capped at 4 as in the level load, otherwise
                // menuLabels[count]. An unmatched label leaves clue empty.
                case -7: 
                    String clue = "";
                    int row = GameUtil.level >= 5 ? 4 : GameUtil.level;
                    if(GameUtil.screenId == 13)
                    {
                        if(GameUtil.menuLabels[GameUtil.scoreTable[row][GameUtil.index]].equals("接水果"))
                        {
                            clue = "jieshuiguo";
                        } else
                        if(GameUtil.menuLabels[GameUtil.scoreTable[row][GameUtil.index]].equals("躲避球"))
                        {
                            clue = "duobiqiu";
                        } else
                        if(GameUtil.menuLabels[GameUtil.scoreTable[row][GameUtil.index]].equals("躲避球2"))
                        {
                            clue = "duobiqiu";
                        } else
                        if(GameUtil.menuLabels[GameUtil.scoreTable[row][GameUtil.index]].equals("劲舞团"))
                        {
                            clue = "jinwutuan";
                        } else
                        if(GameUtil.menuLabels[GameUtil.scoreTable[row][GameUtil.index]].equals("上跳2"))
                        {
                            clue = "shangtiao";
                        } else
                        if(GameUtil.menuLabels[GameUtil.scoreTable[row][GameUtil.index]].equals("上跳"))
                        {
                            clue = "shangtiao";
                        }
                    } else
                    if(GameUtil.menuLabels[GameUtil.count].equals("接水果"))
                    {
                        clue = "jieshuiguo";
                    } else
                    if(GameUtil.menuLabels[GameUtil.count].equals("躲避球"))
                    {
                        clue = "duobiqiu";
                    } else
                    if(GameUtil.menuLabels[GameUtil.count].equals("躲避球2"))
                    {
                        clue = "duobiqiu";
                    } else
                    if(GameUtil.menuLabels[GameUtil.count].equals("劲舞团"))
                    {
                        clue = "jinwutuan";
                    } else
                    if(GameUtil.menuLabels[GameUtil.count].equals("上跳2"))
                    {
                        clue = "shangtiao";
                    } else
                    if(GameUtil.menuLabels[GameUtil.count].equals("上跳"))
                    {
                        clue = "shangtiao";
                    }
                    midlet.showGameHelp(clue);
                    break;

                case -6: 
                    midlet.showGameMenu();
                    break;

                case -5: 
                case 53: // '5'
                    GameUtil.frameRate = GameUtil.screenId;
                    // subState 1 starts the countdown that update drives and paint draws.
                    subState = 1;
                    break;
                }
            }
            break;

        case 1:
            // Any key leaves the pause: the music comes back if it was on, and the state saved by
            // hideNotify returns.
            midlet.canvas.togglePause();
            state = returnState;
            break;
        }
    }

    public void keyReleased(int i)
    {
    }

    public void paint(Graphics g)
    {
        // clipX and clipY place a one-frame window in the centre of the screen.
        int clipX = (GameUtil.screenWidth >> 1) - (logoWidth >> 1);
        int clipY = (GameUtil.screenHeight >> 1) - (logoImage.getHeight() >> 1);
        switch(state)
        {
        case 0:
            // The kept panel is painted first in every ready sub-state, so the sprites and strip
            // overlay it.
            midlet.screen.paint(g);
            switch(subState)
            {
            case 0:
                stateSprite.paint(g);
                // The full-screen clip is restored before the help sprite and the menu bar, which
                // anchor 36 puts at the bottom-left corner.
                g.setClip(0,0,GameUtil.screenWidth,GameUtil.screenHeight);
                helpSprite.nextFrame();
                helpSprite.paint(g);
                g.drawImage(menuImage, 0, GameUtil.screenHeight, 36);
                break;

            case 2:
                // Swapping here ends this screen; from the next frame the canvas paints the kept
                // panel itself.
                midlet.showCurrentScreen();
                break;

            case 1:
                // Reaching offset -3 sets subState 2, and the next paint shows the stored panel.
                if(offset == -3)
                {
                    subState = 2;
                }
                g.setClip(clipX, clipY, logoWidth, logoImage.getHeight());
                // With anchor 3 the strip is centred at centre x + logoWidth + offset * logoWidth,
                // so the window shows frame 0, 1, 2 for offset 0, -1, -2. Example: a 90 px strip
                // on a 176 px screen gives logoWidth 30 and a window from 73 to 103; at offset 0
                // the strip spans 73 to 163, so its first 30 px show.
                g.drawImage(logoImage, (GameUtil.screenWidth >> 1) + logoWidth + offset * logoWidth, GameUtil.screenHeight >> 1, 3);
                break;
            }
            break;

        case 1:
            GameCanvas.drawPauseOverlay(g);
            break;
        }
    }

    public void update()
    {
        switch(state)
        {
        case 0:
            if(subState == 1)
            {
                tick++;
                // countdown strip: advance one frame every 20 ticks, not every paint, so an extra
                // repaint skips no frame; offset steps -1, -2, -3 at ticks 20, 40, 60.
                if(tick % 20 == 0)
                {
                    if(offset > -3)
                    {
                        offset--;
                    }
                }
            }
            break;

        case 1:
            break;
        }
    }

    public void hideNotify()
    {
        // Pausing only from a non-pause state keeps the saved state from being overwritten with 1
        // and the music from being toggled twice.
        if(state != 1)
        {
            returnState = state;
            state = 1;
            midlet.canvas.togglePause();
        }
    }

    private Midlet midlet;
    private int state;
    private int returnState;
    private int subState;
    private ArrowSprite stateSprite;
    private ArrowSprite helpSprite;
    private Image menuImage;
    private Image logoImage;
    private int logoWidth;
    private int tick;
    /**
     * Strip position in frames, from 0 down to -3.
     */
    private int offset;
}
