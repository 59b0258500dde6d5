// Stand-in for Play Games services (no registry here serves them): the achievements are the
// game's achievement_* string resources, as its ids file lists them to the service; unlocks and
// steps are kept in memory for the process.
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AchievementsClient {
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

    public static final Set<String> unlocked = new HashSet<>();
    public static final Map<String, Integer> steps = new HashMap<>();

    private final Context context;

    AchievementsClient(Context context) {
        this.context = context;
    }

    public Task<Intent> getAchievementsIntent() {
        return new Task<>(new Intent(ACTION_SHOW_ACHIEVEMENTS), null);
    }

    public void unlock(String id) {
        unlocked.add(id);
    }

    /**
     * Steps only add up here, with no total and no unlock, unlike Play Games, which unlocks the
     * achievement once its steps reach the total.
     */
    public void increment(String id, int numSteps) {
        Integer current = steps.get(id);
        steps.put(id, (current == null ? 0 : current) + numSteps);
    }

    /**
     * forceReload is ignored, and every call rereads the resources.
     */
    public Task<AnnotatedData<AchievementBuffer>> load(boolean forceReload) {
        List<Achievement> achievements = new ArrayList<>();
        try {
            for (Field field : Class.forName(context.getPackageName() + ".R$string").getFields()) {
                if (!field.getName().startsWith("achievement_")) continue;
                String id = context.getString(field.getInt(null));
                achievements.add(new Achievement(id, unlocked.contains(id)));
            }
        } catch (ReflectiveOperationException e) {
            return new Task<>(null, e);
        }
        return new Task<>(new AnnotatedData<>(new AchievementBuffer(achievements)), null);
    }
}
