/*
 * Immutable value holding unlock display state: seven state objects, four floats and one double,
 * an optional Gradient pulse, a wait countdown, three flags and an a11y state. equals, hashCode
 * and toString walk all nineteen fields in declaration order. Two instances built from equal
 * arguments therefore compare equal and hash alike.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

/**
 * All fields are final and set once by the constructor, so an instance never changes after
 * construction.
 */
public final class UnlockVisual {
   public final WorkerState state;
   public final AccentColor colour;
   public final UnlockState step;
   public final KeyState status;
   public final PasswordLockState title;
   public final WorkState control;
   public final MountState fingerprint;
   /**
    * rotationSecs is the only double; it and the four floats are compared with Double.compare and
    * Float.compare rather than ==.
    */
   public final double rotationSecs;
   public final float glow;
   /**
    * pulse is the only field hashCode tolerates as null: equals compares it through Intrinsics.areEqual, and
    * hashCode gives it 0 when null.
    */
   public final PulseFrame pulse;
   public final float flash;
   public final float zoom;
   public final float shakeUnits;
   public final boolean waitClock;
   /**
    * waitSecsLeft is compared and hashed as a plain int, separately from the waitClock flag.
    */
   public final int waitSecsLeft;
   public final boolean sealed;
   public final boolean motion;
   public final boolean needsFrames;
   public final UnlockState2 a11y;

   public UnlockVisual(
      WorkerState state,
      AccentColor colour,
      UnlockState step,
      KeyState status,
      PasswordLockState title,
      WorkState control,
      MountState fingerprint,
      double rotationSecs,
      float glow,
      PulseFrame pulse,
      float flash,
      float zoom,
      float shakeUnits,
      boolean waitClock,
      int waitSecsLeft,
      boolean sealed,
      boolean motion,
      boolean needsFrames,
      UnlockState2 a11y
   ) {
      this.state = state;
      this.colour = colour;
      this.step = step;
      this.status = status;
      this.title = title;
      this.control = control;
      this.fingerprint = fingerprint;
      this.rotationSecs = rotationSecs;
      this.glow = glow;
      this.pulse = pulse;
      this.flash = flash;
      this.zoom = zoom;
      this.shakeUnits = shakeUnits;
      this.waitClock = waitClock;
      this.waitSecsLeft = waitSecsLeft;
      this.sealed = sealed;
      this.motion = motion;
      this.needsFrames = needsFrames;
      this.a11y = a11y;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof UnlockVisual)) {
         return false;
      } else {
         UnlockVisual that = (UnlockVisual)other;
         // The seven state fields and a11y are compared by reference with != rather than equals.
         if (this.state != that.state) {
            return false;
         } else if (this.colour != that.colour) {
            return false;
         } else if (this.step != that.step) {
            return false;
         } else if (this.status != that.status) {
            return false;
         } else if (this.title != that.title) {
            return false;
         } else if (this.control != that.control) {
            return false;
         } else if (this.fingerprint != that.fingerprint) {
            return false;
         } else if (Double.compare(this.rotationSecs, that.rotationSecs) != 0) {
            return false;
         } else if (Float.compare(this.glow, that.glow) != 0) {
            return false;
         } else if (!Intrinsics.areEqual(this.pulse, that.pulse)) {
            return false;
         } else if (Float.compare(this.flash, that.flash) != 0) {
            return false;
         } else if (Float.compare(this.zoom, that.zoom) != 0) {
            return false;
         } else if (Float.compare(this.shakeUnits, that.shakeUnits) != 0) {
            return false;
         } else if (this.waitClock != that.waitClock) {
            return false;
         } else if (this.waitSecsLeft != that.waitSecsLeft) {
            return false;
         } else if (this.sealed != that.sealed) {
            return false;
         } else if (this.motion != that.motion) {
            return false;
         } else if (this.needsFrames != that.needsFrames) {
            return false;
         } else if (this.a11y != that.a11y) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public int hashCode() {
      // Every reference field except pulse is hashed without a null check, so each must be
      // non-null for hashCode to succeed.
      int stateHash = this.state.hashCode();
      int colourHash = this.colour.hashCode();
      int stepHash = this.step.hashCode();
      int statusHash = this.status.hashCode();
      int titleHash = this.title.hashCode();
      int controlHash = this.control.hashCode();
      int fingerprintHash = this.fingerprint.hashCode();
      int rotationHash = Double.hashCode(this.rotationSecs);
      int glowHash = Float.hashCode(this.glow);
      PulseFrame pulse = this.pulse;
      int pulseHash;
      if (pulse == null) {
         pulseHash = 0;
      } else {
         pulseHash = pulse.hashCode();
      }

      int flashHash = Float.hashCode(this.flash);
      int zoomHash = Float.hashCode(this.zoom);
      int shakeHash = Float.hashCode(this.shakeUnits);
      int waitClockHash = Boolean.hashCode(this.waitClock);
      // Integer.hashCode of an int is the int itself, so a waitSecsLeft of 3 contributes 3.
      int waitSecsHash = Integer.hashCode(this.waitSecsLeft);
      int sealedHash = Boolean.hashCode(this.sealed);
      int motionHash = Boolean.hashCode(this.motion);
      int needsFramesHash = Boolean.hashCode(this.needsFrames);
      // Each field is folded in as hash * 31 + next in declaration order, ending with a11y, so a
      // change in any field, such as waitSecsLeft going from 3 to 2, changes the intermediate sum
      // it enters.
      return (((((((((((((((((stateHash * 31 + colourHash) * 31 + stepHash) * 31 + statusHash) * 31 + titleHash) * 31 + controlHash) * 31
                                          + fingerprintHash) * 31 + rotationHash) * 31 + glowHash) * 31 + pulseHash) * 31 + flashHash) * 31
                        + zoomHash) * 31 + shakeHash) * 31 + waitClockHash) * 31 + waitSecsHash) * 31 + sealedHash) * 31 + motionHash) * 31
            + needsFramesHash) * 31
         + this.a11y.hashCode();
   }

   @Override
   public String toString() {
      // Output reads UnlockVisual(state=..., colour=..., ...) with fields in declaration order; a
      // null pulse prints as null.
      StringBuilder builder = new StringBuilder();
      builder.append("UnlockVisual(state=");
      builder.append(this.state);
      builder.append(", colour=");
      builder.append(this.colour);
      builder.append(", step=");
      builder.append(this.step);
      builder.append(", status=");
      builder.append(this.status);
      builder.append(", title=");
      builder.append(this.title);
      builder.append(", control=");
      builder.append(this.control);
      builder.append(", fingerprint=");
      builder.append(this.fingerprint);
      builder.append(", rotationSecs=");
      builder.append(this.rotationSecs);
      builder.append(", glow=");
      builder.append(this.glow);
      builder.append(", pulse=");
      builder.append(this.pulse);
      builder.append(", flash=");
      builder.append(this.flash);
      builder.append(", zoom=");
      builder.append(this.zoom);
      builder.append(", shakeUnits=");
      builder.append(this.shakeUnits);
      builder.append(", waitClock=");
      builder.append(this.waitClock);
      builder.append(", waitSecsLeft=");
      builder.append(this.waitSecsLeft);
      builder.append(", sealed=");
      builder.append(this.sealed);
      builder.append(", motion=");
      builder.append(this.motion);
      builder.append(", needsFrames=");
      builder.append(this.needsFrames);
      builder.append(", a11y=");
      builder.append(this.a11y);
      builder.append(")");
      return builder.toString();
   }
}
