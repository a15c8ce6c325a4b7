/*
 * Implements SessionPort by forwarding each call to a static NativeBridge method and turning the
 * native result into the port's types. Int results pass through unchanged. Byte-array results are
 * decoded either by ProtocolReader or by fixed byte positions, and a null or too-short array maps
 * to a fixed fallback value instead of being parsed. INSTANCE is the one shared instance and the
 * class keeps no state, so every call goes straight to native code. Only fetchKey catches
 * UnsatisfiedLinkError; every other method lets it propagate when the native method cannot be
 * linked.
 */
package app.core;

import app.ghostline.chat.NativeBridge;

import java.util.ArrayList;
import java.util.List;
import kotlin.collections.EmptyList;
import kotlin.Pair;

/** Session port backed by the native bridge. */
public final class NativeTunnel implements SessionPort {
    public static final NativeTunnel INSTANCE = new NativeTunnel();

    @Override
    public final LicenceState fetchKey(int count, boolean watch, byte[] nodeList) {
        try {
            // Passes the node list, a fixed constant string, the watch flag and count to native
            // code, and hands the returned bytes to ChatUiHelpers.parseStatusBlob.
            return ChatUiHelpers.parseStatusBlob(NativeBridge.nativeTunnelFetchList(nodeList, "d993349082976a99ba64725cca96e2b2fc54dd55e942e389e714b7ebfdd5479e", watch, count));
        } catch (UnsatisfiedLinkError e) {
            // Reports LicenceState.notStarted when the native method cannot be linked, rather than
            // failing the caller.
            return LicenceState.notStarted;
        }
    }

    @Override
    public final ChatUtils2 openChannel(String token, String message, String peerPk, boolean keep) {
        // Rejects a null message or peer key with NullPointerException before calling native code;
        // token is passed unchecked.
        message.getClass();
        peerPk.getClass();
        byte[] raw = NativeBridge.nativeActivateChecked(token, message, peerPk, keep);
        // Fewer than 4 bytes cannot hold the status word, so -5 is returned as the status; only
        // this length is checked up front, and the rest is left to ProtocolReader.
        if (raw == null || raw.length < 4) return new SyncError(-5);
        ProtocolReader r = new ProtocolReader(raw);
        int status = r.readInt();
        // The layout is an int status, then, on status 0, an unsigned 32-bit length, that many
        // bytes and a long timestamp; any nonzero status is returned as it is with no payload.
        if (status != 0) return new SyncError(status);
        byte[] data = r.readBytes((int) r.readUnsignedInt());
        long timestamp = r.readLong();
        return new EncryptedPayload(timestamp, data);
    }

    @Override
    public final List listPeers() {
        byte[] raw = NativeBridge.nativeFirstStartPoll();
        // A null or short result yields c.r.a_3 instead of a new list.
        if (raw == null || raw.length < 4) return EmptyList.INSTANCE;
        ProtocolReader r = new ProtocolReader(raw);
        // The layout is an unsigned 32-bit count followed by that many records, each an unsigned
        // byte and a string; a count of 2 gives two FsEvent entries in native order.
        int count = (int) r.readUnsignedInt();
        ArrayList out = new ArrayList(count);
        for (int i = 0; i < count; i++) out.add(new FsEvent(r.readUnsignedByte(), r.readString()));
        return out;
    }

    @Override
    public final int parseStatus(byte[] data) {
        data.getClass();
        // Returns the native code for the given bytes unchanged; data must be non-null.
        return NativeBridge.nativeTunnelSetNodeList(data);
    }

    @Override
    public final int checkSignature(byte[] key) {
        return NativeBridge.nativeSetPass(key);
    }

    @Override
    public final int lastError() {
        return NativeBridge.nativeFirstStartRun();
    }

    @Override
    public final int pollCount() {
        return NativeBridge.nativeClearPass();
    }

    @Override
    public final int hint(boolean connected) {
        // Maps the flag to 1 or 0 for the native side.
        return NativeBridge.nativeSetWatch(connected ? 1 : 0);
    }

    @Override
    public final Pair getSize() {
        byte[] raw = NativeBridge.nativeFirstStartStatus();
        // Needs two bytes: byte 0 equal to 1 means true, and byte 1 is read unsigned, so 0xC8
        // gives 200 rather than -56; anything shorter yields false and 0.
        if (raw == null || raw.length < 2) return new Pair(Boolean.FALSE, 0);
        return new Pair(raw[0] == 1, raw[1] & 255);
    }

    @Override
    public final ChatUtils2 openSession(String message, String key) {
        message.getClass();
        key.getClass();
        // Uses the same status, length, bytes and timestamp layout as openChannel, with -5 for a
        // missing or short result.
        byte[] raw = NativeBridge.nativeActivate(message, key);
        if (raw == null || raw.length < 4) return new SyncError(-5);
        ProtocolReader r = new ProtocolReader(raw);
        int status = r.readInt();
        if (status != 0) return new SyncError(status);
        byte[] data = r.readBytes((int) r.readUnsignedInt());
        long timestamp = r.readLong();
        return new EncryptedPayload(timestamp, data);
    }

    @Override
    public final boolean isReady() {
        // Only a native result of exactly 1 counts as ready; 0, negatives and other codes all give
        // false.
        return NativeBridge.nativeTunnelOk() == 1;
    }

    @Override
    public final int verifyProof(byte[] egressKey, byte[] req, byte[] ciphertext, byte[] outboxKey) {
        // Passes the four arrays, with a fixed constant string between req and ciphertext, and
        // returns the native code unchanged.
        return NativeBridge.nativeTunnelStart(egressKey, req,
                "ed25519 = 08a0c164a60ab6a5601c004cb71c0ac10a0c56849f38469ea30bb758161a5e8b;mldsa87 = a40d1fcaafa0e6d0840b7093ac46fb098aec8672a98edab1313829de2d7464c0809f6067d2dfe0597cff3c4329d29f4185c8207b1850f989d38023d9df124b3422b431f075b33f2ba1ebb9a993657b4a8b268886c1007b58a308a43639b3cea6ed000ada9f21c2f4f06171c63e1c6c8c8cc35019352fd62f1214e8d8e449b7ed74112a8c8e69521052e9609abb31a0479f7446424f6a0a26255539fc10d6b0c859a73c75e39691af4ef4205512f4742e8545923b821051892707881550deef9ed51d6635c711aead96127161d43e5498242c3ea5e54949f3eaee5ecfd28a7e3af14324a3a0a082791f60ee46331de2ec6aacb1f76d1bbc5814a38d46293f833757bb946e89cb3ede2f0d28d8308f320b6320ed8554f62a3d41bd675574dc1f0be95107629eccd81fafe05d9fb57bb70c7da16823f4932108ec4951b6cd5c9de11e3e75743eb456594a90380c9ba914cda4706619a93f66d797293fa087f98dce9cf3fb734b7f3a0ae3a4f7fd648da8e08a2e64432e5fd070b80ee21eab4178ee53d5bad5c5df9816c0b6da2e5e47a8620f1696af1ad369ba1a698d6efb9e610a5aa0d96b0b05a6b63588332a0bbf64178b82ee19bcb4cc9eabea4ece771e623a626a7c62d461e6d6c1a6b8ee56b8ec848164e482203b89a31dceba04a7f84f7a87c9c903c5d0675bcbbbfb2c140aa6334bb5631af6a01d8d20939dfad0f76e117ff8638cac78fb69f0f89555745c412dd121aad8be071d73ac45193e5584816930a0e1a359156ca07195494e9e773d34a058819a964c05aa95f60a3b1687c5bf14682eeec93d6824320625ee254bd1f4c6dd07d0b1de7f4b47ed7aa1fcb7703d2b81c6c861b6d1f39ceb70e33554311668945ff87bb50dfe24365e13082b58b58d3abb5626788998ae85d2ce4f02f81bf129dbd7b1f2810dd7b7f2eeaf32b0054092563d4dbdabdea3929fc5a668564d1d0587a44778d47b74871ca7c3251ab55467c7eed7c2bd55b140b1845fe30edcc15ce43f4aeace4d1245f23a42216400ddea5a96755f4bdaa6a19435cb2fd0a6cdbb7e5fba7d0c6037771924ca2ee17c9eb7b584caaeca92fd60ba059a922b6c58218fd584955962593489ed8897981151f4a24071ee6b069bef890f21cc47232e16ae0964f07c705e849206d2fb6b54a147daf4d88dfa48567f5d31292603cf3c4758ab41adae81c7ab66a60bea9a4457181aebfb2bd2610e3bca5b5cdb17c422b7310d95a02a640e929bf1003a747aab101c8bec196b48eb958a33f690cbc24b25645b1a130642c257d15abddaf88ac3eb956dcb0e831097ba024d8db37c5ac725ea05cf3aecf8033e31f78294f6dd03e8b9531d17d3295c2ae0f19ccf5319efc4278fb1b3eb36294df3a7194f5d1609190eb3df25ed0ba40b8cf87c604d8ce071c014353c07bd7755fc68827d4a8d9cc38ade1dd244301817cc0069998c242320fb002ad9aec25495683d8391d68545a7d097a6587993fad810fb95eedfeaf24cb149b61d45931ebc18df8610657cb2f566c003731a8c4ac2f65394877a2882b1f02e663a42dee95ebbcd113ae581a6609000601a1e3b8a16d381bff2da216bb4f17933d1434d130846a103da6be7200d9ad17be0d3cc8671deb8a34c9ef4cc11c9d172735c770fe21a6cee7bbaff224ca463b3790510302adad0f010cd97170503a8b10b2793ad0480be926803499940e8f836025f2bc779e7ed2d8fe885154a9dd0e052b8d53ff8129aa8604fa57f65eb9b4a9e1dc5fa9d0358d949b99583f90f97ad3a11b6dd0486023a2d9aeaf63fc83185e08ef18dcce0f18b7690d53b1a6b7c603d689ee5395d1ea92df53b31178f096c675f509bf9e8dc43eedbe3ba3c3c74aa72d888200bcb0f01e82da573a0502612c0bc6ef76f2c5febefcfc1ada3d59415e3545d69b55656c710ecf6dc7ec671b37e143b4841c5cbdb5d35ac2dccd4f6ec0777667776b9bd4ba16f8c6341cef1b77e80555fda060b7c4103013b5fb344b3d55bba34fb66c138c19ffe1340ab662e5a2efc943f90dece86d2e8be4739a8fa36963c29b05f1fba1e28b5e74d8fdf17239e2209b7a9f4b54030e6134652452de8e51761eb7940552b5fbb17e8f7a1d53f8dbd39b3b1e7efa5602a323290b747b21422d48c50635977903c0d443a6fcca42f27ea4b462bb0baa91eb413806cd59d095695b593a667a719cadeb6b72dd5edb5fac9223104bb4a6090dade2eff2a00cc11764040ef6041894ba695a92ea0edeaa64972ff309f9e71efdd40ac84001ae263a5e491b4fd32f0861b73ca4404aff278031762225a1dd3daa9752d2a076a5a58df59cfdfca59c1cd6bb280999907c47b706b2eb084ddbdd4d56bb37ab206696361522a97bd6c25d6ccee287ea4cb07f48f460c1a98c968cf60e0c9340b18b4d98b94f11340430d480cc808ce550a63a5c5696437f978b865eb9423001f02d4d4e5b0ae6f1f3a98d69fe634b6ed95df900c10e2684b64329e8517031964bb5f8a059c4b8e082a91dba75f4423757458aefb8fb04a270bcc8d6c4f205b9d95b9498c3b178aa1a1a8bb0aa88c63d823615f9175682514d1eaac9f7a7ea1518b12b9b68ad07e77e734ecd73c777241162ccba021054f4f28af33a7b74d15648a815946b831d556fa5ecd5c44d809c03adb33ce48fcc0e1af5fa76c5caa1a930b4d18694969e8d49d4aa3d4f78c81157a46b51f520e9218985a73a0c7ecd3723af7a02dfae6c4b91fd7581eb996a64d3ddd3c9e4a91adb6bbf2c9e6bc9ff1bac1a0080e098bf2a36b5490f0332263265f73e04c95e114034b0ee247d51cd68e293595d46cbe3be62625a229d9109429def7615a3506e0fd6b195e95b971893ab8a81e3ee7c8ba2cc020b142d18a3581edfb5ea40efc670e7a24c624e2939cf51434a5123562f4f06e3b005f813ddd14a7c719079cf5befa997d964083162b8c79cfa7ab4157af0a005b86ab3d7518b67729fcdb0bca74b1d3052c1e19a6091fe0246459536424a31af8e5c04e37bf83687753f2852d1fb3bf6747ccb5e8227ec8de0099d9c2087fa266e70946465b6c2ed1af9a0e28f769acaf0560239298f8400a788a82f36ed3942a38209a1f41de88440470cc10bc2d7d5d7f5d8e47aab08417f2b7526d31c262cd86c749da2859869ebbe9be8a51fd170040d31e8655624c840225f8829836195ee338e6467ada3f645f477fe5c9ec9df155a14dd4317611933b2e756e4b852bf86254f981a45facf6e915bbf14f3b3526c4fe1c627de09e13c2a2cd487f5f594dc0d0ece379e9ea3c46138f586c404fb1dcdfefd9a1186be7873790650cf1e85e244b3b8bc68ffad0c38b1a1da60082604a6448150e0815abc5efd510d1ae2bc934153ae13f1d337d94fcb91c5518deddeddb8f76038b4cfac9ee64bbc33c84542d0ea01ce28a0357b57996f002dbc2482b433e186f88d36d65b537ebf0752e5a767e2f99c8743c77e2e4055fd2cafa9a9787b597d7de296264f2c7fa5c774534d703fa02a86cba11a5cb501b18e87437a06eb45d7c969809ce575237169a5b541f17e8bfbd4986c9bf42bde36c03e8c5e66090ea0f5a92a5f89b4aaed498440ac83c7505646ded85f97e1f5bddbe2943630400ee3539a2af26b1f1815c5bbbae74;",
                ciphertext, outboxKey);
    }

    @Override
    public final int getRetries() {
        return NativeBridge.nativeRetryNow();
    }

    @Override
    public final TunnelState2 state() {
        byte[] raw = NativeBridge.nativeTunnelState();
        // Needs three bytes; unlike getSize, the first two are passed as signed bytes, so 0xFF
        // arrives as -1, and only byte 2 equal to 1 sets the flag. Shorter input yields zeros and
        // false.
        if (raw == null || raw.length < 3) return new TunnelState2(0, 0, false);
        return new TunnelState2(raw[0], raw[1], raw[2] == 1);
    }
}
