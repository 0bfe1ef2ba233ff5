/*
 * Draws a row of rounded bars whose heights follow a volume level, and lets that level fall back
 * toward zero on its own after each update. Callers set bar shapes through setBarHeightAndColor
 * and push levels through setVolume, animateVolume or updateVolume. Each of these funnels into the
 * synchronized updateVolumeState, which stores the level and schedules a redraw. decayRunnable is
 * posted 200 ms after an update and starts a background thread that feeds falling levels back into
 * updateVolumeState. The shared stopRequested flag lets a newer external update end that thread,
 * and onDraw reads volume, maxVolume and bars on every draw.
 */
package cn.torvorio.library_utils.view;

import kotlin.Pair;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 美观柱状音量条UI组件
 */
public class VolumeBarView extends View {

    public Paint paint;
    public List<Integer> colors = new ArrayList<>();
    /**
     * Each entry pairs a bar's height, as a fraction of the view height, with its ARGB colour.
     */
    public ArrayList<Pair<Float, Integer>> bars = new ArrayList<>();
    public int maxVolume = 30;
    public int volume = 0;
    /**
     * Wall-clock time in ms of the last immediate redraw; updateVolumeState uses it to space
     * redraws at least 100 ms apart.
     */
    public long lastInvalidateTime = 0;
    /**
     * Set by every external update and cleared only when decayRunnable runs; the decay thread
     * checks it before it starts and after each step.
     */
    public boolean stopRequested = false;

    public VolumeBarView(Context context) {
        super(context);
        initPaint(context);
    }

    public VolumeBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public VolumeBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    public final void initPaint(Context context) {
        paint = new Paint();
        paint.setColor(Color.BLUE);
        paint.setAntiAlias(true);
    }

    public void animateVolume(int volume, int maxVolume) {
        updateVolume(volume, maxVolume, true);
    }

    public void updateVolume(int volume, int maxVolume, boolean startDecay) {
        updateVolumeState(volume, maxVolume, startDecay, false);
    }

    /**
     * Calls not made by the decay thread set stopRequested, so a running decay thread quits at its
     * next check and its steps change nothing until a new decay starts. Redraws are limited to one
     * per 100 ms; a change inside that time is drawn when it ends.
     */
    public final synchronized void updateVolumeState(int volume, int maxVolume, boolean startDecay, boolean autoInvoked) {
        if (!autoInvoked) {
            stopRequested = true;
        } else if (stopRequested) {
            return;
        }
        removeCallbacks(decayRunnable);
        this.maxVolume = maxVolume;
        // The level is clamped to the maximum, so volume 40 with maxVolume 30 stores 30; nothing
        // clamps a negative level.
        this.volume = Math.min(maxVolume, volume);
        long sinceInvalidate = System.currentTimeMillis() - lastInvalidateTime;
        if (sinceInvalidate > 100) {
            lastInvalidateTime = System.currentTimeMillis();
            postInvalidate();
        } else {
            // Example: 30 ms after the last redraw, this one is scheduled 70 ms later. The
            // timestamp is not moved, so the next call still measures from the earlier redraw.
            postInvalidateDelayed(100 - sinceInvalidate);
        }
        // Starts a fresh decay 200 ms later, which clears the stop flag. Any decay still pending
        // was removed just above.
        if (startDecay) {
            postDelayed(decayRunnable, 200);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bars.size() > 0) {
            int width = getMeasuredWidth(), height = getMeasuredHeight();
            // Integer division splits the width into n bars and n+1 equal gaps. For example, width
            // 100 with 3 bars gives 100 / 7 = 14 px each, and bar i starts at 14 * (2i + 1), which
            // is 14, 42 and 70.
            float barWidth = width / (bars.size() * 2 + 1);
            canvas.save();
            for (int i = 0; i < bars.size(); i++) {
                float startX = barWidth * (i * 2 + 1);
                float barHeight = height * bars.get(i).getFirst();
                // Height scales by the bar's fraction and the volume ratio but never drops below
                // barWidth, so a silent bar draws as a circle. Example: height 200, fraction 0.5
                // and volume 15 of 30 give 50 px, with the top at (200 - 50) / 2 = 75, centred
                // vertically.
                float currentHeight = Math.max(barWidth, (float) volume / maxVolume * barHeight);
                float rectTop = (height - currentHeight) / 2f;
                paint.setColor(bars.get(i).getSecond());
                // A corner radius of half the bar width rounds each end fully.
                canvas.drawRoundRect(startX, rectTop, startX + barWidth, rectTop + currentHeight, barWidth / 2f, barWidth / 2f, paint);
            }
            canvas.restore();
        }
    }

    public Runnable decayRunnable = new Runnable() {
        @Override
        public void run() {
            // Clearing the flag here, on the main thread, marks this decay as the current one; a
            // later external update sets it again.
            stopRequested = false;
            try {
                new Thread() {
                    @Override
                    public void run() {
                        if (stopRequested) {
                            return;
                        }
                        int volume = VolumeBarView.this.volume;
                        // Counts down one unit every 20 ms through updateVolumeState with
                        // autoInvoked true, so each step is drawn under the same 100 ms redraw
                        // limit; starting at 30, the walk takes about 600 ms. The walk works on a
                        // local copy and stops early once stopRequested is set.
                        while (volume > 0) {
                            updateVolumeState(volume, maxVolume, false, true);
                            volume--;
                            try {
                                Thread.sleep(20);
                            } catch (Exception exception) {
                            }
                            if (stopRequested) {
                                break;
                            }
                        }
                    }
                }.start();
            } catch (Exception e) {
            }
        }
    };

    /**
     * Replaces every bar with the given fractions converted to float. No redraw is requested here,
     * so the change shows at the next draw.
     */
    public void setBarHeightAndColor(List<Pair<Double, Integer>> barHeightDatalist) {
        bars.clear();
        for (Pair<Double, Integer> barHeightData : barHeightDatalist) {
            bars.add(new Pair<>(barHeightData.getFirst().floatValue(), barHeightData.getSecond()));
        }
    }

    /**
     * Only stores the maximum and redraws; the current volume is not clamped again against the new
     * value.
     */
    public void setMaxVolume(int maxVolume) {
        this.maxVolume = maxVolume;
        postInvalidate();
    }

    /**
     * Keeps the current maximum and starts a decay after the update.
     */
    public void setVolume(int volume) {
        updateVolume(volume, maxVolume, true);
    }

}
