/*
 * Tracks one game's circle pickups and final score against Google Play Games achievements held
 * through GooglePlayAchievements. During play the caller passes colour indices 0 to 4 to
 * AddCircleColour and CheckMatchingCircleColour; going by the paired resource names, these are
 * red, orange, green, blue and purple. At game end UpdateExitAchievements turns the tallies and
 * score into unlocks and increments. Each check first asks achievementsAvailableLocally and skips
 * achievements already held locally. Only ResetAchievements clears the tallies, and the
 * constructor also runs it, so it must be called between games.
 */
package com.lanvoza.bitfall.Achievements;

import android.util.Log;

import com.lanvoza.bitfall.GooglePlay.GooglePlayAchievements;
import com.lanvoza.bitfall.MainActivity;
import com.lanvoza.bitfall.R;

public class AchievementManager {

    /**
     * Log tag, written with only by LogMatchingCirclesCollected.
     */
    private static final String TAG = AchievementManager.class.getSimpleName();

    boolean doReset = true;

    /**
     * Supplies the resource strings used as achievement ids and the activity passed to every
     * GooglePlayAchievements call; the first check would throw if it were null.
     */
    MainActivity activity = null;

    /**
     * Runs ResetAchievements once, so the achievement list is requested and both tallies start at
     * zero before the first game.
     */
    public AchievementManager(MainActivity activity) {
        this.activity = activity;
        doReset = true;

        ResetAchievements();
    }

    // Publics

    public void UpdateExitAchievements(int points) {
        // Runs score thresholds first, then per-colour totals, then in-sequence unlocks, then the
        // games-played step. Nothing here clears the tallies, so a second call without
        // ResetAchievements would send the same colour counts again.
        CheckPointsScored(points);
        IncrementCirclesCollectedAchievement();
        UnlockMatchingCirclesCollectedAchievement();
        IncrementGamesPlayedAchievement();
    }

    public void ResetAchievements() {
        // The two local resets below run after this call and zero the counters regardless of its
        // outcome.
        GooglePlayAchievements.GetAchievements(activity);
        ResetCirclesCollected();
        ResetMatchingCirclesCollected();
    }

    public void CheckPointsScored(int points) {
        // Points achievements
        if (GooglePlayAchievements.achievementsAvailableLocally()) {
            // Each threshold is tested on its own, so a score of 85 unlocks 10, 20, 40 and 80 in
            // one call when none are held yet, while 100 stays locked.
            if (!GooglePlayAchievements.hasAchievementLocally(activity.getString(R.string.achievement_10_points_scored)) && points >= 10)
                GooglePlayAchievements.UnlockAchievement(activity, activity.getString(R.string.achievement_10_points_scored));
            if (!GooglePlayAchievements.hasAchievementLocally(activity.getString(R.string.achievement_20_points_scored)) && points >= 20)
                GooglePlayAchievements.UnlockAchievement(activity, activity.getString(R.string.achievement_20_points_scored));
            if (!GooglePlayAchievements.hasAchievementLocally(activity.getString(R.string.achievement_40_points_scored)) && points >= 40)
                GooglePlayAchievements.UnlockAchievement(activity, activity.getString(R.string.achievement_40_points_scored));
            if (!GooglePlayAchievements.hasAchievementLocally(activity.getString(R.string.achievement_80_points_scored)) && points >= 80)
                GooglePlayAchievements.UnlockAchievement(activity, activity.getString(R.string.achievement_80_points_scored));
            if (!GooglePlayAchievements.hasAchievementLocally(activity.getString(R.string.achievement_100_points_scored)) && points >= 100)
                GooglePlayAchievements.UnlockAchievement(activity, activity.getString(R.string.achievement_100_points_scored));
        }
    }

    // Circles Collected

    int[] circlesCollected = new int[5];

    /**
     * The index must be 0 to 4 or the array access throws; each call adds one pickup of that
     * colour to this game's total.
     */
    public void AddCircleColour(int index) {
        circlesCollected[index]++;
    }

    /**
     * Sends each colour's whole count for this game as the increment amount; for example, 7 red
     * pickups add 7 to the red 500 achievement. Colours with a zero count make no call.
     */
    private void IncrementCirclesCollectedAchievement() {
        if (GooglePlayAchievements.achievementsAvailableLocally()) {
            if (!GooglePlayAchievements.hasAchievementLocally(activity.getString(R.string.achievement_500_red_circles_collected)) && circlesCollected[0] > 0) {
                GooglePlayAchievements.IncrementAchievement(activity, activity.getString(R.string.achievement_500_red_circles_collected), circlesCollected[0]);
                doReset = true;
            }
            if (!GooglePlayAchievements.hasAchievementLocally((activity.getString(R.string.achievement_500_orange_circles_collected))) && circlesCollected[1] > 0) {
                GooglePlayAchievements.IncrementAchievement(activity, activity.getString(R.string.achievement_500_orange_circles_collected), circlesCollected[1]);
                doReset = true;
            }
            if (!GooglePlayAchievements.hasAchievementLocally((activity.getString(R.string.achievement_500_green_circles_collected))) && circlesCollected[2] > 0) {
                GooglePlayAchievements.IncrementAchievement(activity, activity.getString(R.string.achievement_500_green_circles_collected), circlesCollected[2]);
                doReset = true;
            }
            if (!GooglePlayAchievements.hasAchievementLocally((activity.getString(R.string.achievement_500_blue_circles_collected))) && circlesCollected[3] > 0) {
                GooglePlayAchievements.IncrementAchievement(activity, activity.getString(R.string.achievement_500_blue_circles_collected), circlesCollected[3]);
                doReset = true;
            }
            if (!GooglePlayAchievements.hasAchievementLocally((activity.getString(R.string.achievement_500_purple_circles_collected))) && circlesCollected[4] > 0) {
                GooglePlayAchievements.IncrementAchievement(activity, activity.getString(R.string.achievement_500_purple_circles_collected), circlesCollected[4]);
                doReset = true;
            }
        }
    }

    /**
     * Swaps in a new five-slot array, so later AddCircleColour calls write to a fresh tally.
     */
    private void ResetCirclesCollected() {
        // Could be used to reset the values at the end of the game.
        circlesCollected = new int[5];
        for (int i = 0; i < circlesCollected.length; i++)
            circlesCollected[i] = 0;
    }

    // Circle Matching Colour

    int[] matchingCirclesCollected = new int[5];
    /**
     * Colour of the previous pickup; it starts at 0, so the first pickup after a reset is compared
     * against slot 0.
     */
    int lastColourIndex = 0;
    /**
     * Run length needed for an in-sequence achievement, and also the length at which a run stops
     * being cleared.
     */
    int circleMatchMax = 15;

    /**
     * Counts runs of one colour. On a colour change the previous colour's count is zeroed unless
     * it already reached circleMatchMax, so a completed run survives until game end. For example,
     * red at 3 then blue arrives: red becomes 0 and blue 1; had red been at 15, it would stay at
     * 15. A repeated colour just adds one.
     */
    public void CheckMatchingCircleColour(int index) {
        // Reset counts to 0 if broken sequence (1st time)
        if (index != lastColourIndex && matchingCirclesCollected[lastColourIndex] < circleMatchMax)
            matchingCirclesCollected[lastColourIndex] = 0;

        matchingCirclesCollected[index]++;
        lastColourIndex = index;
    }

    /**
     * Writes a debug line for each colour whose kept run reached circleMatchMax and changes no
     * state.
     */
    private void LogMatchingCirclesCollected() {
        if (GooglePlayAchievements.achievementsAvailableLocally()) {
            if (matchingCirclesCollected[0] >= circleMatchMax)
                Log.d(TAG, "MATCHING CIRCLES ACHIEVEMENT UNLOCKED: 0");
            if (matchingCirclesCollected[1] >= circleMatchMax)
                Log.d(TAG, "MATCHING CIRCLES ACHIEVEMENT UNLOCKED: 1");
            if (matchingCirclesCollected[2] >= circleMatchMax)
                Log.d(TAG, "MATCHING CIRCLES ACHIEVEMENT UNLOCKED: 2");
            if (matchingCirclesCollected[3] >= circleMatchMax)
                Log.d(TAG, "MATCHING CIRCLES ACHIEVEMENT UNLOCKED: 3");
            if (matchingCirclesCollected[4] >= circleMatchMax)
                Log.d(TAG, "MATCHING CIRCLES ACHIEVEMENT UNLOCKED: 4");
        }
    }

    /**
     * For each slot 0 to 4, unlocks the matching 15-in-sequence achievement when the kept count is
     * at least circleMatchMax and the achievement is not held locally.
     */
    private void UnlockMatchingCirclesCollectedAchievement() {
        if (GooglePlayAchievements.achievementsAvailableLocally()) {
            if (!GooglePlayAchievements.hasAchievementLocally(activity.getString(R.string.achievement_15_red_circles_collected_in_sequence)) && matchingCirclesCollected[0] >= circleMatchMax)
                GooglePlayAchievements.UnlockAchievement(activity, activity.getString(R.string.achievement_15_red_circles_collected_in_sequence));
            if (!GooglePlayAchievements.hasAchievementLocally((activity.getString(R.string.achievement_15_orange_circles_collected_in_sequence))) && matchingCirclesCollected[1] >= circleMatchMax)
                GooglePlayAchievements.UnlockAchievement(activity, activity.getString(R.string.achievement_15_orange_circles_collected_in_sequence));
            if (!GooglePlayAchievements.hasAchievementLocally((activity.getString(R.string.achievement_15_green_circles_collected_in_sequence))) && matchingCirclesCollected[2] >= circleMatchMax)
                GooglePlayAchievements.UnlockAchievement(activity, activity.getString(R.string.achievement_15_green_circles_collected_in_sequence));
            if (!GooglePlayAchievements.hasAchievementLocally((activity.getString(R.string.achievement_15_blue_circles_collected_in_sequence))) && matchingCirclesCollected[3] >= circleMatchMax)
                GooglePlayAchievements.UnlockAchievement(activity, activity.getString(R.string.achievement_15_blue_circles_collected_in_sequence));
            if (!GooglePlayAchievements.hasAchievementLocally((activity.getString(R.string.achievement_15_purple_circles_collected_in_sequence))) && matchingCirclesCollected[4] >= circleMatchMax)
                GooglePlayAchievements.UnlockAchievement(activity, activity.getString(R.string.achievement_15_purple_circles_collected_in_sequence));
        }
    }

    private void ResetMatchingCirclesCollected() {
        matchingCirclesCollected = new int[5];
        for (int i = 0; i < matchingCirclesCollected.length; i++) matchingCirclesCollected[i] = 0;
        // Returning to 0 keeps the next game's first pickup from being compared with the previous
        // game's last colour.
        lastColourIndex = 0;
    }

    // Games Played
    public void IncrementGamesPlayedAchievement() {
        // Each of the five games-played achievements not yet held locally gets one increment per
        // call through the two-argument IncrementAchievement, so one game advances every
        // unfinished tier at once.
        if (GooglePlayAchievements.achievementsAvailableLocally()) {
            if (!GooglePlayAchievements.hasAchievementLocally(activity.getString(R.string.achievement_50_games_played))) {
                GooglePlayAchievements.IncrementAchievement(activity, activity.getString(R.string.achievement_50_games_played));
                doReset = true;
            }
            if (!GooglePlayAchievements.hasAchievementLocally(activity.getString(R.string.achievement_100_games_played))) {
                GooglePlayAchievements.IncrementAchievement(activity, activity.getString(R.string.achievement_100_games_played));
                doReset = true;
            }
            if (!GooglePlayAchievements.hasAchievementLocally(activity.getString(R.string.achievement_150_games_played))) {
                GooglePlayAchievements.IncrementAchievement(activity, activity.getString(R.string.achievement_150_games_played));
                doReset = true;
            }
            if (!GooglePlayAchievements.hasAchievementLocally(activity.getString(R.string.achievement_200_games_played))) {
                GooglePlayAchievements.IncrementAchievement(activity, activity.getString(R.string.achievement_200_games_played));
                doReset = true;
            }
            if (!GooglePlayAchievements.hasAchievementLocally(activity.getString(R.string.achievement_250_games_played))) {
                GooglePlayAchievements.IncrementAchievement(activity, activity.getString(R.string.achievement_250_games_played));
                doReset = true;
            }
        }
    }
}
