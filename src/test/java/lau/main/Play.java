/*
 * Plays the game on the HUD panel to a win or a loss through the host's keys. Each frame, play
 * picks a player by the scene's class name, and that player reads sprite fields by reflection and
 * presses keys. Steering keeps one direction key held, tracked in held, and play releases it
 * before waiting for the result. The ball and jump players predict motion by repeating the scene's
 * movement rules in local copies, so those copies must change whenever the games' rules change.
 */
package lau.main;

import static lau.main.Host.get;
import static lau.main.Host.getInt;
import static lau.main.Host.is;

/**
 * Plays the game shown on the HUD panel to a win or a loss through the host's keys, reading the
 * sprites' positions as a player reads the screen.
 */
final class Play {
    private final Host host;
    /**
     * Key code currently held down, or 0 for none.
     */
    private int held;

    Play(Host host) {
        this.host = host;
    }

    Object scene() {
        return get(host.screen(), "scene");
    }

    Object player() {
        return Host.fieldOfType(scene(), "unnamed.PlayerController");
    }

    static int animation(Object sprite) {
        return ((Number) get(sprite, "animation")).intValue();
    }

    /** Plays until the result screen shows; returns the result's state (1 won, 2 lost). */
    int play(boolean win) {
        host.waitFor("HudPanel");
        String game = scene().getClass().getName().replaceAll(".*\\.", "");
        // Gives up after 3000 frames if the HUD panel is still showing.
        for (int i = 0; i < 3000 && host.screenName().equals("HudPanel"); i++) {
            if (game.equals("FruitGameScreen")) {
                fruit(win);
            } else if (game.equals("BallGameScreen")) {
                ball(win);
            } else if (game.equals("ArrowPuzzleScene")) {
                arrow(win);
            } else {
                jump(win);
            }
            host.frames(1);
        }
        steer(0);
        host.waitFor("ResultScreen");
        return animation(get(host.screen(), "stateSprite"));
    }

    /** Holds the direction key toward dx, or none when near. */
    private void steer(int dx) {
        // Dead zone of 3 pixels: dx 5 holds RIGHT, while dx -2 holds nothing.
        int want = dx > 3 ? Host.RIGHT : dx < -3 ? Host.LEFT : 0;
        if (want != held && held != 0) {
            host.up(held);
        }
        // The wanted key is sent as pressed on every call; a held key is released only when the
        // wanted key changes.
        if (want != 0) {
            host.down(want);
        }
        held = want;
    }

    private void fruit(boolean win) {
        Object[] fruit = (Object[]) get(scene(), "sprites");
        int boyX = getInt(get(player(), "sprite"), "x");
        if (win) {
            // under the lowest good fruit
            int goal = boyX, lowest = -100;
            for (int i = 0; i < fruit.length; i++) {
                // Animation 0 is taken as a good fruit, and the largest y is the one closest to
                // the ground.
                if (is(fruit[i], "active") && animation(fruit[i]) == 0 && getInt(fruit[i], "y") > lowest) {
                    lowest = getInt(fruit[i], "y");
                    goal = getInt(fruit[i], "x");
                }
            }
            steer(goal - boyX);
            return;
        }
        // away from every good fruit that is coming down
        int goal = boyX, fewest = Integer.MAX_VALUE;
        // Tries each x from 8 to 164 in steps of 4. The cost is distance divided by 8, plus 1000
        // for each good fruit below y 60 within 22 pixels. A candidate 40 pixels away with no
        // fruit costs 5.
        for (int x = 8; x <= 164; x += 4) {
            int threat = Math.abs(x - boyX) / 8;
            for (int i = 0; i < fruit.length; i++) {
                if (is(fruit[i], "active") && animation(fruit[i]) == 0 && getInt(fruit[i], "y") > 60
                        && Math.abs(getInt(fruit[i], "x") - x) < 22) {
                    threat += 1000;
                }
            }
            if (threat < fewest) {
                fewest = threat;
                goal = x;
            }
        }
        steer(goal - boyX);
    }

    /** Where a falling ball comes down to the boy's feet, by the ball's own rules. */
    private static int landing(Object ball, int floor) {
        int x = getInt(ball, "x"), y = getInt(ball, "y"), phase = getInt(ball, "phase");
        int speedX = getInt(ball, "speedX");
        // Steps until the ball's lower edge, y + 8, reaches the floor, capped at 200 steps. The
        // fall speed phase grows by 1 up to maxPhase, and the ball bounces off the walls at 0 and
        // 176.
        for (int i = 0; i < 200 && y + 8 < floor; i++) {
            if (phase < getInt(ball, "maxPhase")) {
                phase++;
            }
            x += speedX;
            y += phase;
            if (x - 8 <= 0 || x + 8 >= 176) {
                speedX = -speedX;
            }
        }
        return x;
    }

    private void ball(boolean win) {
        Object[] balls = (Object[]) get(scene(), "balls");
        Object boy = get(player(), "sprite");
        int boyX = getInt(boy, "x");
        int goal = boyX;
        for (int i = 0; i < balls.length; i++) {
            // Reversing balls are not predicted.
            if (!is(balls[i], "active") || is(balls[i], "reversing")) {
                continue;
            }
            int land = landing(balls[i], getInt(boy, "y"));
            if (!win) {
                // To lose, the player heads to the landing point, and the last ball checked wins
                // out.
                goal = land;
            } else if (Math.abs(land - boyX) < 45) {
                // A ball landing within 45 pixels sends the boy 60 pixels past it on the right
                // when it lands left of him with room before 164, or when there is no room on the
                // left; otherwise he goes 60 to its left.
                goal = land < boyX && land + 60 < 164 || land - 60 < 12 ? land + 60 : land - 60;
            }
        }
        steer(goal - boyX);
    }

    private void arrow(boolean win) {
        Object[] arrows = (Object[]) get(scene(), "arrows");
        int active = getInt(scene(), "activeIndex");
        if (active >= 0 && animation(arrows[active]) > 8) {
            int[] keys = {Host.UP, Host.DOWN, Host.LEFT, Host.RIGHT};
            // Animations 9 to 12 light UP, DOWN, LEFT and RIGHT. A loss presses the next key in
            // that order, so lit 3 (RIGHT) gives UP.
            int lit = animation(arrows[active]) - 9;
            host.press(keys[win ? lit : (lit + 1) % 4]);
        }
    }

    private void jump(boolean win) {
        Object scene = scene();
        Object[] pads = (Object[]) get(scene, "pads");
        int next = getInt(scene, "padIndex");
        // Acts only while the boy is standing and a pad remains.
        if (is(scene, "jumping") || is(scene, "landing") || next >= pads.length) {
            return;
        }
        // where the next pad will be while the boy comes down to it, by the pads' own rules
        int x = getInt(pads[next], "x"), direction = getInt(pads[next], "direction");
        int speed = getInt(pads[next], "speed"), boyX = getInt(get(player(), "sprite"), "x");
        boolean lands = true, misses = true;
        // Repeats the pad's motion for 23 frames. It moves left while x is at least 14 and right
        // while x is at most 122 (176 - 14 - 40), and a turning frame does not move.
        for (int t = 1; t <= 23; t++) {
            if (direction == 0) {
                if (x >= 14) {
                    x -= speed;
                } else {
                    direction = 1;
                }
            } else if (x <= 176 - 14 - 40) {
                x += speed;
            } else {
                direction = 0;
            }
            // the boy's feet (20 wide) come down to the pad's level between frames 11 and 21
            if (t >= 11 && t <= 21) {
                // The pad's centre, x + 20, must stay within 27 pixels of the boy throughout
                // frames 11 to 21.
                lands &= Math.abs(x + 20 - boyX) < 27;
            }
            if (t >= 9) {
                // To miss, the pad must stay more than 33 pixels away from frame 9 on.
                misses &= Math.abs(x + 20 - boyX) > 33;
            }
        }
        // When the prediction does not fit, the jump waits for a later frame.
        if (win ? lands : misses) {
            host.press(Host.SELECT);
        }
    }
}
