/*
 * Drives the title and game-over menu drawn on a SurfaceHolder. surfaceCreated builds every bitmap
 * element, path and paint from the surface size; after that the game loop calls update and render
 * each frame, and touches arrive through onTouchEvent. Most elements and the isGameOver flag are
 * static, so every MainMenuCode instance shares them, and they keep their values until the next
 * surfaceCreated or constructor call. Pressing play starts a fade-out on the shared ScreenFade.
 * When update sees the fade finish, it sets isGameOver and switches the GameSurface to InGame, so
 * a later visit to the menu shows the last score instead of the title.
 */
package com.lanvoza.bitfall;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.text.TextPaint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.lanvoza.bitfall.Game.Player;
import com.lanvoza.bitfall.GooglePlay.GooglePlayAchievements;
import com.lanvoza.bitfall.GooglePlay.GooglePlayLeaderboard;
import com.lanvoza.bitfall.GooglePlay.GooglePlayLogin;
import com.lanvoza.bitfall.GooglePlay.GooglePlaySharing;
import com.lanvoza.bitfall.MainMenu.MenuElement;
import com.lanvoza.bitfall.Utilities.ColourManager;
import com.lanvoza.bitfall.Utilities.TextToBitmap;
import com.lanvoza.bitfall.Utilities.Utility;

class MainMenuCode {
    private static final String TAG = MainMenuCode.class.getSimpleName();

    private static final boolean changeColour = false;

    private final MainActivity activity;
    private final GameSurface gameSurface;
    private final Context context;

    /**
     * Title bitmap element. Its position and height also place the title backing and the two
     * players, so it must exist before those are built.
     */
    private MenuElement textTitle;
    private static MenuElement textGameOver;
    private static MenuElement textCopyright;

    /**
     * Baseline point for the score text drawn with textPaint. surfaceCreatedText sets it to the
     * middle of the width and 30.25% down the height.
     */
    private static int positionX = 0;
    private static int positionY = 0;
    private static TextPaint textPaint;
    /**
     * Chooses between the score layout and the title layout in render and update.
     */
    private static boolean isGameOver = false;
    /**
     * The two animated players above and below the title. Reset sets them to null, so render and
     * update check for null before using them.
     */
    private Player playerTop = null;
    private Player playerBase = null;

    private static Path pathScoreBack = null;

    private Path pathTitleBack = null;

    private static Paint paintTitleBack = null;

    private static MenuElement buttonPlay;
    private static MenuElement buttonLeaderboard;
    private static MenuElement buttonRate;
    private static MenuElement buttonShare;
    private static MenuElement buttonAchieve;
    private static MenuElement buttonSignIn;
    private static MenuElement buttonSignOut;
    private static MenuElement buttonSoundOn;
    private static MenuElement buttonSoundOff;

    private static ScreenFade screenFade;

    private static Paint paint;

    /**
     * Makes the button-down sound play once per press rather than on every ACTION_MOVE over the
     * same button. ActionDownAudio clears it. It is set again when the finger is over no button or
     * a release lands on one.
     */
    private boolean playDownSound = true;

    public MainMenuCode(Context context, MainActivity activity, GameSurface gameSurface) {
        this.context = context;
        this.activity = activity;
        this.gameSurface = gameSurface;

        // The flag is static, so without this reset it would keep the value left by an earlier
        // instance.
        isGameOver = false;
    }

    //region Initialisation

    public void surfaceCreated(SurfaceHolder holder) {
        // The order matters. The text step creates textTitle and textPaint, which the title
        // highlight and player steps read, so running it later would leave those fields null or
        // stale.
        surfaceCreatedButton(holder);
        surfaceCreatedText(holder);
        surfaceCreatedTitleHighlight(holder);
        surfaceCreatedPlayer(holder);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        paintTitleBack = new Paint();
        paintTitleBack.setAntiAlias(true);
        paintTitleBack.setFilterBitmap(true);
        paintTitleBack.setDither(true);
        paintTitleBack.setColor(ColourManager.TypeToColour(ColourManager.ColourType.Green));
        // Half opacity (127 of 255), so the green backing under the title or score lets the scene
        // show through.
        paintTitleBack.setAlpha(127);

        // The overlay covers the full surface, and constructing it also starts a fade-in.
        screenFade = new ScreenFade(holder.getSurfaceFrame().width(), holder.getSurfaceFrame().height());
    }

    private void surfaceCreatedText(SurfaceHolder holder) {
        TextToBitmap textToBitmap = new TextToBitmap();
        String titleText = context.getString(R.string.message_title);
        // The title is scaled to fit within 90% of the surface in each direction. It is centred
        // horizontally at 18% of the height.
        Bitmap titleBitmap = textToBitmap.drawTextToFit(
                titleText,
                (int) (0.90 * holder.getSurfaceFrame().width()),
                (int) (0.90 * holder.getSurfaceFrame().height()));
        textTitle = new MenuElement(
                titleBitmap,
                0.5,
                0.18,
                holder.getSurfaceFrame().width(),
                holder.getSurfaceFrame().height());

        textToBitmap = new TextToBitmap();
        String gameOverText = context.getString(R.string.message_title);
        // The game-over banner gets a much shorter box, 80% wide by 10% high, and sits at 8% of
        // the height, above the score.
        Bitmap gameOverBitmap = textToBitmap.drawTextToFit(
                gameOverText,
                (int) (0.80 * holder.getSurfaceFrame().width()),
                (int) (0.10 * holder.getSurfaceFrame().height()));
        textGameOver = new MenuElement(
                gameOverBitmap,
                0.5,
                0.08,
                holder.getSurfaceFrame().width(),
                holder.getSurfaceFrame().height());
        textToBitmap = new TextToBitmap();
        String scoreText = String.valueOf(100);
        // Only a paint is produced for the score, sized so the sample text 100 fits in 55% of the
        // surface. render draws the live score with it.
        textPaint = textToBitmap.FindSizeToFit(
                scoreText,
                (int) (0.55 * holder.getSurfaceFrame().width()),
                (int) (0.55 * holder.getSurfaceFrame().height()));
        positionX = (int) (0.5 * holder.getSurfaceFrame().width());
        positionY = (int) (0.3025 * holder.getSurfaceFrame().height());

        textToBitmap = new TextToBitmap();
        String copyrightText = context.getString(R.string.message_copyright);
        Bitmap copyrightBitmap = textToBitmap.drawTextToFit(
                copyrightText,
                (int) (0.40 * holder.getSurfaceFrame().width()),
                (int) (0.04 * holder.getSurfaceFrame().height()),
                Color.BLUE,
                true);
        textCopyright = new MenuElement(
                copyrightBitmap,
                0.5,
                0.935,
                holder.getSurfaceFrame().width(),
                holder.getSurfaceFrame().height());
    }

    private void surfaceCreatedPlayer(SurfaceHolder holder) {
        // The player size is 5% of the surface height. The ratio passed to Player is the surface
        // height divided by 1134.
        int size = (int) (0.05 * holder.getSurfaceFrame().height());
        double ratio = (double) holder.getSurfaceFrame().height() / 1134;
        playerTop = new Player(holder.getSurfaceFrame().width(),
                holder.getSurfaceFrame().height(),
                size,
                ratio,
                false,
                false,
                false,
                true,
                false);
        playerBase = new Player(holder.getSurfaceFrame().width(),
                holder.getSurfaceFrame().height(),
                size,
                ratio,
                false,
                false,
                false,
                true,
                false);

        // The players sit symmetrically around a centre line derived from the title. average is
        // the title positionY plus half its height, less half the player height. offset is half
        // the title height plus 1.5% of the surface height. Example: positionY 300, title height
        // 200, Player.height 50 and surface height 2000 give average 375 and offset 130, so
        // playerTop.y is 245 and playerBase.y is 505.
        double average = textTitle.positionY + (textTitle.height / 2d);
        average -= Player.height / 2;

        double offset = textTitle.height / 2d;
        offset += 0.015d * holder.getSurfaceFrame().height();

        playerTop.x = holder.getSurfaceFrame().width() / 2;
        playerTop.y = (int) (average - offset);
        // Each player is updated once here, before the first frame. The first argument is false
        // for the top player and true for the base player, the same values update passes each
        // frame.
        playerTop.updateMainMenu(false, false);

        playerBase.x = holder.getSurfaceFrame().width() / 2;
        playerBase.y = (int) (average + offset);
        playerBase.updateMainMenu(true, false);
    }

    private void surfaceCreatedButton(SurfaceHolder holder) {
        buttonPlay = new MenuElement(
                BitmapFactory.decodeResource(context.getResources(), R.drawable.iconplay),
                0.5,
                0.635,
                0.225,
                holder.getSurfaceFrame().width(),
                holder.getSurfaceFrame().height()
        );

        // The other rows are placed from the play button height so they clear it; percent is half
        // that height as a fraction of the surface. Example: a 400-pixel button on a 2000-pixel
        // surface gives percent 0.1. The upper row then sits at 0.635 - 0.2 = 0.435, and the lower
        // row at 0.1 + 0.075 + 0.635 = 0.81.
        double percent = buttonPlay.height / 2d;
        percent /= holder.getSurfaceFrame().height();
        double y = 0.635d - (0.1d + percent);

        // Upper row: leaderboard at 17% of the width, share centred and achievements at 83%.
        buttonLeaderboard = new MenuElement(
                BitmapFactory.decodeResource(context.getResources(), R.drawable.iconleaderboard),
                0.50 - 0.33,
                y,
                0.145,
                holder.getSurfaceFrame().width(),
                holder.getSurfaceFrame().height()
        );

        buttonAchieve = new MenuElement(
                BitmapFactory.decodeResource(context.getResources(), R.drawable.iconachieve),
                0.50 + 0.33,
                y,
                0.145,
                holder.getSurfaceFrame().width(),
                holder.getSurfaceFrame().height()
        );

        buttonShare = new MenuElement(
                BitmapFactory.decodeResource(context.getResources(), R.drawable.iconshare),
                0.5,
                y,
                0.145,
                holder.getSurfaceFrame().width(),
                holder.getSurfaceFrame().height()
        );

        // The lower row sits closer to the play button than the upper row does, with a 0.075 gap
        // against 0.1.
        y = percent + 0.075d + 0.635d;

        // Sound on and sound off share one position, as do sign-in and sign-out below. Only the
        // one matching the current state is drawn and accepts touches.
        buttonSoundOn = new MenuElement(
                BitmapFactory.decodeResource(context.getResources(), R.drawable.iconsoundon),
                0.50 - 0.33,
                y,
                0.10,
                holder.getSurfaceFrame().width(),
                holder.getSurfaceFrame().height()
        );

        buttonSoundOff = new MenuElement(
                BitmapFactory.decodeResource(context.getResources(), R.drawable.iconsoundoff),
                0.50 - 0.33,
                y,
                0.10,
                holder.getSurfaceFrame().width(),
                holder.getSurfaceFrame().height()
        );

        buttonSignIn = new MenuElement(
                BitmapFactory.decodeResource(context.getResources(), R.drawable.iconsignin),
                0.5,
                y,
                0.10,
                holder.getSurfaceFrame().width(),
                holder.getSurfaceFrame().height()
        );

        buttonSignOut = new MenuElement(
                BitmapFactory.decodeResource(context.getResources(), R.drawable.iconsignout),
                0.5,
                y,
                0.10,
                holder.getSurfaceFrame().width(),
                holder.getSurfaceFrame().height()
        );

        buttonRate = new MenuElement(
                BitmapFactory.decodeResource(context.getResources(), R.drawable.iconrate),
                0.50 + 0.33,
                y,
                0.10,
                holder.getSurfaceFrame().width(),
                holder.getSurfaceFrame().height()
        );
    }

    /**
     * Builds the rounded backings. The title backing is centred at 18% of the height, with a
     * corner radius of three quarters of the title height.
     */
    private void surfaceCreatedTitleHighlight(SurfaceHolder holder) {
        Point point = new Point();
        point.x = (int) (0.5 * holder.getSurfaceFrame().width());
        point.y = (int) (0.18 * holder.getSurfaceFrame().height());
        int cornerRadius = (int) (textTitle.height * 0.75);
        pathTitleBack = Utility.getRectangle(point, holder.getSurfaceFrame().width(), cornerRadius, new Matrix());

        // The score backing uses the text height from the score paint's ascent and descent, and
        // lifts its centre above the score baseline by 30.25% of that height. Example: a surface
        // 2000 high and a text height of 200 give y = 605 - 60.5, truncated to 544, and a corner
        // radius of 150.
        int height = Math.abs((int) textPaint.ascent()) + Math.abs((int) textPaint.descent());
        point.x = (int) (0.5 * holder.getSurfaceFrame().width());
        point.y = (int) (0.3025 * holder.getSurfaceFrame().height() - (0.3025*height));
        cornerRadius = (int) (height * 0.75);
        pathScoreBack = Utility.getRectangle(point, holder.getSurfaceFrame().width(), cornerRadius, new Matrix());
    }

    //endregion

    //region Input Touch Event

    public boolean onTouchEvent(MotionEvent event) {
        // Touches are ignored and reported as unhandled while the fade-out to the game runs, so a
        // second press cannot restart the fade.
        if (ScreenFade.fadeState != ScreenFade.FadeState.FadeOut) {
            return onTouchButtons(event);
        }
        return false;
    }

    private boolean onTouchButtons(MotionEvent event) {
        // Every call first clears all shrink flags, so a button stays shrunk only while the latest
        // down or move event is over it.
        buttonPlay.doShrink = false;
        buttonLeaderboard.doShrink = false;
        buttonRate.doShrink = false;
        buttonShare.doShrink = false;
        buttonAchieve.doShrink = false;
        buttonSignIn.doShrink = false;
        buttonSignOut.doShrink = false;
        buttonSoundOn.doShrink = false;
        buttonSoundOff.doShrink = false;
        // On press or drag, the first hit in this else-if chain is shrunk and plays the down
        // sound, so at most one button reacts. The sign and sound buttons are tested only in the
        // state in which they are drawn.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            if (buttonPlay.CollisionCheckCircle((int) event.getX(), (int) event.getY())) {
                buttonPlay.doShrink = true;
                ActionDownAudio();
            } else if (buttonLeaderboard.CollisionCheckCircle((int) event.getX(), (int) event.getY())) {
                buttonLeaderboard.doShrink = true;
                ActionDownAudio();
            } else if (buttonShare.CollisionCheckCircle((int) event.getX(), (int) event.getY())) {
                buttonShare.doShrink = true;
                ActionDownAudio();
            } else if (buttonRate.CollisionCheckCircle((int) event.getX(), (int) event.getY())) {
                buttonRate.doShrink = true;
                ActionDownAudio();
            } else if (buttonAchieve.CollisionCheckCircle((int) event.getX(), (int) event.getY())) {
                buttonAchieve.doShrink = true;
                ActionDownAudio();
            } else if (!GooglePlayLogin.PlayerSignedIn && buttonSignIn.CollisionCheckCircle((int) event.getX(), (int) event.getY())) {
                buttonSignIn.doShrink = true;
                ActionDownAudio();
            } else if (GooglePlayLogin.PlayerSignedIn && buttonSignOut.CollisionCheckCircle((int) event.getX(), (int) event.getY())) {
                buttonSignOut.doShrink = true;
                ActionDownAudio();
            } else if (Audio.doPlayAudio && buttonSoundOn.CollisionCheckCircle((int) event.getX(), (int) event.getY())) {
                buttonSoundOn.doShrink = true;
                ActionDownAudio();
            } else if (!Audio.doPlayAudio && buttonSoundOff.CollisionCheckCircle((int) event.getX(), (int) event.getY())) {
                buttonSoundOff.doShrink = true;
                ActionDownAudio();
            } else {
                // The finger is over no button, so the down sound is re-armed and plays again when
                // a button is entered.
                playDownSound = true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (buttonPlay.CollisionCheckCircle((int) event.getX(), (int) event.getY())) {
                Log.d(TAG, "PLAY SELECTED");
                // Starts the fade-out. update switches to the game once the fade-out finishes.
                screenFade.FadeOutInit();
                ActionUpAudio();
            }
            if (buttonLeaderboard.CollisionCheckCircle((int) event.getX(), (int) event.getY())) {
                Log.d(TAG, "LEADERBOARD SELECTED");
                GooglePlayLeaderboard.showLeaderboard(activity);
                ActionUpAudio();
            }
            if (buttonShare.CollisionCheckCircle((int) event.getX(), (int) event.getY())) {
                Log.d(TAG, "SHARE SELECTED");
                GooglePlaySharing.ShareOnSocialMedia(activity, Player.score);
                ActionUpAudio();
            }
            if (buttonRate.CollisionCheckCircle((int) event.getX(), (int) event.getY())) {
                Log.d(TAG, "RATE SELECTED");
                GooglePlaySharing.LinkToStorePage(activity);
                ActionUpAudio();
            }
            if (buttonAchieve.CollisionCheckCircle((int) event.getX(), (int) event.getY())) {
                Log.d(TAG, "ACHIEVEMENTS SELECTED");
                GooglePlayAchievements.showAchievements(activity);
                ActionUpAudio();
            }
            if (!GooglePlayLogin.PlayerSignedIn && buttonSignIn.CollisionCheckCircle((int) event.getX(), (int) event.getY())) {
                Log.d(TAG, "SIGN-IN SELECTED");
                GooglePlayLogin.SignInOut(activity);
                ActionUpAudio();
            } else if (GooglePlayLogin.PlayerSignedIn && buttonSignOut.CollisionCheckCircle((int) event.getX(), (int) event.getY())) {
                Log.d(TAG, "SIGN-OUT SELECTED");
                GooglePlayLogin.SignInOut(activity);
                ActionUpAudio();
            }
            if (Audio.doPlayAudio && buttonSoundOn.CollisionCheckCircle((int) event.getX(), (int) event.getY())) {
                Log.d(TAG, "SOUND ON SELECTED");
                Audio.SetMute();
                ActionUpAudio();
            } else if (!Audio.doPlayAudio && buttonSoundOff.CollisionCheckCircle((int) event.getX(), (int) event.getY())) {
                Log.d(TAG, "SOUND OFF SELECTED");
                Audio.SetMute();
            }
            if (textCopyright.CollisionCheckSquare((int) event.getX(), (int) event.getY())) {
                Log.d(TAG, "WEBSITE SELECTED");
                GooglePlaySharing.LinkToWebPage(activity);
                ActionUpAudio();
            }
        }
        return true;
    }

    /**
     * Plays the release sound and re-arms the down sound for the next press.
     */
    private void ActionUpAudio() {
        Audio.playSound(Audio.buttonUp);
        playDownSound = true;
    }

    private void ActionDownAudio() {
        if (playDownSound) {
            Audio.playSound(Audio.buttonDown);
        }
        playDownSound = false;
    }

    //endregion

    //region Rendering

    public void render(Canvas canvas) {
        // isGameOver picks the layout: either the score backing, banner and current score, or the
        // title backing, title and the two players.
        if (isGameOver) {
            canvas.drawPath(pathScoreBack, paintTitleBack);
            textGameOver.draw(canvas, paint);
            canvas.drawText(String.valueOf(Player.score), positionX, positionY, textPaint);
        } else {
            canvas.drawPath(pathTitleBack, paintTitleBack);
            textTitle.draw(canvas, paint);
            if (playerTop != null) {
                playerTop.draw(canvas);
            }
            if (playerBase != null) {
                playerBase.draw(canvas);
            }
        }
        // The shared elements follow in both layouts. The fade overlay is drawn last so it covers
        // everything.
        textCopyright.draw(canvas, paint);

        buttonPlay.draw(canvas, paint);
        buttonLeaderboard.draw(canvas, paint);
        buttonShare.draw(canvas, paint);
        buttonRate.draw(canvas, paint);
        buttonAchieve.draw(canvas, paint);
        // Only one button of each pair is drawn, matching the state tested in onTouchButtons.
        if (Audio.doPlayAudio) {
            buttonSoundOn.draw(canvas, paint);
        } else {
            buttonSoundOff.draw(canvas, paint);
        }
        if (GooglePlayLogin.PlayerSignedIn) {
            buttonSignOut.draw(canvas, paint);
        } else {
            buttonSignIn.draw(canvas, paint);
        }

        screenFade.Render(canvas);
    }

    //endregion

    //region Updating

    public void update() {
        // All nine buttons are updated each frame, the undrawn member of each pair included.
        buttonPlay.Update();
        buttonLeaderboard.Update();
        buttonShare.Update();
        buttonRate.Update();
        buttonAchieve.Update();
        buttonSignIn.Update();
        buttonSignOut.Update();
        buttonSoundOn.Update();
        buttonSoundOff.Update();

        // The players animate only in the title layout.
        if (!isGameOver) {
            if (playerTop != null) {
                playerTop.updateMainMenu(false, false);
            }

            if (playerBase != null) {
                playerBase.updateMainMenu(true, false);
            }
        }

        // Update returns true once a fade-out completes, and has already started the fade-in by
        // then. The menu marks the game as played, so the next visit shows the score, and hands
        // control to the game.
        if (screenFade.Update()) {
            isGameOver = true;
            gameSurface.ChangeState(GameSurface.GameState.InGame);
        }
    }

    /**
     * Restarts the fade-in and drops the title, its backing and the players. render reads
     * textTitle and pathTitleBack only while isGameOver is false.
     */
    public void Reset() {
        screenFade.FadeInInit();
        textTitle = null;
        playerTop = null;
        playerBase = null;
        pathTitleBack = null;
    }

    //endregion
}
