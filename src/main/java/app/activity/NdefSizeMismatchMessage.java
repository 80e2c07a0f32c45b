/*
 * Lazy log message for an NDEF message that does not fit its tag: it sets the tag's maximum size
 * against the serialized message length, for example "Tag size is too small, have 137, need 200",
 * both read when invoke runs.
 */
package app.activity;

import android.nfc.NdefMessage;
import android.nfc.tech.Ndef;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NdefSizeMismatchMessage extends Lambda<String> implements Function0<String> {
    public final Ndef ndef;
    public final NdefMessage message;

    @Override
    public java.lang.String invoke() {
        StringBuilder builder = new StringBuilder("Tag size is too small, have ");
        builder.append(this.ndef.getMaxSize());
        builder.append(", need ");
        builder.append(this.message.toByteArray().length);
        return builder.toString();
    }

    public NdefSizeMismatchMessage(Ndef ndef, NdefMessage message) {
        super(0);
        this.ndef = ndef;
        this.message = message;
    }
}
