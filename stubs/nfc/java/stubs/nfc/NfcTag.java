/*
 * Stand-in for an NFC tag held to the phone (there is no tag or NFC chip under Robolectric). It keeps
 * the tag's id, NDEF content and state in memory and answers the calls that android.nfc.tech.Ndef
 * and NdefFormatable make through the tag's INfcTag binder: connect, write, format, make read-only.
 * discovered() is the intent that a scan of the tag hands to the foreground activity (foreground
 * dispatch with no filters: ACTION_TAG_DISCOVERED with the tag, its id and its NDEF message).
 * Tests register RealConnect (@Config(shadows = NfcTag.RealConnect.class)).
 */
package stubs.nfc;

import android.content.Intent;
import android.nfc.INfcTag;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import org.robolectric.annotation.Implements;

public final class NfcTag extends INfcTag.Default {
    private static final int OK = 0;
    private static final int ERROR = -1;
    private final byte[] id;
    private boolean formatted;
    private boolean readOnly;
    private NdefMessage message;

    /**
     * Robolectric's own shadow of the tag technologies' base class keeps only a connected flag, so
     * the tag never counts as connected; this empty shadow in its place lets the real connect and
     * close run against the stand-in.
     */
    @Implements(className = "android.nfc.tech.BasicTagTechnology")
    public static final class RealConnect {
    }

    /** An unformatted tag is only NdefFormatable; a formatted one is Ndef, holding message or nothing. */
    public NfcTag(byte[] id, boolean formatted, boolean readOnly, NdefMessage message) {
        this.id = id;
        this.formatted = formatted;
        this.readOnly = readOnly;
        this.message = message;
    }

    /** The intent Android delivers when this tag is scanned, with the tag as it is now. */
    public Intent discovered() {
        Bundle extras = new Bundle();
        // A fixed 137-byte capacity is reported here, where a real tag reports its own.
        extras.putInt(Ndef.EXTRA_NDEF_MAXLENGTH, 137);
        extras.putInt(Ndef.EXTRA_NDEF_CARDSTATE, readOnly ? Ndef.NDEF_MODE_READ_ONLY : Ndef.NDEF_MODE_READ_WRITE);
        extras.putInt(Ndef.EXTRA_NDEF_TYPE, Ndef.TYPE_2);
        extras.putParcelable(Ndef.EXTRA_NDEF_MSG, message);
        int tech = formatted ? TagTechnology.NDEF : TagTechnology.NDEF_FORMATABLE;
        Tag tag = new Tag(id, new int[] {tech}, new Bundle[] {extras}, 1, 0, this);
        Intent intent = new Intent(NfcAdapter.ACTION_TAG_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, tag).putExtra(NfcAdapter.EXTRA_ID, id);
        return message == null ? intent : intent.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[] {message});
    }

    @Override public boolean isTagUpToDate(long cookie) { return true; }
    /**
     * Always succeeds, whatever the handle and technology, since this tag never leaves the field;
     * a real connect can fail when the tag is lost.
     */
    @Override public int connect(int handle, int tech) { return OK; }
    @Override public int reconnect(int handle) { return OK; }
    @Override public boolean isNdef(int handle) { return formatted; }
    @Override public boolean canMakeReadOnly(int ndefType) { return true; }

    @Override public int formatNdef(int handle, byte[] key) {
        if (formatted) return ERROR;
        formatted = true;
        return OK;
    }

    @Override public int ndefWrite(int handle, NdefMessage msg) {
        if (!formatted || readOnly) return ERROR;
        message = msg;
        return OK;
    }

    @Override public int ndefMakeReadOnly(int handle) {
        if (!formatted) return ERROR;
        readOnly = true;
        return OK;
    }
}
