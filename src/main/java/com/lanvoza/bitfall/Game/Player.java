/*
 * Moves, rotates and draws a square player that falls under gravity, jumps on input and bounces
 * between side walls, scoring a point per wall hit in play. The game calls update() each frame,
 * which applies MoveV then MoveH and then rebuilds the rotation matrix and outline path that
 * draw() renders. The main menu calls updateMainMenu() instead, which slides the player at a fixed
 * demo speed and can recolour it on each bounce. Size, bounds, velocity, score and paint are
 * static, so every instance shares them and each new Player overwrites them.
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
import android.util.Log;

import com.lanvoza.bitfall.Audio;
import com.lanvoza.bitfall.GameThread;
import com.lanvoza.bitfall.Utilities.ColourManager;
import com.lanvoza.bitfall.Utilities.Utility;
import com.lanvoza.bitfall.Utilities.Vector2;

import java.util.Random;

public class Player
{
	private static final String TAG = Player.class.getSimpleName();
	public static RectF rectFBounds = null;
	public static Rect rectBounds = null;
	/**
	 * Movement limits derived in the constructor; e.g. a 1000x1000 background and size 50 give
	 * farLeft 100, farRight 850, farRightTrue 900, farTop 100, farBottom 850.
	 */
	private static int farLeft, farRight, farRightTrue, farTop, farBottom;
	private static int backgroundHeight, backgroundWidth;
	public static int width, height;
	public static int score;
	private static double gravity, speedDemo;
	private static float maxSpeed;
	private static Vector2 velocity;
	private static Paint paint;
	private static boolean useBitmap = false;
	private static boolean drawColour = true;
	private static boolean scoreBounce = true;
	public static int whichColour = -1;
	private static int defaultColour = -1;
	private static final double bitmapColourScale = 0.66;
	
	private Matrix matrix = null;
	private Matrix matrixColour = null;
	public Bitmap bitmap = null;
	private Bitmap bitmapColour = null;
	public Rect dstRect = null;
	public Path path = null;
	private Path pathC = null;
	public int x, y;
	private boolean playSound = true;
	private boolean offsetFloor = false;
	
	public enum MovementState
	{
		Centre, Left, Right, MovingLeft, MovingRight
	}

	public MovementState movementState;

	/**
	 * The order matters here: bounds, bitmaps and velocity must exist before Reset(), because
	 * Reset rebuilds the matrix and path from them.
	 */
	public Player(int backgroundW, int backgroundH, int playerSize, double playerSpeed, boolean soundEnabled, boolean usePathBitmap, boolean useFloorOffset, boolean useColour, boolean useScore)
	{
		Player.width = playerSize;
		Player.height = Player.width;

		Player.backgroundHeight = backgroundH;
		Player.backgroundWidth = backgroundW;
		
		useBitmap = usePathBitmap;
		offsetFloor = useFloorOffset;
		drawColour = useColour;
		scoreBounce = useScore;
		
		farLeft = (int) (backgroundW * 0.1);
		farRight = (int) (backgroundW * 0.9 - Player.width);
		farRightTrue = (int) (backgroundW * 0.9);

		farTop = (int) (backgroundH * 0.2 - (Player.height * 2));
		farBottom = (int)( (backgroundH * 0.8) + Player.height);
		
		defaultColour = ColourManager.TypeToColour(ColourManager.ColourType.Green);
		whichColour = defaultColour;
		
		if(useBitmap)
		{
			bitmap = Bitmap.createBitmap(playerSize, playerSize, Bitmap.Config.RGB_565);
			bitmapColour = Bitmap.createBitmap((int)(playerSize * bitmapColourScale), (int)(playerSize * bitmapColourScale), Bitmap.Config.RGB_565);
			bitmapColour.eraseColor(defaultColour);
		}

		movementState = MovementState.Centre;

		// With playerSpeed 10, gravity adds 0.8 to velocity.y per update and a jump sets it to -8;
		// negative means upward, since canvas y grows downward.
		Player.gravity = (playerSpeed * 0.08);
		Player.maxSpeed = (float) (-0.8 * playerSpeed);

		Player.velocity = new Vector2();
		Player.velocity.x = (float) (0.2 * playerSpeed);
		Player.velocity.y = 0;
		
		speedDemo = backgroundH * 0.00026;

		Reset();
	
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);
		paint.setColor(Color.BLACK);
		
		playSound = soundEnabled;
	}

	public int getPosX()
	{
		return x + (width / 2);
	}

	public int getPosY()
	{
		return y + (height / 2);
	}

	public boolean update()
	{
		MoveV();
		boolean points = MoveH();
		
		UpdateMatrix();
		UpdatePath();
		
		return points;
	}
	public boolean updateMainMenu(boolean wasAtCentre, boolean useChangeColour)
	{
		return MoveMainMenu(wasAtCentre, useChangeColour);
	}

	/**
	 * Gravity is added once per call and is not scaled by deltaTime; only the position step is.
	 */
	private boolean MoveV()
	{
		// Calculate velocity
		velocity.y += gravity;
		y += (int) Math.floor(velocity.y * GameThread.deltaTime);

		// Test for vertical bounding
		if(y >= farBottom)
		{
			velocity.y = 0;
			y = farBottom;
		}
		if(y <= farTop)
		{
			velocity.y = -velocity.y;
			y = farTop;
		}
		
		return false;
	}

	/**
	 * Returns true only on the frame the player hits a side wall, which is when score may rise.
	 */
	private boolean MoveH()
	{
		switch(movementState)
		{
		case MovingLeft:
			// Move x position
			x -= (int) (Math.floor(velocity.x * GameThread.deltaTime));

			// Test for horizontal bounding
			if(x < farLeft)
			{
				x = farLeft;
				movementState = MovementState.MovingRight;
				if(playSound)
					Audio.playSound(Audio.playerCollision);
				if(scoreBounce)
					score++;
				return true;
			}
			break;

		case MovingRight:
			// Move x position
			x += (int) (Math.floor(velocity.x * GameThread.deltaTime));

			// Test for horizontal bounding
			if(x > farRight)
			{
				x = farRight;
				movementState = MovementState.MovingLeft;
				if(playSound)
					Audio.playSound(Audio.playerCollision);
				if(scoreBounce)
					score++;
				return true;
			}
			break;

		// From Centre the player picks a random side and does not move horizontally on that frame.
		case Centre:
			Random rand = new Random();
			if(rand.nextFloat() > 0.5)
				movementState = MovementState.MovingRight;
			else
				movementState = MovementState.MovingLeft;
			break;
		}
		return false;
	}
	/**
	 * Returns true only on a bounce; unlike MoveH it uses farRightTrue, so the menu player reaches
	 * the full 90% mark on the right.
	 */
	private boolean MoveMainMenu(boolean wasAtCentre, boolean useChangeColour)
	{
		boolean changing = true;
		
		switch(movementState)
		{
		case MovingLeft:
			// Move x position
			x -= (int) (Math.floor(speedDemo * GameThread.deltaTime));
			
			// Test for horizontal bounding
			if(x < farLeft)
			{
				x = farLeft;
				movementState = MovementState.MovingRight;
				if(playSound)
					Audio.playSound(Audio.playerCollision);
				if(useChangeColour)
					ChangeColour();
			}
			else
				changing = false;
			break;
			
		case MovingRight:
			// Move x position
			x += (int) Math.floor(speedDemo * GameThread.deltaTime);
			
			// Test for horizontal bounding
			if(x > farRightTrue)
			{
				x = farRightTrue;
				movementState = MovementState.MovingLeft;

				if(playSound)
					Audio.playSound(Audio.playerCollision);
				if(useChangeColour)
					ChangeColour();
			}
			else
				changing = false;
			break;
			
		// wasAtCentre picks the starting side: true starts leftward, false starts rightward.
		case Centre:
			if(wasAtCentre)
			{
				movementState = MovementState.MovingLeft;
				changing = false;
			}
			else
			{
				movementState = MovementState.MovingRight;
				changing = false;
			}
			break;

		default:
			changing = false;
			break;
		}
		
		UpdateMatrixMainMenu(wasAtCentre);
		UpdatePath();
		
		return changing;
	}

	public void SetDirection(int cameFrom)
	{
		// A point left of the middle sends the player left, otherwise right.
		if(cameFrom < (backgroundWidth / 2))
			movementState = MovementState.MovingLeft;
		else
			movementState = MovementState.MovingRight;
	}
	
	private void UpdateMatrix()
	{
		// 0 at farLeft and 1 at farRight, so crossing the arena spins the player once; with the
		// bounds above, x 475 gives 0.5, i.e. 180 degrees.
		float percentAcross = (float)(x - farLeft) / (float)(farRight - farLeft);
		
		matrix = new Matrix();
		matrixColour = new Matrix();
		
		if(useBitmap)
		{
			matrix.setScale(width, height);
			matrix.setRotate(percentAcross * 360.0f, bitmap.getWidth()/2, bitmap.getHeight()/2);
			matrix.postTranslate(x, y);

			dstRect = new Rect(x, y, width+x, height+y);
			
			if(drawColour)
			{
				// Moves the colour square's centre to the origin, rotates it there, then places it
				// on the player's centre, so the smaller square stays centred inside the larger
				// one.
				matrixColour.postTranslate(-bitmapColour.getWidth()/2, -bitmapColour.getHeight()/2);
				matrixColour.postRotate(percentAcross * 360.0f);
				
				matrixColour.postTranslate(x + bitmap.getWidth()/2, y + bitmap.getHeight()/2);
			}
		}
		else
		{	
			// Path mode rotates about the player's centre rather than its top-left corner.
			matrix.postRotate(percentAcross * 360.0f, x + (width / 2), y + (height / 2));
		}
	}
	private void UpdateMatrixMainMenu(boolean wasAtCentre)
	{
		// In the menu x can reach farRightTrue, so this ratio can exceed 1; e.g. (900-100)/750 is
		// about 1.07.
		float percentAcross = (float)(x - farLeft) / (float)(farRight - farLeft);
		
		matrix = new Matrix();
		matrixColour = new Matrix();
		
		if(useBitmap)
		{
			matrix.setScale(width, height);
			matrix.setRotate(percentAcross * 360.0f, bitmap.getWidth()/2, bitmap.getHeight()/2);
			matrix.postTranslate(x, y);

			dstRect = new Rect(x, y, width+x, height+y);
			
			if(drawColour)
			{
				matrixColour.postTranslate(-bitmapColour.getWidth()/2, -bitmapColour.getHeight()/2);
				matrixColour.postRotate(percentAcross * 360.0f);
				
				matrixColour.postTranslate(x + bitmap.getWidth()/2, y + bitmap.getHeight()/2);
			}
		}
		else
		{
			// Negating the angle makes the square spin the other way when the menu run started
			// leftward.
			if(wasAtCentre)
				percentAcross = -percentAcross;
	
			matrix.postRotate(percentAcross * 360.0f, x + (width / 2), y + (height / 2));
		}
	}

	public void PlayerJump(boolean stillPressed)
	{
		Log.d(TAG, "velocity.y: " + velocity.y);
		
		// Only a fresh press launches the jump; a held press leaves velocity unchanged.
		if(!stillPressed)
		{
			velocity.y = maxSpeed;
			if(playSound)
				Audio.playSound(Audio.playerJump);
		}	
	}

	private void UpdatePath()
	{
		if(!useBitmap)
		{
			Point center = new Point();
			center.x = getPosX();
			center.y = getPosY();
			
			// Set up main path
			path = Utility.getRectangle(center, width, height, matrix);
			rectFBounds = new RectF();
			path.computeBounds(rectFBounds, true);
			rectBounds = new Rect((int)rectFBounds.left, (int)rectFBounds.top, (int)rectFBounds.right, (int)rectFBounds.bottom);
			
			// If possible, make path start flush with the baseline
			float yChange = (y + height) - rectFBounds.bottom;
			if(offsetFloor)
				path.offset(0, yChange);
	
			// Colour path
			pathC = Utility.getRectangle(center, (int)(width * bitmapColourScale), (int)(height * bitmapColourScale), matrix);
			
			if(offsetFloor)
				pathC.offset(0, yChange);
		}
	}

	public void draw(Canvas canvas)
	{
	    if(useBitmap && bitmap == null)
	    	Log.d(TAG, "BITMAP == NULL");
		
	    // Nothing is drawn until a matrix has been built by an update or Reset.
	    if(matrix == null)
	    {
	    	Log.d(TAG, "MATRIX == NULL");
	    	return;
	    }
	    
		
		if(useBitmap)
		{
			canvas.drawBitmap(bitmap, matrix, paint);
			
			if(drawColour)
				canvas.drawBitmap(bitmapColour, matrixColour, paint);
		}
		else
		{
			// The outline is black and the inner square uses the current colour; the shared paint
			// is set before each draw because the inner draw changes it.
			if(drawColour)
				paint.setColor(Color.BLACK);
			
			canvas.drawPath(path, paint);
			
			if(drawColour)
			{
				paint.setColor(whichColour);
				canvas.drawPath(pathC, paint);
			}
		}
	}
	
	/**
	 * Restores the centred start position, default colour, zero vertical speed and zero score.
	 */
	public void Reset()
	{
		ResetPosition();
		ResetColour();
		
		velocity.y = 0;
		score = 0;
		
		// Path mode needs a path immediately so draw() has something to render before the first
		// update.
		if(!useBitmap)
		{
			UpdateMatrix();
			UpdatePath();
		}
	}
	private void ResetPosition()
	{
		// Centres the square; e.g. (1000 - 50) / 2 = 475. Centre makes the next update choose a
		// direction.
		x = (backgroundWidth - width) / 2;
		y = (backgroundHeight - height) / 2;
		
		UpdateMatrix();
		
		movementState = MovementState.Centre;
	}
	
	public void ChangeColour()
	{
		// The bitmap square is refilled so bitmap mode shows the new colour too.
		whichColour = Utility.RandomColour();
		if(bitmapColour != null)
			bitmapColour.eraseColor(whichColour);
	}
	private void ResetColour()
	{
		whichColour = defaultColour;
		if(bitmapColour != null)
			bitmapColour.eraseColor(whichColour);
	}
}
