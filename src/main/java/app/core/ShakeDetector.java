/*
 * Detects a shake from accelerometer events and then runs the lock screen task. Each event updates
 * a low-pass estimate held in the shared MotionSample, and the high-pass remainder becomes a spike
 * when it reaches 2.7 g. Three spikes that reverse direction, with gaps of 120 to 1200 ms between
 * them and at most 2000 ms in all, count as one shake.
 */
package app.core;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public final class ShakeDetector implements SensorEventListener {
  public final DraftWatcher shakeState;

  public ShakeDetector(DraftWatcher shakeState) {
    this.shakeState = shakeState;
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) { }

  @Override
  public void onSensorChanged(SensorEvent event) {
    boolean isShake;
    event.getClass();
    DraftWatcher shake = shakeState;
    MotionSample sample = (MotionSample) shake.pending;
    // Dividing nanoseconds by 1,000,000 gives milliseconds, so lastNanos and startNanos hold
    // milliseconds and the 120, 1200 and 2000 limits are in milliseconds.
    long time = event.timestamp / 1000000L;
    float x = event.values[0];
    float y = event.values[1];
    float z = event.values[2];

    // The first event only seeds the filter with the raw reading and can never count as a shake.
    if (!sample.enabled) {
      sample.enabled = true;
      sample.accelX = x;
      sample.accelY = y;
      sample.accelZ = z;
      isShake = false;
    } else {
      // A low-pass filter with factor 0.9: an old value of 9.8 and a new reading of 19.8 give
      // 10.8.
      sample.accelX = (sample.accelX * 0.9F) + (x * (1 - 0.9F));
      sample.accelY = (sample.accelY * 0.9F) + (y * (1 - 0.9F));
      sample.accelZ = (sample.accelZ * 0.9F) + (z * (1 - 0.9F));

      // Subtracting the filtered value leaves the quick change, which drops the steady pull of
      // gravity.
      float dx = x - sample.accelX;
      float dy = y - sample.accelY;
      float dz = z - sample.accelZ;

      // The magnitude is divided by standard gravity to get g. For example, dx 30 with dy and dz
      // at 0 gives about 3.06 g, which counts as a spike.
      if ((float) Math.sqrt(dx * dx + dy * dy + dz * dz) / 9.80665F < 2.7F) {
        isShake = false;
      } else {
        int count = sample.sampleCount;
        // A spike within 120 ms of the last counted spike is ignored, so one jolt is not counted
        // twice.
        if (count > 0 && time - sample.lastNanos < 120L) {
          isShake = false;
        } else {
          float[] g = sample.gravity;
          boolean reversal = false;
          if (count > 0) {
            // gravity holds the previous spike's vector, so a negative dot product means this
            // spike points the opposite way.
            float dot = (g[0] * dx) + (g[1] * dy) + (g[2] * dz);
            if (dot < 0.0F) {
              reversal = true;
            }
          }

          // The series restarts at 1 on the first spike, after a gap over 1200 ms, or when the
          // direction did not reverse.
          if (count == 0 || time - sample.lastNanos > 1200L || !reversal) {
            sample.sampleCount = 1;
            sample.startNanos = time;
          } else {
            sample.sampleCount = count + 1;
          }
          sample.lastNanos = time;
          sample.gravity = new float[]{dx, dy, dz};

          if (sample.sampleCount >= 3) {
            // The first spike of the series must be at most 2000 ms before this one
            long duration = time - sample.startNanos;
            isShake = duration <= 2000L;
            // The count resets after a third spike whether or not it fits the time limit, so each
            // shake needs a fresh series. For example, spikes at 0, 300 and 600 ms give a duration
            // of 600 and a shake.
            sample.sampleCount = 0;
          } else {
            isShake = false;
          }
        }
      }
    }

    if (isShake) {
      LockScreenTask task = (LockScreenTask) shake.timer;
      task.get();
    }
  }
}
