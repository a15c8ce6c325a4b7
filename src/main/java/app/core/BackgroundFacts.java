/*
 * Holds six facts about the app's background situation as an immutable value with field-by-field
 * equality, a combined hash and a readable toString.
 */
package app.core;

public final class BackgroundFacts {
    public final boolean backgroundRestricted;
    public final StandbyBucket bucket;
    public final boolean notifications;
    public final boolean batteryExempt;
    public final boolean service;
    public final boolean startRefused;

    /**
     * Parameter order differs from field order: notifications comes first and bucket third, so
     * positional calls must follow this signature.
     */
    public BackgroundFacts(boolean notifications, boolean backgroundRestricted, StandbyBucket bucket, boolean service, boolean batteryExempt, boolean startRefused) {
        this.notifications = notifications;
        this.backgroundRestricted = backgroundRestricted;
        this.bucket = bucket;
        this.service = service;
        this.batteryExempt = batteryExempt;
        this.startRefused = startRefused;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        }
        if(o instanceof BackgroundFacts) {
            // bucket is compared with ==, so equality needs the same bucket object; the five
            // booleans compare by value.
            if(this.notifications == ((BackgroundFacts)o).notifications && this.backgroundRestricted == ((BackgroundFacts)o).backgroundRestricted && this.bucket == ((BackgroundFacts)o).bucket && this.service == ((BackgroundFacts)o).service && this.batteryExempt == ((BackgroundFacts)o).batteryExempt && this.startRefused == ((BackgroundFacts)o).startRefused) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the fields in constructor order with multiplier 31 and adds startRefused last
        // without a final multiply; it uses the same six fields as equals, so equal objects hash
        // alike.
        int hash = HashAndLayoutHelpers.hashBoolean(Boolean.hashCode(this.notifications) * 0x1F, 0x1F, this.backgroundRestricted);
        int mixed = HashAndLayoutHelpers.hashBoolean(HashAndLayoutHelpers.hashBoolean((this.bucket.hashCode() + hash) * 0x1F, 0x1F, this.service), 0x1F, this.batteryExempt);
        return Boolean.hashCode(this.startRefused) + mixed;
    }

    @Override
    public String toString() {
        return "BackgroundFacts(notifications=" + this.notifications + ", backgroundRestricted=" + this.backgroundRestricted + ", bucket=" + this.bucket + ", service=" + this.service + ", batteryExempt=" + this.batteryExempt + ", startRefused=" + this.startRefused + ')';
    }
}
