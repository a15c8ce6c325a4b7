/*
 * The word model of the password strength meter and the passphrase generator, read from the data
 * files under /app/ghostline/chat/pw/ by ResultMapper.loadModel: the banned, names, Dutch common,
 * diceware (7776 words), word-base and English common lists, each indexed by
 * ChatHelpers2.indexLines, and the 27 x 27 x 27 letter trigram costs (one byte each). cachedRef
 * keeps the loaded model softly, loadLock is the loader and cachedModel opens a data file by name.
 */
package app.core;

import java.lang.ref.SoftReference;

public final class WordLists {
    public static volatile SoftReference cachedRef = new SoftReference(null);
    public static final PayloadCodec loadLock = new PayloadCodec();
    public static final ByteDecoder cachedModel = new ByteDecoder(27);

    public final ChatViewFactory bannedList;
    public final ChatViewFactory namesList;
    public final ChatViewFactory commonNlList;
    public final ChatViewFactory wordsList;
    public final ChatViewFactory lettersModel;
    public final byte[] trigramCosts;
    public final ChatViewFactory commonEnList;

    public WordLists(ChatViewFactory bannedList, ChatViewFactory namesList, ChatViewFactory commonNlList, ChatViewFactory wordsList, ChatViewFactory lettersModel, byte[] trigramCosts, ChatViewFactory commonEnList) {
        this.bannedList = bannedList;
        this.namesList = namesList;
        this.commonNlList = commonNlList;
        this.wordsList = wordsList;
        this.lettersModel = lettersModel;
        this.trigramCosts = trigramCosts;
        this.commonEnList = commonEnList;
    }
}
