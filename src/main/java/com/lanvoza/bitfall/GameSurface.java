package com.lanvoza.bitfall;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Owns the game thread and routes touch, update and render to the menu or the game according to
 * gameState.
 */
public class  GameSurface extends SurfaceView implements SurfaceHolder.Callback {
	private static final String TAG = GameSurface.class.getSimpleName();

    private final MainActivity activity;
    private final Context context;
	
    /**
     * One per GameSurface: its first surface sets up and starts its thread, later ones (as after
     * back) only unpause.
     */
    private boolean initialRun = true;
	
	private GameThread thread;
	
	enum GameState {
        MainMenu,
        InGame
    }
	
	private static GameState gameState;

	private final GameCode gameCode;
	private final MainMenuCode mainMenuCode;

	private final Audio audio;

	public GameSurface(Context context, MainActivity activity)  {
		super(context);

		//Set up the context and note Acrivity
		this.context = context;
	    this.activity = activity;
		
		//Setup a GameThread
 		//registering CallBack so store to surfaceChanged or surfaceDestroyed
		getHolder().addCallback(this); 
		// This first thread is never started; surfaceCreated replaces it on the first run.
		thread = new GameThread(this);
		setFocusable(true);

        gameState = GameState.MainMenu;

		// Audio must be built before the menu and game code, since they play sounds through its
		// static fields.
		audio = new Audio(context);

        mainMenuCode = new MainMenuCode(context, activity, this);
		gameCode = new GameCode(context, activity, this);
	} 
	

	//GAME THREAD CLASS METHODS
	@Override
	public void surfaceCreated(SurfaceHolder holder) { 
		if(initialRun) {
			initialRun = false;

			//Call surfaceCreated for each gameCode
			gameCode.surfaceCreated(holder);
            mainMenuCode.surfaceCreated(holder);

			//Play Game Loaded Sound
			Audio.playSound(Audio.gameload);

			//Start the gameThread
			thread = new GameThread(this);
			thread.setRunning(true);
			thread.start();		
		}

        //Ensure the game is un Paused
		thread.setPause(false);
		// Clears the delta-time history so that time spent paused is not measured as one long
		// frame.
		GameThread.Reset();
	}
	
    @Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	
	//Stop the thread when need be
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.d(TAG, "Surface is being destroyed");
		
		//here let's pause the thread while the activity isnt on display
		//this should happen if user switches to another app or recent apps
		thread.setPause(true);
	}
	

	//Input from User
	@Override
	public boolean onTouchEvent(MotionEvent event) {
        switch (gameState) {
            case InGame:
                gameCode.onTouchEvent(event);
                break;
            case MainMenu:
				mainMenuCode.onTouchEvent(event);
                break;
			default:
				break;
        }
        return true;
	}
	

	//Call the render or update method of current gameState loaded
	public void render(Canvas canvas) { 
		if (canvas != null) {
            // Every frame starts from a cleared white canvas.
            canvas.drawColor(Color.WHITE);
            switch (gameState) {
                case InGame:
                	gameCode.render(canvas);
					break;
				case MainMenu:
                    mainMenuCode.render(canvas);
                	break;
				default:
					break;
            }
		}
	}

    
    public void update() {
    	long gameTime = System.currentTimeMillis();
    	
        switch (gameState) {
        	case InGame:
	        	gameCode.update(gameTime);
                break;
			case MainMenu:
	    		mainMenuCode.update();
                break;
			default:
				break;
        }
    }
    
    
    public void ChangeState(GameState newGameState) {
    	switch(newGameState) {
        	case InGame:
        		// Reset runs before the state switch, so the first InGame frame uses fresh
        		// objects.
        		gameCode.Reset();
        		gameState = GameState.InGame;
        		Audio.playSound(Audio.gamestart);
                break;
			case MainMenu:
	    		mainMenuCode.Reset();
	    		gameState = GameState.MainMenu;
				// Anything still playing is stopped before the end sound, so the end sound is not
				// cut off.
				Audio.StopAll();
				Audio.playSound(Audio.gameend);
                break;
            default:
                break;
        }
    }

    
    /**
     * Once the loop sees running false, run returns, and a thread cannot be restarted after that,
     * so onResume starts a new one in its place.
     */
    public void onPause() { thread.setRunning(false); }
    public void onResume() {
        thread.setRunning(true);
        if(thread.getState() == Thread.State.TERMINATED) {
            thread = new GameThread(this);
            thread.start();
        }
    }
}
