/*
 * Reads or upgrades the vault's stored lock record. Kind 0 reports the record's peppered flag, or
 * null when no record loads. Any other kind returns true when the record is already peppered, or
 * when a copy with a verifier built from the stored key was saved, and false otherwise.
 */
package app.core;

import app.core.functions.Supplier;

import java.io.IOException;
import java.util.Arrays;

public final
class BlobLoader implements Supplier {

	public final int kind;
	public final PasswordVault store;

	public BlobLoader(PasswordVault store, int kind) {
		this.kind = kind;
		this.store = store;
	}

	@Override
	public final Object get() {
		switch (this.kind) {
			case 0: {
				LockRecord record = this.store.loadData();
				return record != null ? Boolean.valueOf(record.peppered) : null;
			}
			default: {
				final PasswordVault vault = this.store;
				boolean upgraded;
				// Locks the vault, so the load, the upgrade and the save happen as one step
				// against other code that locks the same vault.
				synchronized(vault) {
					LockRecord record = vault.loadData();
					upgraded = false;
					// A missing record, or one without normal, leaves the result false.
					if (record != null && record.normal != null) {
						if (record.peppered) {
							upgraded = true;
						} else {
							ChatUiHelpers stored = vault.key.read();
							LockRecord withVerifier;
							// Without a BytesPayload key no verifier can be built, so nothing is
							// saved.
							if (!(stored instanceof BytesPayload)) {
								withVerifier = null;
							} else {
								try {
									withVerifier = ChatUiHelpers.withVerifier(record, ((BytesPayload) stored).data);
								} finally {
									// Wipe the key bytes once they have been used.
									byte[] data = ((BytesPayload) stored).data;
									Arrays.fill(data, 0, data.length, (byte) 0);
								}
							}

							if (withVerifier != null) {
								try {
									vault.saveData(withVerifier);
									upgraded = true;
								} catch (IOException e) {
								}
							}
						}
					}
				}

				return upgraded;
			}
		}
	}
}
