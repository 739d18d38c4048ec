/*
 * startMeasuring records the counters and the clock as a baseline and schedules the measuring
 * runnable. Each run divides the byte growth since the baseline by the elapsed seconds, reports
 * the result, moves the baseline forward and posts itself again, until stopMeasuring removes it.
 */
package traffic;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Once a second, reads the device's byte counters from TrafficStats and reports the upload and
 * download speed since the previous reading to the registered listener (on the main thread).
 */
public final class TrafficSpeedMeasurer {
    private static final long INTERVAL_MS = 1000L;

    private final TrafficType trafficType;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TrafficSpeedListener listener;
    private long lastTxBytes;
    private long lastRxBytes;
    private long lastTime;

    /**
     * Example: tx grows from 5000 to 7000 while 1000 ms pass, which reports 2000.0; if the run is
     * delayed to 2000 ms, the same growth reports 1000.0.
     */
    private final Runnable measure = new Runnable() {
        @Override
        public void run() {
            long txBytes = txBytes();
            long rxBytes = rxBytes();
            long now = SystemClock.elapsedRealtime();
            double seconds = (now - lastTime) / 1000.0;
            // Read once so the null check and the call use the same listener even if it is
            // replaced in between.
            TrafficSpeedListener current = listener;
            if (current != null) {
                current.onTrafficSpeedMeasured(Math.max(0, txBytes - lastTxBytes) / seconds,
                        Math.max(0, rxBytes - lastRxBytes) / seconds);
            }
            // The baseline moves on even with no listener, so a later report covers only its own
            // interval.
            lastTxBytes = txBytes;
            lastRxBytes = rxBytes;
            lastTime = now;
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public TrafficSpeedMeasurer(TrafficType trafficType) {
        this.trafficType = trafficType;
    }

    public void startMeasuring() {
        // Dropping any pending run first keeps a second start from leaving two loops, each of
        // which would report and reset the baseline.
        handler.removeCallbacks(measure);
        lastTxBytes = txBytes();
        lastRxBytes = rxBytes();
        lastTime = SystemClock.elapsedRealtime();
        handler.postDelayed(measure, INTERVAL_MS);
    }

    public void stopMeasuring() {
        handler.removeCallbacks(measure);
    }

    public void registerListener(TrafficSpeedListener listener) {
        this.listener = listener;
    }

    public void removeListener() {
        this.listener = null;
    }

    // TrafficStats answers UNSUPPORTED (-1) where counters are unavailable, which reads as no traffic.
    private long txBytes() {
        return trafficType == TrafficType.MOBILE ? TrafficStats.getMobileTxBytes() : TrafficStats.getTotalTxBytes();
    }

    private long rxBytes() {
        return trafficType == TrafficType.MOBILE ? TrafficStats.getMobileRxBytes() : TrafficStats.getTotalRxBytes();
    }

    public enum TrafficType {
        ALL,
        MOBILE
    }
}
