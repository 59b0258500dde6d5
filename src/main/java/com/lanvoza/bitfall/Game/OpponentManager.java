/*
 * Manages four bands of triangles along the edges of the play area: a row at the top and bottom
 * and a column on each side. Each update slides and fades the two side columns from the player's
 * horizontal movement and position, and picks new active triangles once per pass across the
 * centre. CollisionCheck tests the player only against the band it is near and deactivates the
 * triangle it hits; draw renders the active triangles. The constructor chooses path mode (Region
 * intersection) or bitmap mode (pixel test). All state is static, so the constructor, which calls
 * Reset, must run before any other call, and a new instance replaces the state for every instance.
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

import com.lanvoza.bitfall.Utilities.ColourManager;
import com.lanvoza.bitfall.Utilities.Utility;
import com.lanvoza.bitfall.Utilities.Vector2;
import com.lanvoza.bitfall.Utilities.Vector3;

import java.util.Random;

public class OpponentManager {

	private final static String TAG = OpponentManager.class.getSimpleName();

	/**
	 * Side of one square cell; width and height both take size, so the code uses them
	 * interchangeably, for example stepping a column by width.
	 */
	private static int width;
	private static int height;
	/**
	 * Player x positions where a side column reaches full opacity or its fully slid position;
	 * farRight subtracts width, so it is the left edge of a cell ending at 90% of the screen.
	 */
	private static int farLeft;
	private static int farRight;
	private static int backgroundWidth;
	private static int backgroundHeight;
	/**
	 * Scales the 4-pixel padding added when initOpponents centres the bands.
	 */
	private static double multiplier = 1.0;
	/**
	 * Opacity from 0 to 1 of the side columns, written by the update methods and read by draw.
	 */
	private static double alphaLeft;
	private static double alphaRight;
	/**
	 * Armed while the player is not moving toward the opposite side; crossing the centre consumes
	 * the flag and runs SelectActive, so one new pattern is picked per pass.
	 */
	private static boolean selectActiveLeft;
	private static boolean selectActiveRight;
	private static final Random rand = new Random();

	private static Opponent[] opponentTop = null;
	private static Opponent[] opponentBottom = null;
	private static Opponent[] opponentLeft = null;
	private static Opponent[] opponentRight = null;

    private static Paint paint;

    /**
     * Black triangle of one cell, drawn for every opponent in bitmap mode and rotated into
     * bitmapRotated.
     */
    private static Bitmap bitmap = null;

    /**
     * Half-size triangles for colour indices 0 to 3; in bitmap mode Opponent.colour indexes into
     * this array.
     */
    private static Bitmap[] bitmapC = null;

    /**
     * bitmap turned by 0, 90, 180 and 270 degrees, as each band draws it (bitmapAngle * 4), for
     * the pixel collision test.
     */
    private static Bitmap[] bitmapRotated = null;

    /**
     * Chooses between bitmap and path handling in initOpponents, the update methods,
     * CollisionCheck and draw.
     */
    private static Boolean useBitmap = false;

    private static final float bitmapColourScale = 0.5f;

    /**
     * When false, only the black outer shape is drawn.
     */
    private static boolean drawColour = true;

	public OpponentManager(int scrWidth, int scrHeight, int size, double mult, boolean useBitmapMode, boolean drawColourMode) {
		width = size;
		height = size;

		backgroundHeight = scrHeight;
		backgroundWidth = scrWidth;
		multiplier = mult;

        useBitmap = useBitmapMode;
        drawColour = drawColourMode;

        // All three bitmap arrays are built only in bitmap mode, and the bitmap paths of
        // UpdateBitmapMatrix, CollisionCheckBitmap and DrawBitmap read them.
        if(useBitmap){
            Bitmap temp = BuildBitmap(Color.BLACK);
            bitmap = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(), new Matrix(), false);

            Matrix matrix = new Matrix();
            matrix.setScale(bitmapColourScale, bitmapColourScale);

            bitmapC = new Bitmap[4];
            for(int i = 0; i < bitmapC.length; i++){
                temp = BuildBitmap(ColourManager.IndexToColour(i));
                bitmapC[i] = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(), matrix, false);
            }

            bitmapRotated = new Bitmap[4];
            for(int i = 0; i < bitmapRotated.length; i++){
                Matrix rotation = new Matrix();
                rotation.setRotate(i * 90);
                bitmapRotated[i] = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotation, false);
            }
        }

		// Reset runs before farLeft, farRight and paint are set; initOpponents reads none of them.
		Reset();

        farLeft = (int) (backgroundWidth * 0.1);
        farRight = (int) (backgroundWidth * 0.9 - width);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        paint.setColor(Color.BLACK);
	}

    /**
     * Fills a triangle with its apex at the top centre and its base along the bottom edge, on a
     * transparent ARGB_8888 bitmap of one cell.
     */
    private Bitmap BuildBitmap(int colour){
        Point pointA = new Point();
        pointA.x = width / 2;
        pointA.y = 0;

        Point pointB = new Point();
        pointB.x = 0;
        pointB.y = height;

        Point pointC = new Point();
        pointC.x = width;
        pointC.y = height;

        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.moveTo(pointA.x, pointA.y);
        path.lineTo(pointB.x, pointB.y);
        path.lineTo(pointC.x, pointC.y);
        path.lineTo(pointA.x, pointA.y);
        path.close();

        Paint backgroundPaint = new Paint(Paint.LINEAR_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.TRANSPARENT);

        Paint colourPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        colourPaint.setStrokeWidth(2);
        colourPaint.setColor(colour);
        colourPaint.setAntiAlias(true);

        Bitmap targetBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas cvs = new Canvas(targetBitmap);

        cvs.drawPaint(backgroundPaint);
        cvs.save();
        cvs.translate(0, 0);
        cvs.drawPath(path, colourPaint);
        cvs.restore();

        return targetBitmap;
    }

    /**
     * Only the side columns change here; the top and bottom rows keep the places initOpponents
     * gave them.
     */
    public void update(Player player){
		UpdateOpponentLeft(player);
		UpdateOpponentRight(player);
	}

	/**
	 * Lays all four bands out from the screen size. With a 1000 x 2000 screen and size 50: num =
	 * 800 / 50 = 16 cells per row and numH = (1600 - 100) / 50 = 30 cells per column.
	 */
	private void initOpponents() {
        int num = (int)(backgroundWidth * 0.8 / width);
        double cX = backgroundWidth / 2;
        double h = backgroundHeight;

		int numH = (int)((h * 0.8 - 2 * height) / width);

		opponentTop = new Opponent[num];
		opponentBottom = new Opponent[num];

        opponentLeft = new Opponent[numH];
        opponentRight = new Opponent[numH];

        // position is stored in X and Y
        float x, y;
        // top and bottom rows are centred horizontally
        x = (float) ( cX - opponentTop.length / 2 * width - multiplier * 4);
        y = backgroundHeight * 0.1f;

        // bitmapAngle is a fraction of a full turn: the top row's 0.5 is 180 degrees, opposite the
        // bottom row's 0, and the sides use 0.25 and 0.75.
        initOpponents(new Vector2(x, y), true, 0.5f, true, opponentTop);

        // The bottom row starts one cell below 80% of the height.
        y = backgroundHeight * 0.8f + height;
        initOpponents(new Vector2(x,y), true, 0.0f, true, opponentBottom);

        // left and right columns are centred vertically
        double mid = backgroundHeight / 2;
        double offset = opponentLeft.length / 2 * width;
        double padding = multiplier * 4;
        // With height 2000 and 30 cells, the columns start at y = 1000 - 15 * 50 + 4 = 254.
        mid = mid - offset + padding;
        y = (float) mid;

        x = backgroundWidth * 0.1f;
        initOpponents(new Vector2(x,y), false, 0.25f, false, opponentLeft);

        // The right column's left edge is one cell inside 90% of the width, matching the home
        // position UpdateOpponentRight snaps back to.
        x = backgroundWidth * 0.9f - height;
        initOpponents(new Vector2(x,y), false, 0.75f, false, opponentRight);

		// Neither side is armed, so the first re-pick waits until the player has stopped moving
		// toward that side.
		selectActiveLeft = false;
		selectActiveRight = false;
	}

	/**
	 * isRow chooses the stacking direction: true advances x (a row) and false advances y (a
	 * column). Both step by width, which equals height. topBottom becomes the initial isActive, so
	 * the rows start visible and the side columns stay hidden until SelectActive runs.
	 */
	private void initOpponents(Vector2 initPos, Boolean isRow, float bitmapAngle, boolean topBottom, Opponent[] o) {
		// now create & offset them
		float pointX = initPos.x;
		float pointY = initPos.y;

		for (int i = 0; i < o.length; i++) {

			o[i] = new Opponent();
			// Opponents in one band sit side by side without gaps.
			o[i].dstRect = new Rect((int) pointX, (int) pointY, (int) (width + pointX), (int) (height + pointY));
            if(useBitmap){
                // bitmap colour is just an index so any invalid value (like one that is too high)
                // will make drawBitmap fail, so set anything else to a valid index
                o[i].colour = 0;
                UpdateBitmapMatrix(o[i], pointX, pointY, bitmapAngle);
            }
            else {
                o[i].colour = Color.WHITE;
                // In path mode the rotation pivots on the cell's top-left corner; UpdatePath then
                // shifts the result back into dstRect.
                Matrix m = new Matrix();
                float angle = bitmapAngle * 360;
                m.postRotate(angle, pointX, pointY);
                o[i].matrix = m;
                UpdatePath(o[i]);
            }

			if(isRow)
				pointX += width;
            else
                pointY += width;

			o[i].isActive = topBottom;
		}
    }

    private void UpdatePaths(Opponent[] o){
        for(Opponent a : o){
            UpdatePath(a);
        }
    }

    /**
     * Builds the outer triangle at 66% and the inner one at 33% of the cell size around dstRect's
     * centre, using the opponent's rotation matrix. It must run again whenever dstRect moves.
     */
    private void UpdatePath(Opponent o){
		Point centre = new Point();
		centre.x = o.dstRect.centerX();
		centre.y = o.dstRect.centerY();

        o.path = Utility.getEquilateralTriangle(centre, (int)(width * 0.66), o.matrix);

        RectF b = new RectF();
        o.path.computeBounds(b, true);

        // After this offset the outer path's bounding box shares its left and bottom edges with
        // dstRect, however the matrix turned it.
        float y = o.dstRect.bottom - b.bottom;
        float x = o.dstRect.left - b.left;
        o.path.offset(x, y);

        // colour
        o.pathC = Utility.getEquilateralTriangle(centre, (int)(width * 0.33), o.matrix);
        o.pathC.offset(x, y);
	}

    /**
     * Rebuilds both drawing matrices for a cell whose top-left corner is (x, y). The outer bitmap
     * is turned about its own centre and then moved to (x, y).
     */
    private void UpdateBitmapMatrix(Opponent o, float x, float y, float bitmapAngle){
        Matrix startMatrix = new Matrix();
        startMatrix.setScale(width, height);
        float angle = bitmapAngle * 360;
        startMatrix.setRotate(angle, bitmap.getWidth() * 0.5f, bitmap.getHeight() * 0.5f);
        startMatrix.postTranslate(x, y);
        o.matrix = startMatrix;

        Matrix startMatrixC = new Matrix();
        // Every entry of bitmapC is built at the same scale, so the first one's size serves for
        // all.
        float cx = bitmapC[0].getWidth();
        float cy = bitmapC[0].getHeight();
        // Puts the point at half the width and 35% of the height of the coloured bitmap on the
        // origin, rotates about it, then moves it to the centre of the cell.
        startMatrixC.postTranslate(-(cx * 0.5f), -(cy * 0.35f));
        startMatrixC.postRotate(angle);
        startMatrixC.postTranslate(x + bitmap.getWidth() * 0.5f, y + bitmap.getHeight() * 0.5f);
        o.matrixC = startMatrixC;
    }

    /**
     * While the player moves right, the left column fades out over the left half of the screen and
     * then slides over the right half. Any other movement state snaps it home once and arms the
     * next re-pick.
     */
    private void UpdateOpponentLeft(Player player){
		if(player.movementState == Player.MovementState.MovingRight) {

			if(player.getPosX() < backgroundWidth / 2) {
				// With width 1000, farLeft is 100 and the centre is 500; at player x 300,
				// alphaLeft = 1 - 200 / 400 = 0.5, so it falls from 1 at farLeft to 0 at the
				// centre.
				alphaLeft = (1.0 - ((player.x - farLeft) / (double)(backgroundWidth / 2 - farLeft)));
			}
			else{
				// The re-pick happens while the column is invisible and restores full opacity, so
				// the new pattern shows as it slides.
				if(selectActiveLeft) {
					alphaLeft = 1.0;
					selectActiveLeft = false;
					SelectActive(opponentLeft);
				}
				float startPoint = backgroundWidth / 2;
				float endPoint = (farRight);
				// With farRight 850, player x 675 gives (675 - 500) / 350 = 0.5.
				float alpha = (player.x - startPoint) / (endPoint - startPoint);

                float constant = backgroundWidth * 0.1f - height;
                float traverse = height;

				// The column goes from one cell left of 10% of the width at the centre to its home
				// at 10% at farRight; alpha 0.5 gives 50 + 50 * 0.5 = 75.
				double result = constant + (double) traverse * alpha;

				for (Opponent a1 : opponentLeft) {
					a1.dstRect.left = (int)result;
					a1.dstRect.right = (int)(result + height);
				}

                if(useBitmap){
                    // This equals result because width equals height; y restarts at the first
                    // cell's top and steps by width, as in initOpponents.
                    float x = constant + width * alpha;
                    float y = opponentLeft[0].dstRect.top;
                    for(Opponent opponent : opponentLeft){
                        UpdateBitmapMatrix(opponent, x, y, 0.25f);
                        y += width;
                    }
                }
                else
                    UpdatePaths(opponentLeft);
			}
		}
		else {
            // Runs once per stop, because the flag stays set until the next re-pick clears it.
            if(!selectActiveLeft){
                selectActiveLeft = true;
                double constant = backgroundWidth * 0.1;
                double result = constant + height;

                for (Opponent a1 : opponentLeft) {
                    a1.dstRect.left = (int)constant;
                    a1.dstRect.right = (int)result;
                    if(useBitmap)
                        UpdateBitmapMatrix(a1, a1.dstRect.left, a1.dstRect.top, 0.25f);
                }
                UpdatePaths(opponentLeft);
            }
		}
	}

    /**
     * Mirror of UpdateOpponentLeft for leftward movement: fading over the right half, sliding over
     * the left half.
     */
    private void UpdateOpponentRight(Player player){
		if(player.movementState == Player.MovementState.MovingLeft) {

			if(player.getPosX() > backgroundWidth / 2) {
				double startPoint = backgroundWidth / 2;
                // At player x 675 with farRight 850 and centre 500: 1 - 175 / 350 = 0.5; it falls
                // to 0 at the centre, and the clamp keeps it from going below 0.
                alphaRight = 1.0 - ((farRight - player.x) / (farRight - startPoint));

				if(alphaRight < 0.0)
					alphaRight = 0.0;
			}
			else {
				if(selectActiveRight) {
					alphaRight = 1.0;
					selectActiveRight = false;
					SelectActive(opponentRight);
				}
				float startPoint = backgroundWidth / 2;
				float endPoint = (farLeft);
				// Player x 300 with farLeft 100 gives (500 - 300) / 400 = 0.5.
				float alpha = (startPoint - player.x) / (startPoint - endPoint);

				final float constant = backgroundWidth * 0.9f;
                float traverse = height;

				// The column goes from 90% of the width at the centre to one cell left of it at
				// farLeft; alpha 0.5 gives 900 - 25 = 875 on a 1000-wide screen.
				double result = constant - (double) traverse * alpha;

				for (Opponent opponent : opponentRight) {
					opponent.dstRect.left = (int) result;
					opponent.dstRect.right = (int) (result + height);
				}

                if(useBitmap){
                    float x = constant - width * alpha;
                    float y = opponentRight[0].dstRect.top;
                    for(Opponent opponent : opponentRight){
                        UpdateBitmapMatrix(opponent, x, y, 0.75f);
                        y += width;
                    }
                }
                else
                    UpdatePaths(opponentRight);
			}
		}
		else {
            // The home position 0.9 * width - height is the one initOpponents gives the right
            // column.
            if(!selectActiveRight){
                selectActiveRight = true;
                double constant = backgroundWidth * 0.9;
                double result = constant - height;

                for (Opponent a1 : opponentRight) {
                    a1.dstRect.left = (int)result;
                    a1.dstRect.right = (int)(result + height);
                    if(useBitmap)
                        UpdateBitmapMatrix(a1, a1.dstRect.left, a1.dstRect.top, 0.75f);
                }
                UpdatePaths(opponentRight);
            }
		}
	}

	/**
	 * Activates SpikeCount pairs of neighbouring cells chosen at random. With 30 cells, n is 15
	 * pairs, and a score of 10 gives 3 pairs, so 6 cells are active.
	 */
	private void SelectActive(Opponent[] o) {
		int n = o.length / 2;

		int spikeCount = SpikeCount(Player.score);

		// first set all to inactive

		for(Opponent a : o) {
		    a.isActive = false;
        }

		int a;
		for(int i = 0; i < spikeCount; i++) {
			// a is even and below 2n, so a + 1 stays inside the array; with an odd length the last
			// cell is never chosen. A pair that is already active repeats the step, so the array
			// needs at least spikeCount pairs.
			a = rand.nextInt(n) * 2;

			if(o[a].isActive) {
				i--;
			}
			else {
				o[a].isActive = true;
				a++;
				o[a].isActive = true;
			}
		}
	}

	/**
	 * Picks one band from the player's position, testing the top, then the bottom, then the left
	 * and then the right margin, each two player heights inside the 10% or 90% line; returns null
	 * in the middle area.
	 */
	private Vector3 CollisionCheckPath(Player player) {
		Vector3 centre = null;

        if(player.getPosY() <= (backgroundHeight * 0.1 + Player.height * 2)) {
			centre = CollisionCheckPath(player, opponentTop);
		}
        else if(player.getPosY() >= (backgroundHeight * 0.9 - Player.height * 2)) {
			centre = CollisionCheckPath(player, opponentBottom);
		}
		else {

            if(player.getPosX() <= ( backgroundWidth * 0.1 + Player.height * 2)) {
				centre = CollisionCheckPath(player, opponentLeft);
			}
            else if(player.getPosX() >= (backgroundWidth * 0.9 - Player.height * 2)) {
                centre =  CollisionCheckPath(player, opponentRight);
			}
		}

		return centre;
	}

	/**
	 * Returns the centre of the hit cell with z set to -1, or null; a hit also deactivates that
	 * cell, so it is neither drawn nor hit again until SelectActive or Reset.
	 */
	public Vector3 CollisionCheck(Player player) {
        if(useBitmap)
            return CollisionCheckBitmap(player);
        return CollisionCheckPath(player);
    }

	/**
	 * A cheap Rect test filters out cells before any Region work; the first cell whose triangle
	 * overlaps the player's path wins and ends the scan.
	 */
	private Vector3 CollisionCheckPath(Player player, Opponent[] o) {
		Region pRegion = null;

		for (Opponent opponent : o) {
			if(opponent.isActive) {
				if(Rect.intersects(opponent.dstRect, player.rectBounds)) {

					// The player's region is built lazily, only once a cell's rectangle touches
					// the player, and is then reused for the rest of the scan.
					if(pRegion == null) {
						Region pClip = new Region((int)Player.rectFBounds.left, (int)Player.rectFBounds.top, (int)Player.rectFBounds.right, (int)Player.rectFBounds.bottom);
						pRegion = new Region();
						pRegion.setPath(player.path, pClip);
					}

					RectF pathBounds = new RectF();
					opponent.path.computeBounds(pathBounds, true);

					// Clipping to the path's own bounds keeps the whole filled triangle in the
					// region.
					Region opRegion = new Region((int)pathBounds.left, (int)pathBounds.top, (int)pathBounds.right, (int)pathBounds.bottom);
					Region bgRegion = new Region();
					bgRegion.setPath(opponent.path, opRegion);

					// quickReject returning true means the regions surely do not overlap, so
					// the intersection is tested only otherwise.
					if(!bgRegion.quickReject( pRegion )) {
						// op replaces bgRegion with the intersection and returns true when that is
						// non-empty; bgRegion is new for each cell, so nothing carries over.
						if(bgRegion.op(pRegion, Region.Op.INTERSECT)) {
							Vector3 collisionCentre = new Vector3(opponent.dstRect.centerX(), opponent.dstRect.centerY(), -1.0f);

						    opponent.isActive = false;

                            return collisionCentre;
						}
					}
				}
			}
		}

		return null;
	}

    /**
     * Uses the same band choice as the path version. Each band is paired with the triangle rotated
     * as that band draws it: top 2, bottom 0, left 1 and right 3 quarter turns.
     */
    private Vector3 CollisionCheckBitmap(Player player) {

        if(player.getPosY() <= (backgroundHeight * 0.1 + Player.height * 2))
            return CollisionCheckBitmap(player.dstRect, player.bitmap, opponentTop, bitmapRotated[2]);

        else if(player.getPosY() >= (backgroundHeight * 0.9 - Player.height * 2))
            return CollisionCheckBitmap(player.dstRect, player.bitmap, opponentBottom, bitmapRotated[0]);

        else if(player.getPosX() <= ( backgroundWidth * 0.1 + Player.height * 2))
            return CollisionCheckBitmap(player.dstRect, player.bitmap, opponentLeft, bitmapRotated[1]);

        else if(player.getPosX() >= (backgroundWidth * 0.9 - Player.height * 2))
            return CollisionCheckBitmap(player.dstRect, player.bitmap, opponentRight, bitmapRotated[3]);

		return null;
	}

    /**
     * Same first-hit scan as the path version, but the overlap box and pixel test decide the hit.
     */
    private Vector3 CollisionCheckBitmap(Rect pRect, Bitmap playerBitmap, Opponent[] o, Bitmap opponentBitmap) {
        Rect rectCollision;
        for (Opponent opponent : o) {
            if(opponent.isActive) {
                if (Rect.intersects(opponent.dstRect, pRect)) {
                    rectCollision = findCollisionBoxXYValues(pRect, opponent.dstRect);
                    boolean collision = CollisionCheckPixels(rectCollision, pRect, opponent.dstRect, playerBitmap, opponentBitmap);

                    if (collision) {
                        Vector3 collisionCentre = new Vector3(opponent.dstRect.centerX(), opponent.dstRect.centerY(), -1.0f);
                        opponent.isActive = false;
                        return collisionCentre;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Builds the overlap of two rectangles from which centre lies further left or up. Player
     * (100,100,150,150) and cell (130,120,180,170): the cell's centre is right of and below the
     * player's, giving (130,120,150,150).
     */
    private Rect findCollisionBoxXYValues(Rect rect1, Rect rect2) {
        Rect collision = new Rect();

        if (rect2.centerX() < rect1.centerX()) {
            collision.left = rect1.left;
        } else {
            collision.left = rect2.left;
        }
        if (rect2.centerY() < rect1.centerY()) {
            collision.top = rect1.top;
        } else {
            collision.top = rect2.top;
        }
        if (rect2.centerX() < rect1.centerX()) {
            collision.right = rect2.right;
        } else {
            collision.right = rect1.right;
        }
        if (rect2.centerY() < rect1.centerY()) {
            collision.bottom = rect2.bottom;
        } else {
            collision.bottom = rect1.bottom;
        }

        return collision;
    }

    /**
     * Walks the overlap pixel by pixel in both bitmaps and reports a hit at the first position
     * where both pixels are non-zero. Bitmap pixels are taken to match screen pixels one to one.
     */
    private boolean CollisionCheckPixels(Rect rect, Rect rect1, Rect rect2, Bitmap player, Bitmap opponent) {

        Vector2 offset = new Vector2();
        Vector2 p2 = new Vector2();
        Vector2 p1 = new Vector2();

        // One less than the overlap size; the loops run below it. For a 20 x 30 overlap they scan
        // 19 x 29 positions.
        offset.x = rect.right - rect.left;
        offset.y = rect.bottom - rect.top;
        offset.x -= 1;
        offset.y -= 1;

        // The overlap lies at the right edge of the bitmap that is further left and at the left
        // edge of the other; the vertical test below picks the bottom or top edges the same way.
        if(rect2.centerX() < rect1.centerX()) {
            p2.x = opponent.getWidth() - offset.x;
            p1.x = 0;
        }
        else {

            p1.x = player.getWidth() - offset.x;
            p2.x = 0;
        }
        if(rect2.centerY() < rect1.centerY()) {
            p2.y = opponent.getHeight() - offset.y;
            p1.y = 0;
        }
        else {
            p1.y = player.getHeight() - offset.y;
            p2.y = 0;
        }

        for(int x = 0; x < offset.x; x++)
        {
            for(int y = 0; y < offset.y; y++)
            {
                if(player.getPixel((int)(p1.x + x),(int)(p1.y + y)) != 0)
                {
                    if(opponent.getPixel((int)(p2.x + x),(int)(p2.y + y)) != 0)
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }

	/**
	 * Top and bottom rows are always fully opaque; the side columns use the opacity set by the
	 * update methods.
	 */
	public void draw(Canvas canvas) {
        if(useBitmap){
            DrawBitmap(canvas, 1.0, opponentTop);
            DrawBitmap(canvas, 1.0, opponentBottom);
            DrawBitmap(canvas, alphaLeft, opponentLeft);
            DrawBitmap(canvas, alphaRight, opponentRight);
        }
        else {
            DrawPath(canvas, 1.0, opponentTop);
            DrawPath(canvas, 1.0, opponentBottom);
            DrawPath(canvas, alphaLeft, opponentLeft);
            DrawPath(canvas, alphaRight, opponentRight);
        }
	}

	private void DrawPath(Canvas canvas, double alpha, Opponent[] o) {
        for(Opponent a : o)
        {
            if(a.isActive)
            {
                paint.setColor(Color.BLACK);
                // alpha 0.5 becomes 127 after the int cast.
                paint.setAlpha((int)(alpha * 255));
                canvas.drawPath(a.path, paint);
                if(drawColour) {
                    // In path mode colour is Color.WHITE, set in initOpponents.
                    paint.setColor(a.colour);
                    paint.setAlpha((int) (alpha * 255));
                    canvas.drawPath(a.pathC, paint);
                }
            }
        }
	}

    /**
     * Both bitmaps are placed only by the matrices from UpdateBitmapMatrix, so a moved cell needs
     * new matrices before it draws correctly.
     */
    private void DrawBitmap(Canvas canvas, double alpha, Opponent[] o) {
        for(Opponent a : o) {
            if(a.isActive) {
                paint.setAlpha((int)(alpha * 255));
                canvas.drawBitmap(bitmap, a.matrix, paint);
                if(drawColour) {
                    paint.setAlpha((int) (alpha * 255));
                    // colour is an index here, 0 from initOpponents.
                    canvas.drawBitmap(bitmapC[a.colour], a.matrixC, paint);
                }
            }
        }
    }

	/**
	 * Rebuilds every band, which restores all positions and activity and disarms both side
	 * re-picks.
	 */
	public void Reset() {
		initOpponents();
	}

    /**
     * Cells in pairs for SelectActive: under 5 gives 2, under 15 gives 3, under 25 gives 4, 25 to
     * 34 gives the default 5, and 35 or more gives 6.
     */
    private int SpikeCount(int score){
        int spikeCount = 5;

        if(score < 5)
        {
            spikeCount = 2;
        }
        else if(score < 15)
        {
            spikeCount = 3;
        }
        else if(score < 25)
        {
            spikeCount = 4;
        }
        else if(score >= 35)
        {
            spikeCount = 6;
        }

        return spikeCount;
    }

}
