/*
 * Wraps the Play Games achievements client and keeps a static map from achievement id to unlocked
 * state as a local cache. GetAchievements rebuilds that map from a forced server load.
 * UnlockAchievement unlocks on the server and marks the id in the map at once, and the query
 * methods read the map. Unlocking checks the shared GooglePlayLogin.PlayerSignedIn flag first,
 * while showing and incrementing rely only on the last signed-in account and turn thrown
 * exceptions into a toast.
 */
package com.lanvoza.bitfall.GooglePlay;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.lanvoza.bitfall.MainActivity;
import com.lanvoza.bitfall.R;
import com.lanvoza.bitfall.Utilities.Utility;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GooglePlayAchievements
{
    /**
     * Request code sent with the achievements screen, so the activity's result handler can tell it
     * apart from the sign-in (9001) and leaderboard (9004) codes.
     */
    private static final int RC_ACHIEVEMENT_UI = 9003;
    /**
     * Keyed by achievement id, with true when unlocked; it is empty until a load completes.
     */
    public static Map<String,Boolean> achievementsList = new HashMap<>();

    public static void showAchievements(final MainActivity activity)
    {
        try
        {
            // Only an exception thrown while building the request reaches the catch; a failed
            // intent task shows nothing, because only a success listener is attached.
            Games.getAchievementsClient(activity, GoogleSignIn.getLastSignedInAccount(activity)).getAchievementsIntent().addOnSuccessListener(new OnSuccessListener<Intent>()
            {
                @Override
                public void onSuccess(Intent intent)
                {
                    activity.startActivityForResult(intent, RC_ACHIEVEMENT_UI);
                }
            });
        }
        catch(Exception e)
        {
            Utility.Toast(activity, activity.getString(R.string.achievements_show_failed), Toast.LENGTH_SHORT);
        }
    }

    public static void UnlockAchievement(final MainActivity activity, String achievement)
    {
        try
        {
            if(GooglePlayLogin.PlayerSignedIn)
            {
                Games.getAchievementsClient(activity, GoogleSignIn.getLastSignedInAccount(activity)).unlock(achievement);
                // Marks the id unlocked in the cache without waiting for the server call, so
                // hasAchievementLocally reports true straight away.
                unlockAchievementLocally(achievement);
            }
            else
            {
                Utility.Toast(activity, activity.getString(R.string.achievements_submit_failed), Toast.LENGTH_SHORT);
            }
        }
        catch(Exception e)
        {
            Utility.Toast(activity, activity.getString(R.string.achievements_submit_failed), Toast.LENGTH_SHORT);
        }
    }

    public static void IncrementAchievement(final MainActivity activity, String achievement)
    {
        // Steps the achievement by one.
        IncrementAchievement(activity, achievement, 1);
    }

    public static void IncrementAchievement(final MainActivity activity, String achievement, int value)
    {
        try
        {
            // There is no PlayerSignedIn check here, and the local map is left unchanged.
            Games.getAchievementsClient(activity, GoogleSignIn.getLastSignedInAccount(activity)).increment(achievement, value);
        }
        catch(Exception e)
        {
            Utility.Toast(activity, activity.getString(R.string.achievements_submit_failed), Toast.LENGTH_SHORT);
        }
    }

    public static void GetAchievements(final MainActivity activity)
    {
        try
        {
            // The map is replaced with an empty one before the asynchronous load, so
            // achievementsAvailableLocally returns false until the callback fills it; an exception
            // leaves it empty and shows nothing.
            achievementsList = new HashMap<>();

            // load(true) asks for fresh data instead of a cached copy, and binding the listener to
            // the activity ties the callback to its lifecycle.
            Games.getAchievementsClient(activity, GoogleSignIn.getLastSignedInAccount(activity)).load(true).addOnCompleteListener(activity, new OnCompleteListener<AnnotatedData<AchievementBuffer>>()
            {
                @Override
                public void onComplete(Task<AnnotatedData<AchievementBuffer>> task)
                {
                    // On failure the map stays empty.
                    if(task.isSuccessful())
                    {
                        Iterator<Achievement> it = task.getResult().get().iterator();

                        while(it.hasNext())
                        {
                            Achievement achievement = it.next();

                            achievementsList.put(achievement.getAchievementId(), achievement.getState() == Achievement.STATE_UNLOCKED);
                            Log.d("Ach", "AchievementId: " + achievement.getAchievementId());
                            Log.d("Ach", "IsUnlocked: " + (achievement.getState() == Achievement.STATE_UNLOCKED));
                        }
                    }
                }
            });
        }
        catch(Exception e)
        {
        }
    }

    public static boolean achievementsAvailableLocally()
    {
        return !achievementsList.isEmpty();
    }

    public static boolean hasAchievementLocally(String achievement)
    {
        // Precondition: the id must already be a key, because get returns null for an unknown id
        // and unboxing that null to boolean throws NullPointerException.
        return achievementsList.get(achievement);
    }

    public static void unlockAchievementLocally(String achievement)
    {
        achievementsList.put(achievement, true);
    }
}
