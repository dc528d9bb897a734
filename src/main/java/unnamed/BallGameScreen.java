/*
 * Runs a ball-dodging round in which the player, driven by PlayerController, walks along the
 * ground while balls enter from above the screen centre and bounce between the player's height and
 * the screen edges. The constructor sizes and tunes the ball pool from two-digit values read by
 * mapKey. Each frame, update releases, moves and collision-tests the balls, and draw paints them
 * and advances their animation frames. Touching an active ball sets panel.failed, which
 * ResultScreen reads as a loss.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lau.main.Midlet;
import lau.main.GameCanvas;

/**
 * Ball dodging minigame
 * */
public final class BallGameScreen implements Scene {
    private Midlet midlet; // midlet reference
    private Image bgImage; // background image
    private PlayerController panel; // panel to control
    private ArrowSprite[] balls; // falling ball object array
    private Image ballImage; // falling ball image
    /**
     * 0 runs the round; 1 shows the pause overlay until a key is pressed.
     */
    private int state; // current state
    /**
     * Frames since the last ball was released; it stays at 20 without counting further while no
     * inactive ball is left.
     */
    private int timer = 0; // timer

    public BallGameScreen(Midlet midlet) {
        this.midlet = midlet;
        // load background image
        bgImage = GameUtil.loadImage("duobiqiu/bg");

        // create top panel
        panel = new PlayerController(midlet);
        // The GameUtil movement flags are shared globals, cleared here so a held direction or jump
        // from before this screen does not carry over.
        panel.walkMode = true; // enable ground
        GameUtil.jumping = false;
        GameUtil.airborne = false;
        GameUtil.movingLeft = false;
        GameUtil.movingRight = false;

        // load ball image
        ballImage = GameUtil.loadImage("duobiqiu/ball");
        // init ball object
        balls = new ArrowSprite[mapKey(1) + mapKey(2)];
        // The pool holds mapKey(1) fast balls using animation 1, followed by mapKey(2) slower ones
        // using animation 0; for example, counts of 4 and 3 give 7 balls, with indices 0 to 3
        // fast.
        for (int i = 0; i < balls.length; ++i) {
            balls[i] = new ArrowSprite("/duobiqiu/ball.sprite", ballImage);
            if (i < mapKey(1)) {
                balls[i].setAnimation((byte) 1);
                balls[i].speedX = GameUtil.randomInt(5, 7); // Random speed
                // Starting phase at maxPhase makes the first fall run at full vertical speed.
                balls[i].phase = mapKey(3);
                balls[i].maxPhase = mapKey(3);
            } else {
                balls[i].setAnimation((byte) 0);
                balls[i].speedX = GameUtil.randomInt(3, 5); // Random speed
                balls[i].phase = mapKey(4);
                balls[i].maxPhase = mapKey(4);
            }
            // Centred horizontally and placed one ball-height above the top, so each ball enters
            // from off screen.
            balls[i].setPosition(GameUtil.screenWidth >> 1, -balls[i].getHeight()); // Set initial coordinates
            balls[i].setActive(false); // Deactivate
        }
        state = 0; // entrance
    }

    public final void keyPressed(int keyCode) {
        switch (state) {
            case 0: // running
                panel.keyPressed(keyCode); // forward to panel
                break;
            case 1: // transition
                // In state 1 any key ends the pause and resumes, and that key is not passed to the
                // panel.
                midlet.canvas.togglePause(); // end transition
                state = 0; // enter running state
                break;
        }
    }

    public final void keyReleased(int key) {
        switch (state) {
            case 0: // running state
                panel.keyReleased(key); // forward to base panel
                break;
        }
    }

    /**
     * draw
     * */
    public final void draw(Graphics g) {
        switch (state) {
            case 0: {
                // clear background
                g.setColor(0);
                g.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);

                // draw background
                g.drawImage(bgImage, GameUtil.screenWidth >> 1, GameUtil.screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);

                // repaint panel
                panel.paint(g);

                for (int i = 0; i < balls.length; ++i) {
                    if (balls[i].isActive()) {
                        // Animation frames advance here in draw rather than in update, so they
                        // step once per paint.
                        balls[i].nextFrame();
                        balls[i].paint(g);
                    }
                }
                break;
            }
            case 1:
                GameCanvas.drawPauseOverlay(g); // draw transition frame
                break;
        }
    }

    /**
     * Returns this frame's vertical step. While falling, phase grows by one up to maxPhase; while
     * rising, it shrinks by one to 0, and a call at 0 ends the rise. With maxPhase 3, after
     * landing a ball moves up 2, 1, 0, 0, then down 1, 2, 3, 3.
     */
    private int stepBall(int idx) {
        if (balls[idx].reversing == false) {
            if (balls[idx].phase < balls[idx].maxPhase) {
                ++balls[idx].phase;
            }
        } else {
            if (balls[idx].phase > 0) {
                --balls[idx].phase;
            } else {
                balls[idx].reversing = false;
            }
        }
        return balls[idx].phase;
    }

    /**
     * update
     * */
    public final void update() {
        switch (state) {
            case 0:
                panel.update(); // update panel
                BallGameScreen self = this;
                // Only the first inactive ball is released, at most one per 20 frames.
                if (self.timer == 20) {  // release a ball every 20 frames
                    // get first inactive ball and activate it
                    for (int i = 0; i < self.balls.length; ++i) {
                        if (!self.balls[i].isActive()) {    // found an inactive ball
                            self.balls[i].setActive(true);  // activate it
                            self.timer = 0;
                            break;
                        }
                    }
                } else {
                    self.timer++;
                }
                for (int i = 0; i < self.balls.length; ++i) { // batch control ball
                    if (self.balls[i].isActive()) {
                        if (self.balls[i].reversing == false) {
                            self.balls[i].move(self.balls[i].speedX, stepBall(i));
                            // getY is treated as the ball's centre, so the bottom edge is Y plus
                            // half the height. Reaching the player sprite's Y turns the ball
                            // upward at full speed.
                            if (self.balls[i].getY() + (self.balls[i].getHeight() >> 1) >= self.panel.sprite.getY()) {
                                self.balls[i].reversing = true;
                                self.balls[i].phase = self.balls[i].maxPhase;
                            }
                        } else {
                            self.balls[i].move(self.balls[i].speedX, -stepBall(i));
                        }
                        // Bounce off the left and right screen edges
                        if (self.balls[i].getX() - (self.balls[i].getWidth() >> 1) <= 0 ||
                                self.balls[i].getX() + (self.balls[i].getWidth() >> 1) >= GameUtil.screenWidth) {
                            self.balls[i].speedX = -self.balls[i].speedX;   // Reverse the horizontal speed
                        }
                    }
                }

                // collision test
                for (int i = 0; i < self.balls.length; ++i) {
                    // Collisions stop counting once the player's health reaches 0, and balls with
                    // health 0 or less never count.
                    if (self.balls[i].isActive() && self.panel.sprite.getHealth() > 0) {
                        if (self.balls[i].getHealth() <= 0) {   // Invalid ball
                            continue;
                        }
                        if (ArrowSprite.collides(self.panel.sprite, (byte) 0, self.balls[i], (byte) 0)) {
                            self.panel.failed = true;
                        }
                    }
                }
                break;
        }
    }

    /**
     * Reads the first two characters of GameUtil.labels[index] as decimal digits, so "12" gives
     * 1*10+2 = 12. A non-digit makes Integer.parseInt throw NumberFormatException, and a label
     * shorter than two characters makes charAt throw.
     */
    public final int mapKey(int index) {
        return Integer.parseInt(String.valueOf(GameUtil.labels[index].charAt(0))) * 10 +
                Integer.parseInt(String.valueOf(GameUtil.labels[index].charAt(1)));
    }

    /**
     * Callers such as ResultScreen read this controller's cleared and failed flags to decide the
     * round's result.
     */
    public final PlayerController getPlayer() {
        return panel;
    }
}
