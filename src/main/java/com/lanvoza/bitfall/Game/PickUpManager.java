/*
 * Keeps one circular pickup on screen. It places the pickup at random inside the middle of the
 * screen, fades and grows it in as a timer runs, and tests for contact with the player. Contact is
 * tested either pixel by pixel on bitmaps or by intersecting path regions. A hit deactivates the
 * pickup and starts a particle explosion in the pickup's colour. When the explosion dies, `update`
 * places a new pickup. Every field is static, so all instances share one pickup, and building a
 * new instance resets it. The expected call order is the constructor, then `update`,
 * `CollisionCheck` and `draw` each frame.
 */
package com.lanvoza.bitfall.Game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import com.lanvoza.bitfall.Audio;
import com.lanvoza.bitfall.Utilities.ColourManager;
import com.lanvoza.bitfall.Utilities.Timer;
import com.lanvoza.bitfall.Utilities.Utility;
import com.lanvoza.bitfall.Utilities.Vector2;
import com.lanvoza.bitfall.Utilities.Vector3;

import java.util.Random;

public class PickUpManager {
    private static final String TAG = PickUpManager.class.getSimpleName();
    private static final Random rand = new Random();

    /**
     * Placement bounds, set once by the constructor: 10%–90% of the screen width and 20%–80% of
     * the screen height.
     */
    private static int farLeft, farRight, farTop, farBottom;

    private static Vector2 position;
    private static Vector2 lastPosition;
    private static int width, height;

    private static Paint paint;
    private static Bitmap bitmap = null;
    /**
     * Five coloured inner discs, indexed by colour index 0–4, so `colourIndex` must stay in that
     * range when bitmaps are used.
     */
    private static Bitmap[] bitmapC = null;
    private static final boolean drawColour = true;
    private static final float bitmapColourScale = 0.66f;
    private static Rect dstRect = null, srcRect = null;
    private static Rect dstRectC = null, srcRectC = null;
    private static RectF rectFBounds = null;
    private static Path path = null, pathC = null;
    private static Matrix matrix;
    private static Matrix matrixColour;
    /**
     * Index of the pickup's current colour; it sets the inner disc colour, the explosion colour
     * and the z of the hit result.
     */
    private static int colourIndex;

    /**
     * Fade-in state: `update` maps the timer's progress to an alpha of 0–255, and it stops
     * resizing once alpha reaches 255.
     */
    private static Timer colourAlphaTimer;
    private static int colourAlpha;

    private static ExplosionManager explosion;

    /**
     * Fixed settings for the `ExplosionManager` created on each hit.
     */
    private static final int noParticles = 88;
    private static final int particleLifeSpan = 18;
    private static final int particleSize = 8;
    private static final int particleSpeed = 6;
    private static final boolean particleShrink = true;

    private static boolean useBitmap = false;

    /**
     * Cleared on a hit, so the pickup cannot be collected twice and stops drawing; `InitPickUp`
     * sets it again.
     */
    private static boolean isActive = true;

    public PickUpManager(int width_screen, int height_screen,
                         int size, boolean usebitmap) {
        PickUpManager.width = size;
        PickUpManager.height = size;

        PickUpManager.farLeft = (int) (0.1 * width_screen);
        PickUpManager.farRight = (int) (0.9 * width_screen);
        PickUpManager.farTop = (int) (0.2 * height_screen);
        PickUpManager.farBottom = (int) (0.8 * height_screen);

        // This assignment both stores the flag and tests it, so the bitmaps are built only in
        // bitmap mode.
        if(PickUpManager.useBitmap = usebitmap) {
            Bitmap original = BuildBitmap(Color.BLACK);
            PickUpManager.bitmap = Bitmap.createBitmap(original, 0, 0,
                    original.getWidth(), original.getHeight(), new Matrix(),
                    false);

            Matrix m = new Matrix();
            m.setScale(bitmapColourScale, bitmapColourScale);

            // Each coloured disc is scaled by `bitmapColourScale`. For example, a size of 50 gives
            // 33x33 bitmaps (50 × 0.66 = 33).
            PickUpManager.bitmapC = new Bitmap[5];
            for (int i = 0, count = PickUpManager.bitmapC.length; i < count; i++) {
                original = BuildBitmap(ColourManager.IndexToColour(i));

                PickUpManager.bitmapC[i] = Bitmap.createBitmap(original, 0, 0,
                        original.getWidth(), original.getHeight(),
                        m, false);
            }
        }

        PickUpManager.paint = new Paint();
        PickUpManager.paint.setAntiAlias(true);
        PickUpManager.paint.setFilterBitmap(true);
        PickUpManager.paint.setDither(true);
        PickUpManager.paint.setColor(Color.BLACK);

        // Starts far off screen so that the first placement passes the spacing test at once,
        // unless `size` is very large.
        PickUpManager.lastPosition = new Vector2(-1000.0f, -1000.0f);
        PickUpManager.position = new Vector2();

        // Must come after `paint` and `lastPosition` are set, because `InitPickUp` uses both.
        Reset();
    }

    /**
     * Returns a width x height ARGB bitmap that stays transparent except for a filled circle of
     * the given colour touching all four edges. Its radius comes from `width` alone, which holds
     * because the constructor makes width equal height.
     */
    private Bitmap BuildBitmap(int colour) {
        Point center = new Point();     //Center Point
        center.x = width / 2;
        center.y = height / 2;
        final int radius = center.x;

        // Part of the Circle Path
        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addCircle(center.x, center.y, radius, Path.Direction.CW);
        path.close();

        // Transparency
        Paint transparentPaint = new Paint(
                Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        transparentPaint.setStyle(Paint.Style.FILL);
        transparentPaint.setColor(Color.TRANSPARENT);

        Paint colourPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        colourPaint.setStrokeWidth(2.0f);
        colourPaint.setColor(colour);
        colourPaint.setAntiAlias(true);

        final Bitmap temp = Bitmap.createBitmap(width,
                height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(temp);

        //Draw transparent.
        canvas.drawPaint(transparentPaint);

        canvas.save();
        canvas.translate(0, 0);

        //Draw the circle
        canvas.drawPath(path, colourPaint);
        canvas.restore();

        return temp;
    }

    /**
     * Chooses a new random spot and restarts the fade-in at alpha 0. For x, `xMax` is turned into
     * the span passed to `nextInt`. With a screen width of 1000 and a size of 50: xMin = 100 + 75
     * = 175, xMax = 900 − 75 = 825, and dX = 650, which becomes the span, so x falls in 175–824.
     * `nextInt` throws if the span is not positive. The y axis works the same way.
     */
    private void InitPickUp() {
        int xMin = (int)(farLeft + width * 1.5);
        int xMax = (int)(farRight - width * 1.5);
        int dX = xMax - xMin;
        if(dX < xMin) {
            xMax = xMin;
        } else if(dX <= xMax) {
            xMax = dX;
        }

        int yMin = (int)(farTop + height * 1.5);
        int yMax = (int)(farBottom - height * 1.5);
        int dY = yMax - yMin;
        if(dY < yMin) {
            yMax = yMin;
        } else if(dY <= yMax) {
            yMax = dY;
        }

        position = new Vector2();

        // Try a few times to place the pick-up away from its last position
        int x = 0;
        // Up to ten samples are drawn, and sampling stops early at the first one at least three
        // widths from the previous spot. If all ten fail, the tenth sample is kept anyway.
        do {
            position.x = rand.nextInt(xMax);
            position.x += xMin;

            position.y = rand.nextInt(yMax);
            position.y += yMin;
            x++;
        } while(x < 10 && position.distance(lastPosition) < width * 3);

        // The values are copied rather than the reference, because `position` is replaced by a new
        // object on the next placement.
        lastPosition.x = position.x;
        lastPosition.y = position.y;

        if(useBitmap) {
            UpdateRectangles(0.0);
        } else {
            UpdatePath(0.0);
        }
        // Shapes are built at progress 0, so the pickup starts with zero size and is invisible
        // until `update` grows it.
        UpdateMatrix();

        colourIndex = ColourManager.ColourIndexRandom();

        colourAlphaTimer = new Timer(500, false);
        colourAlpha = 0;
        paint.setAlpha(colourAlpha);

        isActive = true;
    }

    /**
     * Builds the transforms with a rotation of 0. In bitmap mode, `matrixColour` centres the
     * coloured bitmap on the centre of the base bitmap placed at `position`.
     */
    private void UpdateMatrix() {
        matrix = new Matrix();
        matrixColour = new Matrix();

        if (useBitmap) {
            matrix.setRotate(0.0f,
                    bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            matrix.postTranslate(position.x, position.y);

            matrixColour.postTranslate(-bitmapC[0].getWidth() / 2,
                    -bitmapC[0].getHeight() / 2);
            matrixColour.postRotate(0);
            matrixColour.postTranslate(position.x + bitmap.getWidth() / 2,
                    position.y + bitmap.getHeight() / 2);
        } else {
            matrix.postRotate(0, position.x + width / 2,
                    position.y + height / 2);
        }
    }

    /**
     * In path mode the outer circle's radius grows with progress, and the coloured circle is 0.66
     * of that. For example, at 0.5 with a width of 50, the radius is 12 and the inner radius is 7.
     * `rectFBounds` caches the outer bounds for the collision pre-check.
     */
    private void UpdatePath(double percentComplete) {
        Point offset = new Point();
        offset.x = (int)position.x; offset.y = (int)position.y;

        int circleRadius = (int)((width/2) * percentComplete);
        path = Utility.GetCircle(offset, circleRadius);

        rectFBounds = new RectF();
        path.computeBounds(rectFBounds, true);

        pathC = Utility.GetCircle(offset, (int)(circleRadius * bitmapColourScale));
    }

    /**
     * Centres the outer rectangle on `position` and scales it by progress. For example, at
     * progress 1 with a width of 50, `dstRect` is 50 wide. The inner side is then 33 (50 × 0.66),
     * the border is 8, and `dstRectC` is inset 8 on each side, leaving 34.
     */
    private void UpdateRectangles(double percentComplete) {
        int dstW = (int)(width * percentComplete);
        int dstH = (int)(height * percentComplete);

        double dstLeft = position.x - (dstW / 2);
        double dstTop = position.y - (dstH / 2);
        dstRect = new Rect((int)(dstLeft), (int)(dstTop),
                (int)(dstLeft + dstW), (int)(dstTop + dstH));

        int dstWC = (int)(dstRect.width() * bitmapColourScale);
        int dstHC = (int)(dstRect.height() * bitmapColourScale);

        int borderX = (int)(dstWC * 0.25);
        int borderY = (int)(dstHC * 0.25);

        dstRectC = new Rect(dstRect.left + borderX, dstRect.top + borderY,
                dstRect.right - borderX, dstRect.bottom - borderY);
    }

    /**
     * Runs once per frame. It grows and fades in the pickup until alpha reaches 255, then advances
     * any running explosion.
     */
    public void update() {
        if (colourAlpha < 255) {
            colourAlphaTimer.Update();
            double percentComplete = colourAlphaTimer.PercentComplete();
            colourAlpha = (int)(255.0 * percentComplete);

            if(useBitmap) {
                UpdateRectangles(percentComplete);
            } else {
                UpdatePath(percentComplete);
            }
            UpdateMatrix();
        }

        UpdateExplosion(true);
    }

    /**
     * When a running explosion finishes, `recycle` places a new pickup before the explosion is
     * dropped. The pickup therefore reappears only after the explosion has fully played.
     */
    private void UpdateExplosion(boolean recycle) {
        if (explosion != null && explosion.isAlive()) {
            explosion.update();

            if (!explosion.isAlive()) {
                if(recycle) {
                    InitPickUp();
                }

                explosion = null;
            }
        }
    }

    public void ChangeColour() {
        colourIndex = ColourManager.ColourIndexNext(colourIndex);
    }

    /**
     * Returns null when there is no hit. On a hit it returns the pickup's centre as x and y, with
     * its colour index as z, and starts an explosion at that point.
     */
    public Vector3 CollisionCheck(Player player) {
        Vector3 collisionBoxXYColour = null;

        if (useBitmap) {
            collisionBoxXYColour = CollisionCheckBitmap(player.dstRect,
                    player.bitmap);
        } else {
            collisionBoxXYColour = CollisionCheckPath(player);
        }

        if(collisionBoxXYColour != null) {
            explosion = new ExplosionManager(noParticles, (int)collisionBoxXYColour.x,
                    (int)collisionBoxXYColour.y, ExplosionParticle.Shape.Circle,
                    ColourManager.IndexToColour(colourIndex),
                    particleLifeSpan, particleSize, particleSpeed, particleShrink);
        }

        return collisionBoxXYColour;
    }

    /**
     * Runs a cheap bounding-box test against the player's static bounds first. Only after that
     * passes does it build regions from both paths, each clipped to its own bounds, and intersect
     * them. `Region.op` returns true only when the intersection is non-empty.
     */
    private Vector3 CollisionCheckPath(Player player) {
        Rect rect = new Rect((int)rectFBounds.left, (int)rectFBounds.top,
                                (int)rectFBounds.right, (int)rectFBounds.bottom);
        if (isActive && Rect.intersects(rect, Player.rectBounds)) {
            Region clipPlayer = new Region(
                    (int)Player.rectFBounds.left, (int)Player.rectFBounds.top,
                    (int)Player.rectFBounds.right, (int)Player.rectFBounds.bottom);
            Region regionPlayer = new Region();
            regionPlayer.setPath(player.path, clipPlayer);

            RectF rectF = new RectF();
            path.computeBounds(rectF, true);

            Region clipPath = new Region(
                    (int) rectF.left, (int) rectF.top,
                    (int) rectF.right, (int) rectF.bottom);
            Region regionPath = new Region();
            regionPath.setPath(path, clipPath);

            if(!regionPath.quickReject(regionPlayer)) {
                if (regionPath.op(regionPlayer, Region.Op.INTERSECT)) {
                    Vector3 collisionBoxXYColour = new Vector3(rect.centerX(), rect.centerY(), colourIndex);
                    Audio.playSound(Audio.pickupcollected);

                    isActive = false;

                    return collisionBoxXYColour;
                }
            }
        }

        return null;
    }

    /**
     * Runs a rectangle overlap test first, then a pixel test limited to the overlap box. A hit
     * marks the pickup inactive and plays the collect sound.
     */
    private Vector3 CollisionCheckBitmap(Rect playerDstRect, Bitmap playerBitmap) {
        if (isActive && Rect.intersects(dstRect, playerDstRect)) {
            Rect collisionRect = findCollisionBoxXYValues(playerDstRect, dstRect);
            if (CollisionCheckPixels(collisionRect,
                    playerDstRect, dstRect, playerBitmap, bitmap)) {
                Vector3 collisionBoxXYColour = new Vector3(dstRect.centerX(), dstRect.centerY(), colourIndex);
                Audio.playSound(Audio.pickupcollected);

                isActive = false;

                return collisionBoxXYColour;
            }
        }

        return null;
    }

    /**
     * Builds the overlap box from whichever rectangle lies further left or up. For example, with
     * the pickup at 100–150 and the player at 130–200 in x, the centres are 125 and 165. The
     * pickup's centre is left of the player's, so the box runs from the player's left edge, 130,
     * to the pickup's right edge, 150.
     */
    private Rect findCollisionBoxXYValues(Rect playerDstRect, Rect dstRect) {
        Rect collisionRect = new Rect();
        if (dstRect.centerX() < playerDstRect.centerX()) {
            collisionRect.left = playerDstRect.left;
        } else
            collisionRect.left = dstRect.left;
        if (dstRect.centerY() < playerDstRect.centerY()) {
            collisionRect.top = playerDstRect.top;
        } else
            collisionRect.top = dstRect.top;

        if (dstRect.centerX() < playerDstRect.centerX()) {
            collisionRect.right = dstRect.right;
        } else
            collisionRect.right = playerDstRect.right;
        if (dstRect.centerY() < playerDstRect.centerY()) {
            collisionRect.bottom = dstRect.bottom;
        } else
            collisionRect.bottom = playerDstRect.bottom;

        return collisionRect;
    }

    /**
     * Maps the overlap box into each bitmap, taking it from the right or bottom edge of the object
     * that lies left or up and from the origin of the other. Continuing the example, the box width
     * of 20 becomes 19, so `bitmapOffset.x` = 50 − 19 = 31. Columns 31–48 of the pickup are then
     * compared with columns 0–17 of the player. The offsets come from the bitmap sizes, not the
     * on-screen rectangles.
     */
    private boolean CollisionCheckPixels(
            Rect collisionRect, Rect playerRect, Rect dstRect,
            Bitmap playerBitmap, Bitmap bitmap) {
        Vector2 collisionRectWH = new Vector2();
        Vector2 bitmapOffset = new Vector2();
        Vector2 playerOffset = new Vector2();

        collisionRectWH.x = collisionRect.right - collisionRect.left;
        collisionRectWH.y = collisionRect.bottom - collisionRect.top;

        collisionRectWH.x -= 1;
        collisionRectWH.y -= 1;

        if (dstRect.centerX() < playerRect.centerX()) {
            bitmapOffset.x = bitmap.getWidth() - collisionRectWH.x;
            playerOffset.x = 0;
        } else {
            playerOffset.x = playerBitmap.getWidth() - collisionRectWH.x;
            bitmapOffset.x = 0;
        }

        if (dstRect.centerY() < playerRect.centerY()) {
            bitmapOffset.y = bitmap.getHeight() - collisionRectWH.y;
            playerOffset.y = 0;
        } else {
            playerOffset.y = playerBitmap.getHeight() - collisionRectWH.y;
            bitmapOffset.y = 0;
        }

        // Pixel-perfect test: any overlapping pair of non-transparent pixels
        for (int x = 0; x < collisionRectWH.x; x++) {
            for (int y = 0; y < collisionRectWH.y; y++) {
                // A pixel value of 0 is fully transparent, so any other value in both bitmaps
                // counts as contact.
                if ((playerBitmap.getPixel((int)(x + playerOffset.x), (int)(y + playerOffset.y)) != 0) &&
                        (bitmap.getPixel((int)(x + bitmapOffset.x), (int)(y + bitmapOffset.y)) != 0)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Draws the dark outer disc and then the coloured inner disc, both at the fade-in alpha. The
     * explosion is drawn even while the pickup is inactive.
     */
    public void draw(Canvas canvas) {
        if(isActive) {
            if(useBitmap) {
                paint.setAlpha(colourAlpha);
                // `srcRect` and `srcRectC` are null here, so the whole bitmap is scaled into the
                // destination rectangle.
                canvas.drawBitmap(bitmap, srcRect, dstRect, paint);

                if (drawColour) {
                    canvas.drawBitmap(bitmapC[colourIndex], srcRectC, dstRectC, paint);
                }
            } else {
                paint.setColor(Color.BLACK);
                paint.setAlpha(colourAlpha);
                canvas.drawPath(path, paint);

                paint.setColor(ColourManager.IndexToColour(colourIndex));
                paint.setAlpha(colourAlpha);
                canvas.drawPath(pathC, paint);
            }
        }

        if (explosion != null && explosion.isAlive()) {
            explosion.draw(canvas);
        }
    }

    /**
     * Places a fresh pickup and drops any running explosion without letting it finish or trigger
     * another placement.
     */
    public void Reset() {
        InitPickUp();
        explosion = null;
    }
}
