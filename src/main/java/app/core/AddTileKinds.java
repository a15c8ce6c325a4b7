/*
 * Defines the fixed list of add-screen tiles, one AddRowSpec per way with an icon, string
 * resources, a tag and a body string, plus a lookup that scans that list by way.
 */
package app.core;

import kotlin.collections.CollectionsKt;
import app.ghostline.chat.R;

import java.util.List;
import java.util.NoSuchElementException;

// The add-screen tiles, in display order.
public abstract class AddTileKinds {

	/**
	 * The LINK tile reuses the QR tile's body string, R.string.add_qr_body.
	 */
	public static final List ways = CollectionsKt.listOf(new AddRowSpec[]{new AddRowSpec(WayRef.ID, IconKind.HASH, R.string.add_tile_id, R.string.add_tile_id_sub, "way-id", R.string.add_id_body), new AddRowSpec(WayRef.QR, IconKind.QR, R.string.add_tile_qr, R.string.add_tile_qr_sub, "way-qr", R.string.add_qr_body), new AddRowSpec(WayRef.LINK, IconKind.LINK, R.string.add_tile_link, R.string.add_tile_link_sub, "way-link", R.string.add_qr_body), new AddRowSpec(WayRef.CODE, IconKind.WORDS, R.string.add_tile_code, R.string.add_tile_code_sub, "way-code", R.string.add_code_body)});

	// Returns the tile spec for the given way; throws if none matches.
	public static AddRowSpec wayFor(WayRef way) {
		// Compares ways with ==, and the first matching entry wins.
		for (AddRowSpec spec : (List<AddRowSpec>) ways) {
			if (spec.way == way) {
				return spec;
			}
		}
		// Reached only when no tile carries the requested way.
		throw new NoSuchElementException("Collection contains no element matching the predicate.");
	}
}
