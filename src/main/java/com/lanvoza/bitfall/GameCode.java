/*
 * Runs the in-game screen: it builds scaled game objects when the surface is created, then moves
 * through the Instructions, Intro, Play and Exit states, driven by touches and by the update and
 * render calls the surface makes each frame. A touch advances Instructions to Intro and Intro to
 * Play and makes the player jump; in Play each update checks opponent and pickup collisions,
 * scores pickups and moves the world. Hitting an opponent enters Exit, where explosions play until
 * a timer ends, then the score is submitted and the surface returns to the main menu. Nearly all
 * state is static, and Reset re-arms it for each round.
 */
package com.lanvoza.bitfall;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.lanvoza.bitfall.Achievements.AchievementManager;
import com.lanvoza.bitfall.Game.Background;
import com.lanvoza.bitfall.Game.ExplosionsManager;
import com.lanvoza.bitfall.Game.OpponentManager;
import com.lanvoza.bitfall.Game.PickUpManager;
import com.lanvoza.bitfall.Game.Player;
import com.lanvoza.bitfall.Game.RippleManager;
import com.lanvoza.bitfall.GooglePlay.GooglePlayLeaderboard;
import com.lanvoza.bitfall.MainMenu.MenuElement;
import com.lanvoza.bitfall.Utilities.TextToBitmap;
import com.lanvoza.bitfall.Utilities.Timer;
import com.lanvoza.bitfall.Utilities.Vector3;

public class GameCode {
	private static final String TAG = GameCode.class.getSimpleName();

    private final Context context;

    /**
     * Set to Instructions by surfaceCreated and chosen again by each Reset.
     */
    private static GameState		gameState;
    private enum GameState {
    	Instructions, 
    	Intro,
        Play,
        Exit
    }

    /**
     * Opacity of the score text, 0 to 255, raised in render as scoreAlphaTimer progresses.
     */
    private static int 				scoreAlpha = 0;
    private static Timer 			scoreAlphaTimer;
    private static final boolean 	scoreBounce = false;

    private static Timer 			explosionTimer;

    private static RippleManager 	rippleManager;
    private static MenuElement  	iconTouch;
    private static Paint        	iconTouchPaint;
    /**
     * True between ACTION_DOWN and ACTION_UP; state changes happen only on an event arriving while
     * no finger is held.
     */
    private static boolean 			stillpressed = false;
    /**
     * Counts Reset calls since construction so only the first round shows the instructions panel.
     */
    private static int				showInstructionsCounter = 0;
    /**
     * Anchor of the score text: half the surface width across and 57.5% of its height down.
     */
    private static int 				positionX = 0;
    private static int 				positionY = 0;

    private MenuElement[]  			instructions;
	private Rect					instructionsBackSrcRect;
	private Rect					instructionsBackDstRect;
	private Paint              		instructionsBackPaint;
	private Bitmap 					instructionsBackBitmap;

    private static TextPaint 		textPaint;
	private static final boolean 	drawColour = true;
    public static final boolean 	useBitmap = false;

    private static Background       background 			= null;

    private static Player           player 					= null;
    private static OpponentManager  opponentManager         = null;
    private static PickUpManager 	pickUpManager 			= null;
    private static ExplosionsManager explosions 		 	= null;

	private final GameSurface 		gameSurface;
    private static AchievementManager achievementManager 	= null;
    private final MainActivity activity;

    /**
     * Game objects are not built here because they need the surface size; surfaceCreated must run
     * before render, update, onTouchEvent or Reset, which all dereference them.
     */
    public GameCode(Context context, MainActivity activity, GameSurface gameSurface) {
		this.context  			= context;
		this.activity 			= activity;
        this.gameSurface 		= gameSurface;
        achievementManager 		= new AchievementManager(this.activity);
    	showInstructionsCounter = 0;
    }

    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Five percent of surface height, e.g. 96 for a 1920-pixel height, where the height /
        // 1280.0 scale passed below gives 1.5.
        int ScreenPercent = (int)(surfaceHolder.getSurfaceFrame().height() * 0.05);

        background = new Background(surfaceHolder.getSurfaceFrame().width(), surfaceHolder.getSurfaceFrame().height());
        opponentManager = new OpponentManager(surfaceHolder.getSurfaceFrame().width(), surfaceHolder.getSurfaceFrame().height(), ScreenPercent, surfaceHolder.getSurfaceFrame().height() / 1280.0, useBitmap, drawColour);

        pickUpManager = new PickUpManager(surfaceHolder.getSurfaceFrame().width(), surfaceHolder.getSurfaceFrame().height(), ScreenPercent, false);
        player = new Player(surfaceHolder.getSurfaceFrame().width(), surfaceHolder.getSurfaceFrame().height(), ScreenPercent, surfaceHolder.getSurfaceFrame().height() / 1280.0, true, false, drawColour, true, false);

        TextToBitmap textToBitmap = new TextToBitmap();
        // The paint is sized to fit the sample text "100" inside 55% of each surface dimension.
        textPaint = textToBitmap.FindSizeToFit(String.valueOf(100), (int)(surfaceHolder.getSurfaceFrame().width() * 0.55), (int)(surfaceHolder.getSurfaceFrame().height() * 0.55));
        positionX = (int) (surfaceHolder.getSurfaceFrame().width() * 0.5);
        positionY = (int) (surfaceHolder.getSurfaceFrame().height() * 0.575);
        scoreAlphaTimer = new Timer(7500,false);
        scoreAlpha = 0;
        // The score starts fully transparent and fades in during play.
        textPaint.setAlpha(scoreAlpha);

        explosions 			= new ExplosionsManager();
        rippleManager 		= new RippleManager(new Point(player.getPosX(), player.getPosY()), 1.5f * Player.width);
        iconTouchPaint 		= new Paint();
        iconTouchPaint.setAntiAlias(true);
        iconTouchPaint.setFilterBitmap(true);
        iconTouchPaint.setDither(true);
        iconTouchPaint.setColor(Color.BLACK);
        iconTouch 			= new MenuElement(BitmapFactory.decodeResource(context.getResources(), R.drawable.icontouch), 0.52, 0.55, 0.15, surfaceHolder.getSurfaceFrame().width(), surfaceHolder.getSurfaceFrame().height());
        // Alpha 128 of 255 draws the touch icon half transparent.
        iconTouchPaint.setAlpha(128);
        
        // Builds the instructions panel before the state is set so render has it ready on the
        // first Instructions frame.
        Instructions(surfaceHolder);
        
        gameState = GameState.Instructions;
        stillpressed = false;
    }
    
    
    private void Instructions(SurfaceHolder surfaceHolder) {
    	instructionsBackBitmap 	= BitmapFactory.decodeResource(context.getResources(), R.drawable.instructionsalt);
    	int BitWidth 			= instructionsBackBitmap.getWidth();
    	int BitHeight 			= instructionsBackBitmap.getHeight();
		instructionsBackSrcRect = new Rect(0, 0, BitWidth, BitHeight);

		int GameScreenWidth 		= surfaceHolder.getSurfaceFrame().width();
        int GameScreenHeight 		= surfaceHolder.getSurfaceFrame().height();
        int MidWidth 				= GameScreenWidth / 2;
        int MidHeight 				= GameScreenHeight / 2;
        Point Centre 				= new Point(MidWidth, MidHeight);
        // Half-width is 0.8 × 0.4 = 0.32 of the surface, so the panel spans 64% of it centred; for
        // 1080 pixels, 864 × 0.4 = 345, giving Xl 195 and Xu 885.
        int halfPanelWidth 			= (int) ((GameScreenWidth * 0.8) * 0.4);
        int halfPanelHeight 		= (int) ((GameScreenHeight * 0.8) * 0.4);
        int Xl 						= Centre.x - halfPanelWidth;
        int Yl 						= Centre.y - halfPanelHeight;
        int Xu 						= Centre.x + halfPanelWidth;
        int Yu 						= Centre.y + halfPanelHeight;
        
        instructionsBackDstRect 	= new Rect(Xl, Yl, Xu, Yu);
        
        instructionsBackPaint 		= new Paint();
        instructionsBackPaint.setAntiAlias(true);
        instructionsBackPaint.setFilterBitmap(true);
        instructionsBackPaint.setDither(true);
        instructionsBackPaint.setColor(Color.WHITE);
        
        instructions = new MenuElement[2];
        
        TextToBitmap textToBitmap = new TextToBitmap();
        // The first text is fitted to a box 35% by 25% of the surface and the second, below, to
        // 30% by 20%.
        instructions[0] = new MenuElement(textToBitmap.drawTextToFit(context.getString(R.string.instructions1), (int) (surfaceHolder.getSurfaceFrame().width() * 0.35), (int) (surfaceHolder.getSurfaceFrame().height() * 0.25)), 0.50, 0.455, surfaceHolder.getSurfaceFrame().width(), surfaceHolder.getSurfaceFrame().height());
        
        textToBitmap = new TextToBitmap();
        instructions[1] = new MenuElement(textToBitmap.drawTextToFit(context.getString(R.string.instructions2), (int) (surfaceHolder.getSurfaceFrame().width() * 0.30), (int) (surfaceHolder.getSurfaceFrame().height() * 0.20)), 0.50, 0.775, surfaceHolder.getSurfaceFrame().width(), surfaceHolder.getSurfaceFrame().height());
    }


    public boolean onTouchEvent(MotionEvent event) {
    	// Touches are ignored once the round is exploding.
    	if(gameState != GameState.Exit) {
	    	if(gameState == GameState.Instructions) {
	    		if(!stillpressed) {
	    			// The else if means one press moves one state only, never straight from
	    			// Instructions to Play.
	    			gameState = GameState.Intro;
                    Audio.playSound(Audio.buttonDown);
                }
	    	}
	    	else if(gameState == GameState.Intro) {
	    		if(!stillpressed) {
	    			gameState = GameState.Play;
	    			// Pickups and the score fade restart as play begins, and the touch x sets the
	    			// player's starting direction.
	    			pickUpManager.Reset();
	    			scoreAlphaTimer.Restart();
                    player.SetDirection((int)event.getX());
                }
	    	}

	    	// Handle touch events here.
	        if (event.getAction() == MotionEvent.ACTION_DOWN) {
	            // Receives whether a finger was already down before this event; the press that
	            // changes state above also reaches this jump.
	            player.PlayerJump(stillpressed);
	            stillpressed = true;
	        }
	        else if (event.getAction() == MotionEvent.ACTION_UP) {
	            stillpressed = false;
	        }	
    	}
        // Reports every event as handled, including ignored ones.
        return true;
    }


    /**
     * Draw order matters: background, opponents, then borders over them, then the state-specific
     * layer on top.
     */
    public void render(Canvas canvas) {
        background.draw(canvas);
        opponentManager.draw(canvas);
        background.drawBorders(canvas);
        
        // Score and pickups appear only during Play and Exit.
        if(gameState != GameState.Instructions && gameState != GameState.Intro) {
        	if(scoreAlpha < 255) {
                scoreAlphaTimer.Update();
                // The fade stops updating once alpha reaches 255; e.g. PercentComplete of 0.5
                // gives 127.
                scoreAlpha = (int) (255 * scoreAlphaTimer.PercentComplete());
                textPaint.setAlpha(scoreAlpha);
            }
        	
            canvas.drawText(String.valueOf(Player.score), positionX, positionY, textPaint);
            
            pickUpManager.draw(canvas); 
        }
        
        if(gameState == GameState.Instructions) {
        	canvas.drawBitmap(instructionsBackBitmap, instructionsBackSrcRect, instructionsBackDstRect, instructionsBackPaint);
            for(MenuElement Me:instructions) Me.draw(canvas);
        }
        else if(gameState == GameState.Intro) {
        	rippleManager.update(canvas);
            player.draw(canvas);
            iconTouch.draw(canvas,iconTouchPaint);
        }
        else {
            // In Exit the player is no longer drawn and the explosions are shown instead.
            if (gameState != GameState.Exit) player.draw(canvas);
            else explosions.Render(canvas);
        }
    }

    
    /**
     * Instructions and Intro need no update, so the world stays still until Play; gameTime is not
     * read.
     */
    public void update(long gameTime) {
    	switch(gameState) {
        	case Play:
        		updatePlay();
                break;
        	case Exit:
        		updateExit();
                break;
            default:
                break;
        }
    }
    

    private void updatePlay() {
    	// After an opponent hit the rest of this frame still runs, including the pickup check and
    	// world update.
    	Vector3 collision = opponentManager.CollisionCheck(player);
        if (collision != null) {
            gameState = GameState.Exit;
            Audio.playSound(Audio.explosion);
            // collision carries the collision point in x and y and an opponent colour in z.
            explosions.SetExplosions(new Point(player.x, player.y), new Point((int) collision.x, (int) collision.y), Player.whichColour, (int) collision.z);
            // updateExit waits on this timer before leaving the round.
            explosionTimer = new Timer(1000);
        }

        collision = pickUpManager.CollisionCheck(player);
        if(collision != null) {
            // The pickup's colour in z feeds the achievement tracking.
            achievementManager.AddCircleColour((int)collision.z);
            achievementManager.CheckMatchingCircleColour((int)collision.z);
        }

        // A score increase needs collision to still hold the pickup result, so no call may reassign
        // collision between the pickup check and this line.
        if(collision != null) Player.score++;

    	// The world moves only after collision checks, so they test the positions from the
    	// previous update.
    	background.update();
        opponentManager.update(player);
        pickUpManager.update();
        // When player.update returns true, pickups change colour and the background resets
        // whenever the score is a multiple of five, e.g. 0, 5 or 10.
        if(player.update()) {
        	pickUpManager.ChangeColour();
        	if(Player.score % 5 == 0) background.Reset();
        }
    }
    
    
    /**
     * Explosions and pickups keep animating while opponents, background and player stay frozen.
     */
    private void updateExit() {
    	explosions.Update(gameSurface.getHolder().getSurfaceFrame());
        pickUpManager.update();

        // After ChangeState the surface stops calling update here, so this block runs only once
        // per round.
        if(explosionTimer.Update()) {
            achievementManager.UpdateExitAchievements(Player.score);
            GooglePlayLeaderboard.submitScore(activity, Player.score);
            gameSurface.ChangeState(GameSurface.GameState.MainMenu);
        }
    }
    
    
    public void Reset() {
        background.Reset();
        opponentManager.Reset();
        pickUpManager.Reset();
        player.Reset();
        explosions.Reset();
        rippleManager.Reset();
        showInstructionsCounter++;
        // The first Reset makes the counter 1 and shows instructions; the second makes it 2 and
        // goes straight to Intro.
        if(showInstructionsCounter <= 1) gameState = GameState.Instructions;
        else gameState = GameState.Intro;
        stillpressed = false;
        
        achievementManager.ResetAchievements();
        // The score fade restarts from invisible for each round.
        scoreAlphaTimer = new Timer(1000,false);
        scoreAlpha = 0;
        textPaint.setAlpha(scoreAlpha);
    }
}
