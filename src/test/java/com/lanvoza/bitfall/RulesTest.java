/*
 * Tests the game rules outside a running game, building each piece directly on a 720x1280 frame
 * and with 64 as the size where the constructors take one. Covered are spike counts by score,
 * where bitmap spikes are drawn against where they hit, and circle placement and fade-in.
 * Particles, timers and the screen fade, button hit tests, colour indexes and the shape and text
 * helpers are checked too. Many checks read private or static fields by name through
 * ReflectionHelpers, so renaming one in the game breaks them. Static state such as Player.score
 * and the pick-up position is shared, so each test sets what it relies on.
 */
package com.lanvoza.bitfall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;

import com.lanvoza.bitfall.Game.ExplosionParticle;
import com.lanvoza.bitfall.Game.OpponentManager;
import com.lanvoza.bitfall.Game.PickUpManager;
import com.lanvoza.bitfall.Game.Player;
import com.lanvoza.bitfall.MainMenu.MenuElement;
import com.lanvoza.bitfall.Utilities.ColourManager;
import com.lanvoza.bitfall.Utilities.TextToBitmap;
import com.lanvoza.bitfall.Utilities.Timer;
import com.lanvoza.bitfall.Utilities.Utility;
import com.lanvoza.bitfall.Utilities.Vector2;
import com.lanvoza.bitfall.Utilities.Vector3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Random;

/** The game rules that the menu and the round rest on, on the 720x1280 frame where they need one. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Test
    public void sideSpikesComeInPairsAndMoreOfThemAsTheScoreGrows() {
        OpponentManager opponents = new OpponentManager(720, 1280, 64, 1.0, false, true);
        Player player = new Player(720, 1280, 64, 1.0, false, false, true, true, false);
        // Each row is a score and the number of left spike pairs expected at it; e.g. score 4
        // keeps 2 pairs, 5 gives 3, 34 keeps 5 and 35 gives 6.
        int[][] pairsByScore = {{0, 2}, {4, 2}, {5, 3}, {15, 4}, {25, 5}, {34, 5}, {35, 6}};
        for (int[] scoreAndPairs : pairsByScore) {
            Player.score = scoreAndPairs[0];
            // After these two updates, one moving left and one moving right at x 500, the left
            // column must reflect the current score.
            player.movementState = Player.MovementState.MovingLeft;
            opponents.update(player);
            player.movementState = Player.MovementState.MovingRight;
            player.x = 500;
            opponents.update(player);

            Object[] left = ReflectionHelpers.getStaticField(OpponentManager.class, "opponentLeft");
            int active = 0;
            for (int i = 0; i < left.length; i++) {
                boolean isActive = ReflectionHelpers.<Boolean>getField(left[i], "isActive");
                if (isActive) active++;
                // An odd index closes a pair, so it must be active exactly when the spike before
                // it is.
                if (i % 2 == 1) assertEquals("pair at " + (i - 1), isActive, ReflectionHelpers.getField(left[i - 1], "isActive"));
            }
            // Spikes are counted singly, so the expected count is twice the pairs, e.g. 12 at
            // score 35.
            assertEquals("score " + Player.score, 2 * scoreAndPairs[1], active);
        }
    }

    @Test
    public void bitmapSpikesAreDrawnOverWhereTheyHitAndHitAsTheyAreDrawn() {
        OpponentManager opponents = new OpponentManager(720, 1280, 64, 1.0, true, true);
        Player player = new Player(720, 1280, 64, 1.0, false, true, false, true, false);
        // Each case names a spike column, the movement state to update with and the player x to
        // use.
        Object[][] slides = {{"opponentLeft", Player.MovementState.MovingRight, 500}, {"opponentRight", Player.MovementState.MovingLeft, 200}};
        for (Object[] slide : slides) {
            Object[] column = ReflectionHelpers.getStaticField(OpponentManager.class, (String) slide[0]);
            player.movementState = (Player.MovementState) slide[1];
            player.x = (Integer) slide[2];
            opponents.update(player);
            // Checked after the moving update and again after a Centre update, so drawing and hit
            // box agree in both.
            assertDrawnOverTheirRects(slide[0] + " sliding", column);
            player.movementState = Player.MovementState.Centre;
            opponents.update(player);
            assertDrawnOverTheirRects(slide[0] + " resting", column);
        }

        // The first top spike, [100,128]-[164,192], points down: its corner beside the tip is
        // empty and its corner on the base is solid.
        player.x = 52;
        player.y = 176;
        player.dstRect = new Rect(52, 176, 116, 240);
        // The overlap is x 100 to 116 and y 176 to 192, the spike box's lower left corner, so the
        // box alone would hit; null means the check follows the spike's shape.
        assertNull(opponents.CollisionCheck(player));
        player.y = 80;
        player.dstRect = new Rect(52, 80, 116, 144);
        // Here the overlap is x 100 to 116 and y 128 to 144, the upper left corner on the spike's
        // base, which must hit.
        assertNotNull(opponents.CollisionCheck(player));
    }

    /**
     * Maps each spike's 64x64 bitmap bounds through its drawing matrix and requires the top left
     * corner to land within one pixel of its hit rect's.
     */
    private static void assertDrawnOverTheirRects(String what, Object[] spikes) {
        for (Object spike : spikes) {
            RectF drawn = new RectF(0, 0, 64, 64);
            ReflectionHelpers.<Matrix>getField(spike, "matrix").mapRect(drawn);
            Rect hit = ReflectionHelpers.getField(spike, "dstRect");
            assertEquals(what, hit.left, drawn.left, 1);
            assertEquals(what, hit.top, drawn.top, 1);
        }
    }

    @Test
    public void aBitmapCircleShowsOnceFadedIn() throws InterruptedException {
        PickUpManager pickUps = new PickUpManager(720, 1280, 64, true);
        // Waits 520 ms so the update sees the circle faded in before it is drawn.
        Thread.sleep(520);
        pickUps.update();
        Bitmap frame = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        pickUps.draw(new Canvas(frame));
        Vector2 position = ReflectionHelpers.getStaticField(PickUpManager.class, "position");
        // The frame starts fully transparent, 0, so a non-zero pixel at the circle's centre shows
        // it was drawn.
        assertNotEquals(0, frame.getPixel((int) position.x, (int) position.y));
    }

    @Test
    public void aNewCircleIsPlacedInsideTheFieldAndThreeSizesFromTheLast() {
        new PickUpManager(720, 1280, 64, false);
        // Seeds the static generator after one instance exists, so the placements below repeat
        // from run to run.
        ReflectionHelpers.<Random>getStaticField(PickUpManager.class, "rand").setSeed(7);
        PickUpManager pickUps = new PickUpManager(720, 1280, 64, false);
        // Starts far outside the field so the first placement passes the distance check.
        Vector2 last = new Vector2(-1000, -1000);
        for (int i = 0; i < 30; i++) {
            pickUps.Reset();
            Vector2 position = ReflectionHelpers.getStaticField(PickUpManager.class, "position");
            // The field is x in [168, 552) and y in [352, 928), symmetric about the centre: 168 +
            // 552 = 720 and 352 + 928 = 1280.
            assertTrue(position.x >= 168 && position.x < 552 && position.y >= 352 && position.y < 928);
            // Each new circle must be at least 3 * 64 = 192 pixels from the one before.
            assertTrue(position.distance(last) >= 3 * 64);
            // Copied so the next comparison uses this placement even if Reset changes the same
            // Vector2 in place.
            last = new Vector2(position.x, position.y);
        }
    }

    @Test
    public void aParticleDiesAtItsLifetimeAndBouncesOffTheEdges() {
        ExplosionParticle particle = new ExplosionParticle(0, 50, ExplosionParticle.Shape.Square, 0xFFFF0000, 3, 8, 6, true);
        double xv = ReflectionHelpers.getField(particle, "xv");
        particle.update(new Rect(0, 0, 100, 100));
        // Starting at x 0, one update in a 100x100 box must leave x at the negated velocity, the
        // mirror of x + xv about the edge at 0.
        assertEquals(-xv, ReflectionHelpers.<Float>getField(particle, "x"), 1e-4);
        particle.update();
        // The second update leaves the particle alive and the third ends it.
        assertTrue(particle.isAlive());
        particle.update();
        assertTrue(particle.isDead());
    }

    @Test
    public void timersAndTheScreenFadeComplete() throws InterruptedException {
        Timer once = new Timer(100, false);
        Timer looping = new Timer(100);
        // Neither timer fires before its 100 ms; both calls run because the first returns false.
        assertFalse(once.Update() || looping.Update());
        Thread.sleep(120);
        // After 120 ms both fire; the one-shot then reports 1.0 complete and keeps answering true,
        // while the looping one has started again and answers false.
        assertTrue(once.Update() && looping.Update());
        assertEquals(1f, once.PercentComplete(), 0f);
        assertTrue(once.Update());
        assertFalse(looping.Update());

        ScreenFade fade = new ScreenFade(10, 10);
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        fade.FadeOutInit();
        // The fade out is not done straight after FadeOutInit and is done after just over a
        // second, with the static state moved on to FadeIn.
        assertFalse(fade.Update());
        Thread.sleep(1050);
        fade.Render(canvas);
        assertTrue(fade.Update());
        assertEquals(ScreenFade.FadeState.FadeIn, ScreenFade.fadeState);
    }

    @Test
    public void aPressedButtonShrinksItsSquareButKeepsItsCircle() {
        MenuElement button = new MenuElement(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), 0.5, 0.5, 0.1, 1000, 1000);
        // Points are measured from 500,500, half of the 1000-pixel screen: 550,500 is 50 away and
        // inside the circle, while 537,537 is about 52.3 away and outside it.
        assertTrue(button.CollisionCheckCircle(550, 500));
        assertFalse(button.CollisionCheckCircle(537, 537));
        assertTrue(button.CollisionCheckSquare(545, 500));

        button.doShrink = true;
        // Four shrinking updates take 545,500, 45 pixels from the centre, out of the square, while
        // the circle test is unchanged.
        for (int i = 0; i < 4; i++) button.Update();
        assertFalse(button.CollisionCheckSquare(545, 500));
        assertTrue(button.CollisionCheckCircle(550, 500));

        button.doShrink = false;
        // Four updates with doShrink off bring the square back over 545,500.
        for (int i = 0; i < 4; i++) button.Update();
        assertTrue(button.CollisionCheckSquare(545, 500));
    }

    @Test
    public void coloursWrapAndUnknownOnesAreWhite() {
        // Index 4 wraps to 0 and 3 moves to 4; the unknown index 5 maps to -1, which as an ARGB
        // int is 0xFFFFFFFF, opaque white.
        assertEquals(0, ColourManager.ColourIndexNext(4));
        assertEquals(4, ColourManager.ColourIndexNext(3));
        assertEquals(-1, ColourManager.IndexToColour(5));
    }

    @Test
    public void theShapeHelpersRampPointAndAnswerAsNamed() {
        // smoothstep(10, x) is 0 at x 0, 0.5 at the midpoint 5 and clamps to 1 past 10, at 20.
        assertEquals(0f, Utility.smoothstep(10, 0), 0);
        assertEquals(0.5f, Utility.smoothstep(10, 5), 1e-6);
        assertEquals(1f, Utility.smoothstep(10, 20), 0);

        RectF east = new RectF();
        Utility.getEquilateralTriangle(new Point(100, 100), 20, Utility.Direction.EAST).computeBounds(east, true);
        // From centre 100,100 with size 20, the east triangle reaches x 120 and the west one x 80.
        assertEquals(120, east.right, 0);
        RectF west = new RectF();
        Utility.getEquilateralTriangle(new Point(100, 100), 20, Utility.Direction.WEST).computeBounds(west, true);
        assertEquals(80, west.left, 0);

        Vector3 right = TextToBitmap.FindAngleToXY(new Vector3(0, 0, 0), new Vector3(10, 0, 0), 5);
        TextToBitmap.FindAngleToXY(new Vector3(0, 0, 0), new Vector3(0, 10, 0), 5);
        // A target 10 to the right with length 5 gives the point 5,0 along that line.
        assertEquals(5, right.x, 1e-4);
        assertEquals(0, right.y, 1e-4);
    }

    @Test
    public void textIsFittedToTheWidthOrTheHeight() {
        TextToBitmap text = new TextToBitmap();
        // The returned size is the largest whose text is narrower than 300: one size more reaches
        // or passes 300.
        TextPaint wide = text.FindSizeToFit("100", 300, 1000);
        assertTrue(wide.measureText("100") < 300);
        wide.setTextSize(wide.getTextSize() + 1);
        assertTrue(wide.measureText("100") >= 300);

        // With a very wide limit the 50-pixel height decides: ascent plus descent, in whole
        // pixels, stays under 50.
        TextPaint tall = text.FindSizeToFit("100", 10000, 50);
        assertTrue(Math.abs((int) tall.ascent()) + Math.abs((int) tall.descent()) < 50);

        Bitmap title = text.drawTextToFit("Falling Square", 300, 50);
        // The bitmap is exactly the requested 300 wide and shorter than the 50 height limit.
        assertEquals(300, title.getWidth());
        assertTrue(title.getHeight() < 50);
    }
}
