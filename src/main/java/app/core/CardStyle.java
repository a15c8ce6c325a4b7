package app.core;

public enum CardStyle {
    TEXT,
    AMBER
}
