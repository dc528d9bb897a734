/*
 * Plays each story game, found by how many wins lead to it, once to a win and once to a loss.
 * After the win, count has gone up by one and lives stand at 4. Replaying the same stage and
 * losing leaves count where it was and drops lives to 3.
 */
package lau.main;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Each game played from its story stage to a win and to a loss, with the result's counters. */
public class GamesTest {

    private static void winsAndLoses(int count, String game) {
        Host host = Host.start(false);
        Play play = new Play(host);
        host.story(count);
        assertEquals(game, play.scene().getClass().getName());
        assertEquals("won", 1, play.play(true));
        assertEquals(count + 1, host.utilInt("count"));
        assertEquals(4, host.utilInt("lives"));
        // SELECT leaves the result screen, so story can set count again on the stage card.
        host.press(Host.SELECT);
        host.story(count);
        assertEquals("lost", 2, play.play(false));
        assertEquals(count, host.utilInt("count"));
        assertEquals(3, host.utilInt("lives"));
    }

    @Test
    public void fruitCatchingTheTargetWinsAndTheTimeOutLoses() {
        winsAndLoses(0, "unnamed.FruitGameScreen");
    }

    @Test
    public void ballLastingOutTheTimeWinsAndAHitLoses() {
        winsAndLoses(1, "unnamed.BallGameScreen");
    }

    @Test
    public void arrowsAnsweredAllWinAndAWrongKeyLoses() {
        winsAndLoses(2, "unnamed.ArrowPuzzleScene");
    }

    @Test
    public void jumpReachingTheTopPadWinsAndMissingAPadLoses() {
        winsAndLoses(3, "unnamed.JumpGame");
    }
}
