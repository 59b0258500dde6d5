/*
 * Measures elapsed wall-clock time against a limit in milliseconds by polling rather than by
 * callbacks. Each Update compares the time since the start with timeMax and flags completion; a
 * looping timer then restarts from the current time. PercentComplete reads the elapsed value
 * stored by the last Update, so Update must be called first for it to change.
 */
package com.lanvoza.bitfall.Utilities;

public class Timer
{
    private final static String TAG = Timer.class.getSimpleName();

    private long timeStart;
    private long timeCurrent;
    /**
     * Limit in milliseconds; both constructors overwrite this default.
     */
    private long timeMax = 2500;
    private boolean loopTimer = true;
    public boolean timerComplete = false;

    public Timer(long timerMillis)
    {
        timeStart = System.currentTimeMillis();
        timeMax = timerMillis;
        loopTimer = true;
    }

    public Timer(long timerMillis, boolean loop)
    {
        timeStart = System.currentTimeMillis();
        timeMax = timerMillis;
        loopTimer = loop;
        timerComplete = false;
    }

    public void Restart(long currentTime)
    {

        timeStart = currentTime;
        timeStart = System.currentTimeMillis();
        timerComplete = false;
    }

    public void Restart()
    {
        timerComplete = false;
        timeStart = System.currentTimeMillis();
    }

    public boolean Update()
    {
        // Cleared on each call, so a looping timer reports true only on the Update that crossed
        // the limit. A non-looping timer keeps returning true on every call once past it.
        timerComplete = false;
        timeCurrent = System.currentTimeMillis();
        timeCurrent = timeCurrent - timeStart;
        if (timeCurrent >= timeMax)
        {
            if(loopTimer)
                timeStart = System.currentTimeMillis();
            timerComplete = true;
        }
        return timerComplete;
    }

    public float PercentComplete()
    {
        // Elapsed time over the limit, clamped to 0..1; 1250 ms of 2500 gives 0.5.
        float per = ((timeCurrent * 1.0f) / (timeMax * 1.0f));
        if(per > 1) {
            return 1;
        }else if (per < 0){
            return 0;
        }else {
            return per;
        }
    }

}
