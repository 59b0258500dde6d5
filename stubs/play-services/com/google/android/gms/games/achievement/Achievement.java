// Stand-in for Play Games services (no registry here serves them).
package com.google.android.gms.games.achievement;

public class Achievement {
    public static final int STATE_UNLOCKED = 0;
    private static final int STATE_REVEALED = 1;

    private final String id;
    private final int state;

    public Achievement(String id, boolean isUnlocked) {
        this.id = id;
        // The state is never STATE_HIDDEN here, which the service can return.
        this.state = isUnlocked ? STATE_UNLOCKED : STATE_REVEALED;
    }

    public String getAchievementId() {
        return id;
    }

    public int getState() {
        return state;
    }
}
