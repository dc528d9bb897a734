package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lau.main.Midlet;
import lau.main.GameCanvas;

/**
 * Minigame where fruit falls in lanes; catching good fruit counts toward a target read from the
 * level labels, and touching falling (bad) fruit pauses the panel.
 */
public final class FruitGameScreen implements Scene {
    /**
     * The four sprite states are set in the constructor and compared against the fruit sprite's
     * state byte, so their values must match the sprite file's states.
     */
    private byte STATE_IDLE;    // idle state
    private byte STATE_FALLING; // falling state
    private byte STATE_MISSED;  // missed state
    private byte STATE_CAUGHT;  // grabbed state
    private Midlet midlet; // midlet

    private Image bgImage; // background image
    private Image numberImage;
    private Image winImage;

    private Image fruitImage; // fruit
    private ArrowSprite[] sprites; // fruit sprites

    private int columnWidth; // column width
    private int lane; // lane
    private int lastLane; // last lane
    private PlayerController panel; // panel
    private int targetCount; // caught target count

    private int caughtCount; // caught count
    private int state; // current state
    private boolean dropping; // dropping
    private int timer; // timer

    public FruitGameScreen(Midlet midlet) {
        STATE_IDLE = 0;     // idle
        STATE_FALLING = 1;  // falling
        STATE_MISSED = 2;  // missed
        STATE_CAUGHT = 3;  // grabbed
        // build screen objects
        lane = 1;
        lastLane = -1; // no lane yet
        caughtCount = 0;
        dropping = false;

        // store midlet
        this.midlet = midlet;
        // load background image
        bgImage = GameUtil.loadImage("jieshuiguo/bg");

        // load fruit images
        fruitImage = GameUtil.loadImage("jieshuiguo/jieshuiguo");
        // create 10 fruits
        sprites = new ArrowSprite[10];
        for (int i = 0; i < sprites.length; ++i) {
            sprites[i] = new ArrowSprite("/jieshuiguo/jieshuiguo.sprite", fruitImage);
            sprites[i].setActive(false); // deactivate objects
        }

        // Splits the screen into 12 columns; lanes 1 to 11 keep fruit off both edges, e.g. a
        // 240-wide screen gives 20-pixel columns.
        columnWidth = GameUtil.screenWidth / 12;

        // create control panel
        // pass midlet & create basic panel
        panel = new PlayerController(midlet);
        panel.walkMode = true; // enable ground
        GameUtil.movingLeft = false;
        GameUtil.movingRight = false;
        // Catch target comes from label 1; reaching it sets panel.cleared, which the result screen
        // reads as a win.
        targetCount = mapKey(1);
        winImage = GameUtil.loadImage("base/sheng");
        numberImage = GameUtil.loadImage("base/num");
        caughtCount = 0;
        state = 0; // enter running state
    }

    public final void keyPressed(int keyCode) {
        switch (state) {
        case 0: // running state
            panel.keyPressed(keyCode); // forward to panel
            break;
        case 1: // transition state
            midlet.canvas.togglePause(); // end transition, entering running state
            state = 0;
            break;
        default:
            break;
        }
    }

    public final void keyReleased(int key) {
        switch (state) {
        case 0: // running state
            panel.keyReleased(key); // forward to base panel
            break;
        default:
            break;
        }
    }

    public final void draw(Graphics g) {
        switch (state) {
        case 0: { // running state
            // clear background
            g.setColor(0x000000); // black
            g.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);

            // draw background
            g.drawImage(bgImage, GameUtil.screenWidth >> 1, GameUtil.screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);

            // repaint panel
            panel.paint(g);

            // process fruit sprites
            for (int i = 0; i < sprites.length; ++i) {
                sprites[i].nextFrame();
                sprites[i].paint(g);
                // Caught or missed fruit plays its state animation once and is freed only on the
                // last frame, so its slot can be reused.
                if ((sprites[i].getAnimation() == STATE_MISSED || sprites[i].getAnimation() == STATE_CAUGHT) &&
                        sprites[i].getFrame() == sprites[i].getFrameCount() - 1) {
                    sprites[i].setActive(false);
                }
            }
            // draw caughtCount
            drawNumber(g, caughtCount, 0, midlet.screen.lifeImage.getHeight() + 5, numberImage.getWidth(), midlet.screen.digitHeight, numberImage);
            // Layout is the caught count, then the win image, then the target, each 5 pixels
            // apart; the count field is two digit widths wide.
            g.drawImage(winImage, (numberImage.getWidth() << 1) + 5, midlet.screen.lifeImage.getHeight() + 5, Graphics.TOP | Graphics.LEFT);
            drawNumber(g, targetCount, (numberImage.getWidth() << 1) + 5 + winImage.getWidth() + 5, midlet.screen.lifeImage.getHeight() + 5, numberImage.getWidth(), midlet.screen.digitHeight, numberImage);
            break;
        }
        case 1: // transition state
            GameCanvas.drawPauseOverlay(g); // show transition frame
            break;
        default:
            break;
        }
    }

    public final void update() {
        switch (state) {
        case 0: // running state
            panel.update(); // update base panel

            // create fruit
            if (GameUtil.frameRate == 3 || GameUtil.frameRate == 13) {
                // Spawn interval in frames comes from label 3; the timer resets only after a spawn
                // attempt passes the lane check.
                if (timer == mapKey(3)) {
                    // select a new lane
                    lane = GameUtil.randomInt(1, 11);
                    // Repeating the previous lane skips this spawn and leaves the timer at the
                    // interval, so a new lane is rolled next frame.
                    if (lane == lastLane) {
                        break;
                    }
                    else {
                        lastLane = lane;
                    }
                    // Label 2 is the percent chance, from 0 to 99, that the fruit is a falling
                    // (bad) one instead of a catchable one.
                    if (GameUtil.randomInt(0, 100) < mapKey(2)) {
                        dropping = true;
                    } else {
                        dropping = false;
                    }
                    // select free fruit
                    for (int i = 0; i < sprites.length; ++i) {
                        if (!sprites[i].isActive()) {
                            // enable fruit
                            if (dropping == true) {
                                sprites[i].setAnimation(STATE_FALLING); // enter falling state
                            } else {
                                sprites[i].setAnimation(STATE_IDLE); // enter idle state
                            }
                            sprites[i].setPosition(lane * columnWidth, -2); // above the screen
                            sprites[i].setActive(true);
                            break;
                        }
                    }
                    timer = 0;
                } else {
                    timer++;
                }
            }

            // update fruit sprite position
            for (int i = 0; i < sprites.length; ++i) {
                if (sprites[i].isActive() == true) {
                    if (sprites[i].getAnimation() == STATE_FALLING) {
                        // Falling fruit moves at the label 5 speed and idle fruit at the label 4
                        // speed, in pixels per frame.
                        sprites[i].move(0, mapKey(5));
                    } else if (sprites[i].getAnimation() == STATE_IDLE) {
                        sprites[i].move(0, mapKey(4));
                    }
                    // collision test
                    if (sprites[i].getAnimation() != STATE_MISSED && sprites[i].getAnimation() != STATE_CAUGHT &&
                            panel.sprite.getHealth() > 0) { // player still alive
                        // collision detection
                        if (ArrowSprite.collides(sprites[i], (byte) 0, panel.sprite, (byte) 0)) {
                            // Catchable fruit counts once and then leaves the collision test by
                            // turning to CAUGHT; a falling fruit vanishes at once and sets
                            // panel.hurt.
                            if (sprites[i].getAnimation() == STATE_IDLE) {
                                sprites[i].setAnimation(STATE_CAUGHT); // enter grabbed state

                                // increase grabbed count
                                caughtCount++;
                                // Equality check: the target fires exactly once, on the catch that
                                // reaches it.
                                if (targetCount == caughtCount) {
                                    panel.cleared = true; // target reached
                                }
                            } else {
                                sprites[i].setActive(false); // deactivate sprite
                                panel.hurt = true;
                            }
                        }
                        // reached the bottom of the screen
                        else if (sprites[i].getY() >= GameUtil.screenHeight - 15) {
                            sprites[i].setAnimation(STATE_MISSED); // set missed state animation
                        }
                    }
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * Parses the two-digit number at the start of the label at the given index
     * */
    public final int mapKey(int index) {
        return Integer.parseInt(String.valueOf(GameUtil.labels[index].charAt(0))) * 10 +
                Integer.parseInt(String.valueOf(GameUtil.labels[index].charAt(1)));
    }

    public final PlayerController getPlayer() {
        return panel;
    }

    // draw numbers
    private static void drawNumber(Graphics g, int n, int x, int y, int w, int h, Image image) {
        String number = String.valueOf(n);
        for (int i = 0; i < number.length(); i++) {
            int num = Integer.parseInt(number.substring(i, i + 1));
            // Digits step about 13 pixels apart ((1+i*27)/2 gives 0, 14, 27), whatever w is.
            g.setClip((1 + i * 27) / 2 + x, y, w, h);
            g.drawImage(image, (1 + i * 27) / 2 + x, y - num * h, 0);
            // Clip is restored to the full screen after each digit so later drawing is not cut
            // off.
            g.setClip(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
        }
    }
}
