package app.core;

public enum WayRef {
    ID,
    QR,
    LINK,
    CODE
}
