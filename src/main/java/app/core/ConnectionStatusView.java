/*
 * Draws an animated connection-status diagram: rings and arcs from the SegmentBuilder model, glow
 * blobs, and three key cards, all timed by the phase held in the TrackPosition driver. Each onDraw
 * reads the driver's phase and the time since its offset, then derives alphas, colours and a
 * shimmer angle from them. It collects everything into a CardId and hands it to the ActionBar
 * renderer. Geometry uses a 358-unit-wide design scaled to the view width, and frames keep being
 * requested until the current phase's animation time runs out.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.View;

import app.ghostline.chat.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.ranges.IntProgressionIterator;
import kotlin.ranges.IntRange;
import kotlin.Pair;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

public final class ConnectionStatusView extends android.view.View {
    public final app.core.SegmentBuilder model;
    public final app.core.TrackPosition driver;
    public final app.core.ScreenBuilder renderer;
    /**
     * Label strings read by key index for the key cards; starts as EmptyList.INSTANCE.
     */
    public List items;
    public final Typeface titleFont;
    public final Typeface bodyFont;

    public ConnectionStatusView(MainActivity ctx, app.core.AppHub builder) {
        super(ctx);
        builder.getClass();
        this.model = new app.core.SegmentBuilder();
        this.driver = new app.core.TrackPosition();
        this.driver.track = app.core.ConnectionPhase.SKELETON;
        this.renderer = new app.core.ScreenBuilder(8);
        this.items = EmptyList.INSTANCE;
        this.titleFont = (Typeface)builder.second;
        this.bodyFont = Typeface.create("sans-serif", Typeface.NORMAL);
    }

    public final app.core.TrackPosition getDriver() {
        return this.driver;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.getClass();
        long now = SystemClock.uptimeMillis();
        // One design unit is width/358, so a 716-pixel-wide view gets scale 2.
        float scale = (float)this.getWidth() / 358.0F;
        final app.core.TrackPosition driver = this.driver;
        app.core.ConnectionPhase track = driver.track;
        long since = now - driver.offset;
        List slotLabels = this.items;
        List fingerprint = this.model.innerSegments;
        List labels = this.model.outerSegments;
        app.core.Transform2D fontScale = this.model.ringStyle;
        track.getClass();
        slotLabels.getClass();
        // An offset later than now is treated as zero time into the phase.
        if (since < 0) {
            since = 0;
        }
        ArrayList arcCap = new ArrayList(600);
        int stageIndex = track.ordinal();
        // Every phase comparison below uses the ordinal, so ordinals 7 and above count as tunneled
        // and the enum order matters.
        boolean tunneled = stageIndex >= 7;
        // amber weights the blends toward -12344539. During TUNNEL_UP, since/300 goes to RangesKt.coerceIn
        // with bounds 0 and 1; since 150 passes 0.5. Later tunneled phases use 1 and earlier
        // phases use 0.
        float amber = track == app.core.ConnectionPhase.TUNNEL_UP ? RangesKt.coerceIn((float)since / 300.0F, 0.0F, 1.0F) : (tunneled ? 1.0F : 0.0F);
        boolean verifying = track == app.core.ConnectionPhase.READY && since < 2000L;
        // For the first 2000 ms of READY the angle sweeps one eased turn of 2π radians; otherwise
        // it stays 0.
        float shimmerAngle = verifying ? app.core.ChatUiHelpers.easeInOutCubic((float)since / 2000.0F) * (float)6.2831855 : 0.0F;
        // Outer arcs are first laid down at full model alpha, as a base under the tier-coloured
        // arcs added later.
        for (Pair segment : (List<Pair>) labels) {
            int arcIndex = ((Number)segment.getFirst()).intValue();
            this.model.addArcs(arcCap, arcIndex, 1.0F, this.model.color, this.model.alpha, this.model.strokeScale, shimmerAngle);
        }
        for (Pair segment : (List<Pair>) fingerprint) {
            float sweep = ((Number)segment.getFirst()).floatValue();
            float gap = ((Number)segment.getSecond()).floatValue();
            this.model.addRing(arcCap, sweep, gap, this.model.color, this.model.alpha, this.model.strokeScale, shimmerAngle);
        }
        // Outer arcs fade in once the phase reaches their tier.
        for (Pair segment : (List<Pair>) labels) {
            int arcIndex = ((Number)segment.getFirst()).intValue();
            int tier = ((Number)segment.getSecond()).intValue();
            // A tier is revealed two stages after its number. Tier 1 fades in over 900 ms during
            // stage 3 (since 450 passes 0.5 to RangesKt.coerceIn), is fully shown after that stage, and is
            // skipped before it.
            int revealStage = tier + 2;
            float alpha;
            if (stageIndex > revealStage) {
                alpha = 1.0F;
            } else if (stageIndex == revealStage) {
                alpha = RangesKt.coerceIn((float)since / 900.0F, 0.0F, 1.0F);
            } else {
                alpha = 0.0F;
            }
            if (!(alpha <= 0.0F)) {
                int tone;
                // Tiers 1 and 2 have their own tones and every other tier shares a third; the key
                // cards reuse this same table.
                if (tier != 1) {
                    if (tier != 2) {
                        tone = -9472648;
                    } else {
                        tone = -11654;
                    }
                } else {
                    tone = -1643790;
                }
                this.model.addArcs(arcCap, arcIndex, alpha, app.core.ChatUiHelpers.blendColor(amber, tone, -12344539), 1.0F, this.model.strokeScale, shimmerAngle);
            }
        }
        // From ordinal 6 on, each inner segment gets a dot ring. During CONNECTING the dots pulse
        // on a 1000 ms cosine between 0.4 and 1.0 and pop in 400 ms apart, so the third segment
        // starts growing at 800 ms.
        if (stageIndex >= 6) {
            float pulse;
            if (track == app.core.ConnectionPhase.CONNECTING) {
                pulse = (float)Math.cos(since % 1000L * 6.283185307179586 / 1000L) * 0.3F + 0.7F;
            } else {
                pulse = 1.0F;
            }
            int dotColor = app.core.ChatUiHelpers.blendColor(amber, -218340, -12344539);
            Iterator iterator = fingerprint.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                Object item = iterator.next();
                int nextIndex = index + 1;
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                Pair pair = (Pair)item;
                float sweep = ((Number)pair.getFirst()).floatValue();
                float gap = ((Number)pair.getSecond()).floatValue();
                long delay = index * 400L;
                float pop;
                if (track == app.core.ConnectionPhase.CONNECTING) {
                    pop = RangesKt.coerceIn((float)(since - delay) / 400.0F, 0.0F, 1.0F);
                } else {
                    pop = 1.0F;
                }
                if (!(pop <= 0.0F)) {
                    // pop grows the sweep from 40% to 100% of the segment's sweep and also scales
                    // the alpha.
                    this.model.addRing(arcCap, (0.6F * pop + 0.4F) * sweep, gap, dotColor, pop * pulse, this.model.strokeScale, shimmerAngle);
                }
                index = nextIndex;
            }
        }
        float ringAlpha;
        int ringColor;
        // The outer ring is fixed at 0.55 in SKELETON and pulses between 0.35 and 1.0 every 600 ms
        // in CHECKING. It shows full for the first 300 ms of LICENCE, and otherwise sits at 0.85,
        // rising toward 1.0 with amber once tunneled.
        if (track == app.core.ConnectionPhase.SKELETON) {
            ringAlpha = 0.55F;
            ringColor = -6118493;
        } else if (track == app.core.ConnectionPhase.CHECKING) {
            ringAlpha = (float)Math.cos(since % 600L * 6.283185307179586 / 600L) * 0.325F + 0.675F;
            ringColor = -218340;
        } else if (track == app.core.ConnectionPhase.LICENCE && since < 300L) {
            ringColor = -7351953;
            ringAlpha = 1.0F;
        } else {
            ringAlpha = 0.85F;
            if (tunneled) {
                ringColor = app.core.ChatUiHelpers.blendColor(amber, -1, -12344539);
                ringAlpha = 0.85F + 0.15F * amber;
            } else {
                ringColor = -1;
            }
        }
        this.model.addRing(arcCap, 1.0F, 0.0F, ringColor, ringAlpha, 1.8F * this.model.strokeScale, shimmerAngle);
        app.core.Blob nucleus;
        // The nucleus glow swings between 0.05 and 0.13 alpha while CONNECTING and moves from 0.05
        // to 0.16 as amber rises once tunneled. It is absent in earlier phases.
        if (track == app.core.ConnectionPhase.CONNECTING) {
            nucleus = new app.core.Blob(fontScale.offsetX, fontScale.offsetY - 16.800001F, 100.8F, 63.0F, (float)Math.cos(since % 1000L * 6.283185307179586 / 1000L) * 0.04F + 0.09F, -218340);
        } else if (tunneled) {
            int glowColor = app.core.ChatUiHelpers.blendColor(amber, -218340, -12344539);
            nucleus = new app.core.Blob(fontScale.offsetX, fontScale.offsetY - 16.800001F, 100.8F, 63.0F, (1 - amber) * 0.05F + amber * 0.16F, glowColor);
        } else {
            nucleus = null;
        }
        app.core.Blob halo = new app.core.Blob(fontScale.offsetX, fontScale.offsetY, 84.0F, 31.5F, 0.06F, -12344539);
        int coreColor = tunneled ? app.core.ChatUiHelpers.blendColor(amber, -6118493, -12344539) : -6118493;
        app.core.Blob core = new app.core.Blob(fontScale.offsetX, fontScale.offsetY - 32.76F, 18.48F, 18.48F, tunneled ? 0.35F + amber * 0.3F : 0.35F, coreColor);
        int labelColor = tunneled ? app.core.ChatUiHelpers.blendColor(amber, -6118493, -1) : -6118493;
        List keyNames = CollectionsKt.listOf(new String[] { "Identity key", "Message key", "Post-quantum key" });
        IntRange keyRange = RangesKt.until(0, 3);
        int keyCount = CollectionsKt.collectionSizeOrDefault(keyRange, 10);
        ArrayList cards = new ArrayList(keyCount);
        Iterator keyIterator = keyRange.iterator();
        while (true) {
            IntProgressionIterator rangeIterator = (IntProgressionIterator)keyIterator;
            if (!rangeIterator.hasNext()) {
                break;
            }
            int keyIndex = rangeIterator.nextInt();
            // Keys light one per stage: index 0 at ordinal 3, index 1 at 4 and index 2 at 5.
            boolean lit = stageIndex >= 3 + keyIndex;
            String raw = (String)CollectionsKt.getOrNull(slotLabels, keyIndex);
            String text = raw != null ? StringsKt.take(raw, 8) : null;
            if (text == null) {
                text = "";
            }
            float angle = app.core.SegmentBuilder.ANGLES[keyIndex];
            String keyName = (String)keyNames.get(keyIndex);
            // Unlit keys, and lit keys with an empty label, show "....".
            if (!lit || text.length() <= 0) {
                text = "....";
            }
            int cardColor;
            if (lit) {
                int tier = keyIndex + 1;
                int tone;
                if (tier != 1) {
                    if (tier != 2) {
                        tone = -9472648;
                    } else {
                        tone = -11654;
                    }
                } else {
                    tone = -1643790;
                }
                cardColor = app.core.ChatUiHelpers.blendColor(amber, tone, -12344539);
            } else {
                cardColor = -14210000;
            }
            cards.add(new app.core.KeyCard(228.0F, angle, keyName, text, cardColor, lit));
        }
        final app.core.DrawList cardId = new app.core.DrawList(arcCap, nucleus, halo, core, labelColor, cards);
        final Typeface font = this.bodyFont;
        font.getClass();
        this.renderer.drawRoutes(canvas, cardId, scale, 12.0f * scale, 13.0f * scale, this.titleFont, font);
        final app.core.TrackPosition driver2 = this.driver;
        app.core.ConnectionPhase state = driver2.track;
        final long age = now - driver2.offset;
        state.getClass();
        // Duration of the current phase's animation; -1 keeps redrawing.
        long animMs = -1L;
        // Ordinal 0 draws once, and ordinals 1 and 6 redraw every frame. The others redraw until
        // age reaches 300, 900 or 2000 ms. For example, ordinal 8 at age 1500 schedules another
        // frame, but at 2100 it does not.
        switch (state.ordinal()) {
            case 0:
                animMs = 0L;
                break;
            case 1:
            case 6:
                break;
            case 2:
            case 7:
                animMs = 300L;
                break;
            case 3:
            case 4:
            case 5:
                animMs = 900L;
                break;
            case 8:
                animMs = 2000L;
                break;
            default:
                // Any other ordinal goes to Check.throwUnsupported and returns without scheduling
                // a frame.
                Checks.throwUnsupported();
                return;
        }
        if (animMs >= 0L && (animMs <= 0L || age >= animMs)) {
            return;
        }
        this.postInvalidateOnAnimation();
    }

    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        int size = View.MeasureSpec.getSize(widthSpec);
        this.model.getClass();
        // Height follows width at 216/358, matching the design units onDraw scales by.
        this.setMeasuredDimension(size, (int)((float)size * 216.0f / 358.0f));
    }
}
