package traffic;

/**
 * Receives the measured upload and download speeds in bytes per second.
 */
public interface TrafficSpeedListener {
    void onTrafficSpeedMeasured(double uploadSpeed, double downloadSpeed);
}
