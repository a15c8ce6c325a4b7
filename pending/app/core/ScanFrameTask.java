package app.core;

public final class ScanFrameTask implements m.a_2 {
    public final VideoSession scanner;

    public final int row;
    public final int col;

    public ScanFrameTask(VideoSession scanner, int row, int col) {
        this.scanner = scanner;
        this.row = row;
        this.col = col;
    }

    @Override // m.a_2
    public final Object a() {
        VideoSession videoSession = this.scanner;
        int row = this.row;
        int col = this.col;
        Mapper mapper = videoSession.state;
        if (mapper == null) {
            return b.g_2.c;
        }
        mapper.map(row, col);
        return b.g_2.c;
    }
}
