/*
 * The call camera starter that CallController hands the call service's state (RingtoneSettings'
 * usage slot): setEnabled(front) turns the video session's camera recorder on with the front or
 * back camera, building the recorder on first use, and starts capture into a fresh encoder; the
 * recorder stands OPENING until its capture session is configured (CameraSessionCallback3 moves it
 * ON and tells the call the camera is ready).
 */
package app.core;

public final class CameraActions {
    public final CallController owner;
    public final int kind;

    public CameraActions(CallController owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    public final void setEnabled(boolean front) {
        VideoSession session = this.owner.app.videoSession();
        CameraSession recorder;
        synchronized (session) {
            recorder = session.recorder;
            if (recorder == null) {
                recorder = new CameraSession(new CameraController3(this.owner.app), new ValueSupplier2(13), null,
                        new WindowAction(session, 4), new ProtocolReader(session, 0));
                session.recorder = recorder;
            }
        }
        int token;
        synchronized (recorder.lock) {
            recorder.state = SwitchState.OPENING;
            recorder.facing = front ? CameraFacing2.FRONT : CameraFacing2.BACK;
            token = recorder.generation;
        }
        recorder.start(recorder.size, recorder.facing, token, true);
    }
}
