/*
 * Runs an admin screen that reads NFC tags, writes the terminal marker to them and makes them
 * read-only. While the activity is resumed, foreground dispatch sends scanned tags to onNewIntent.
 * That method acts on the current mode (READ, WRITE or LOCK), sets state and errorReason, then
 * puts mode back to NONE, so each button press handles exactly one tag. The companion's click
 * handlers arm a mode and show the BRING prompt; locking takes two presses, the first showing a
 * confirmation screen. updateUi hides every optional view, then shows only what state, writable
 * and errorReason call for.
 */
package cz.sysazo.okbase.terminal.activity

import android.app.PendingIntent
import android.content.Intent
import android.content.res.ColorStateList
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.Ndef
import android.nfc.tech.NdefFormatable
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.google.android.material.snackbar.Snackbar

import cz.sysazo.okbase.terminal.R

import app.broadcast.b
import app.terminal.util.ButtonColors
import app.terminal.util.PreferenceStore

import java.io.IOException
import java.nio.charset.StandardCharsets

import kotlinx.android.synthetic.main.activity_admin_nfc.*

import mu.KotlinLogging

class AdminNfcActivity : AppCompatActivity() {
    private val logger = KotlinLogging.logger {}
    /**
     * Null on a device without NFC hardware; onCreate then shows NFC_UNSUPPORTED and never arms a
     * mode.
     */
    private var nfcAdapter: NfcAdapter? = null
    /**
     * Tint built once from the stored primary colour; updateUi puts it back on the lock button
     * after the confirmation screen has turned it red.
     */
    private lateinit var companyColorStateList: ColorStateList
    /**
     * Screen being shown; LOCK mode only locks a tag whose fresh read leaves this at TAG_OK.
     */
    private var state: State = State.BRING
    /**
     * Chooses what the next scanned tag triggers; NONE makes onNewIntent ignore tags, and every
     * handled scan resets it to NONE.
     */
    @JvmField // NfcIntentMessage reads it
    internal var mode: Mode = Mode.NONE
    /**
     * Filled by readNdef from the last tag read: true for a writable NDEF tag or a blank
     * formattable one; gates the write and lock buttons.
     */
    private var writable: Boolean = false
    /**
     * Filled by readNdef: whether the tag's NDEF tech reports it can be made read-only.
     */
    private var lockable: Boolean = false
    /**
     * Only read while state is ERROR; with ERROR and a null reason, updateUi leaves every optional
     * view hidden.
     */
    private var errorReason: ErrorReason? = null
    /**
     * Colon-separated hex ID shown on the TAG_OK screen, set from the terminal record's id or,
     * failing that, the intent's tag id.
     */
    private var tagId: String? = null

    internal enum class Mode { NONE, READ, WRITE, LOCK }

    /**
     * BRING asks for a tag; EMPTY_TAG_READY means the tag has no non-empty record; TAG_OK means
     * both terminal markers and an ID were found; CONFIRM_LOCK waits for the second lock press.
     */
    private enum class State { BRING, EMPTY_TAG_READY, TAG_OK, CONFIRM_LOCK, ERROR }

    /**
     * Each reason maps to its own title and message strings in updateUi.
     */
    private enum class ErrorReason { NFC_UNSUPPORTED, NFC_DISABLED, READ, WRITE, NOT_TERMINAL, NOT_LOCKABLE, ALREADY_LOCKED }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_nfc)

        nfcAdapter = NfcAdapter.getDefaultAdapter(this)
        // The missing adapter is checked first, so isEnabled is only called on a real adapter.
        if (nfcAdapter == null) {
            state = State.ERROR
            errorReason = ErrorReason.NFC_UNSUPPORTED
        } else if (!nfcAdapter!!.isEnabled) {
            state = State.ERROR
            errorReason = ErrorReason.NFC_DISABLED
        }

        companyColorStateList = ButtonColors.createButtonColorStates(this, PreferenceStore(this).getPrimaryColor())
        buttonRead.backgroundTintList = companyColorStateList
        buttonWrite.backgroundTintList = companyColorStateList
        buttonLock.backgroundTintList = companyColorStateList

        backButton.setOnClickListener(ButtonClickListener(ButtonClickListener.Kind.BACK, this))
        buttonRead.setOnClickListener(ButtonClickListener(ButtonClickListener.Kind.READ, this))
        buttonWrite.setOnClickListener(ButtonClickListener(ButtonClickListener.Kind.WRITE, this))
        buttonLock.setOnClickListener(ButtonClickListener(ButtonClickListener.Kind.LOCK, this))

        // The error screen is drawn before returning, so a device without usable NFC never enters
        // READ mode; otherwise BRING stays on screen and the first tag is read.
        updateUi()
        if (errorReason != null) {
            return
        }
        mode = Mode.READ
    }

    public override fun onPause() {
        // Foreground dispatch may only be active while the activity is in the foreground, so it is
        // turned off before pausing and turned on again in onResume.
        nfcAdapter?.disableForegroundDispatch(this)
        super.onPause()
    }

    public override fun onResume() {
        super.onResume()
        // Null tech lists and MIME filters make the dispatch take every tag, not only NDEF ones.
        val pendingIntent: PendingIntent =
            PendingIntent.getActivity(this, 0, Intent(this, AdminNfcActivity::class.java), 0)
        // Pass null instead of techLists and mimeTypes.
        nfcAdapter?.enableForegroundDispatch(this, pendingIntent, null, null)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Tags scanned while nothing is armed, for example after a finished scan and before the
        // next button press, are dropped without changing the screen.
        if (mode == Mode.NONE) {
            return
        }

        logger.b { "got intent! $this" }
        // Only the three NFC discovery actions are handled; any other intent is shown as a read
        // error.
        if (intent.action != NfcAdapter.ACTION_NDEF_DISCOVERED &&
            intent.action != NfcAdapter.ACTION_TAG_DISCOVERED &&
            intent.action != NfcAdapter.ACTION_TECH_DISCOVERED
        ) {
            logger.b { "intent.action != supported NFC!" }
            state = State.ERROR
            errorReason = ErrorReason.READ
        } else {
            logger.b { "discovered type: ${intent.action}" }
            // Drops an earlier reason so a stale error cannot show after a successful step.
            errorReason = null
            when (mode) {
                Mode.READ -> {
                    readNdef(intent)
                }
                Mode.WRITE -> {
                    // Set only after a format or write succeeds; a caught exception, a read-only
                    // or too-small tag, or a tag with neither tech all leave it false and end in a
                    // WRITE error.
                    var written = false
                    val tag = intent.getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG)!!
                    // The tag's own ID bytes become the record id, so a later read can recover the
                    // ID from the record itself.
                    val id = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID)
                    val record = createMimeRecord("nfc/okbase", id, "terminal".toByteArray())
                    // Together with the MIME record, this gives readNdef its two markers: the MIME
                    // type and a payload equal to the package name.
                    val external = NdefRecord.createExternal(
                        "android.com",
                        "pkg",
                        "cz.sysazo.okbase.terminal".toByteArray()
                    )
                    val ndefMessage = NdefMessage(arrayOf(record, external))

                    // A blank tag exposes NdefFormatable and gets formatted and written in one
                    // step; only tags without it are written through Ndef.
                    val ndefForm = NdefFormatable.get(tag)
                    if (ndefForm != null) {
                        try {
                            logger.b { "tag is unformatted: format before write..." }
                            // connect sits in the outer try, so a failed connect reaches the outer
                            // catch, and the finally still closes the tech.
                            ndefForm.connect()
                            try {
                                ndefForm.format(ndefMessage)
                                logger.b { "format successful!" }
                                Snackbar.make(rootView, R.string.nfc_info_write_success, Snackbar.LENGTH_LONG).show()
                                written = true
                                state = State.TAG_OK
                            } catch (e: Exception) {
                                logger.b { "format: got Exception ${e.message}!" }
                            } finally {
                                logger.b { "end format formatable" }
                            }
                        } catch (e: Exception) {
                            logger.b { "write unformatted: got Exception ${e.message}!" }
                        } finally {
                            logger.b { "end write unformatted" }
                            try {
                                ndefForm.close()
                            } catch (e: IOException) {
                                logger.b { "close formatable: got Exception ${e.message}!" }
                            }
                        }
                    } else {
                        val ndef = Ndef.get(tag)
                        if (ndef != null) {
                            try {
                                logger.b { "tag is formatted: write ndef..." }
                                ndef.connect()
                                // A read-only tag, or a message larger than the tag's capacity,
                                // skips the write and leaves written false.
                                if (!ndef.isWritable) {
                                    logger.b { "tag is not writable (locked)!" }
                                } else if (ndef.maxSize < ndefMessage.toByteArray().size) {
                                    logger.b {
                                        "ndef.maxSize (${ndef.maxSize}) < " +
                                                "ndefMessage.toByteArray().size (${ndefMessage.toByteArray().size})!"
                                    }
                                } else {
                                    try {
                                        ndef.writeNdefMessage(ndefMessage)
                                        logger.b { "write successful!" }
                                        Snackbar.make(
                                            rootView,
                                            R.string.nfc_info_write_success,
                                            Snackbar.LENGTH_LONG
                                        ).show()
                                        written = true
                                        state = State.TAG_OK
                                    } catch (e: Exception) {
                                        logger.b { "write NDEF: got Exception ${e.message}!" }
                                    } finally {
                                        logger.b { "end write NDEF" }
                                    }
                                }
                            } catch (e: Exception) {
                                logger.b { "write formatted: got Exception ${e.message}!" }
                            } finally {
                                logger.b { "end write formatted" }
                                try {
                                    ndef.close()
                                } catch (e: IOException) {
                                    logger.b { "close ndef: got Exception ${e.message}!" }
                                }
                            }
                        } else {
                            logger.b { "cannot write tech" }
                        }
                    }
                    if (!written) {
                        state = State.ERROR
                        errorReason = ErrorReason.WRITE
                    }
                    // The shown ID comes from the written record's id; for ID bytes 04 A1 it reads
                    // "04:a1".
                    if (written) tagId = bytesToHex(record.id)
                }
                Mode.LOCK -> {
                    // Reading the tag again refreshes writable, lockable and state, so the lock
                    // only applies to a tag that reads as a terminal tag now.
                    val ndef = readNdef(intent)
                    if (ndef == null) {
                        logger.b { "lock failed: not ndef tag!" }
                    } else if (!lockable) {
                        state = State.ERROR
                        errorReason = ErrorReason.NOT_LOCKABLE
                    } else if (!writable) {
                        state = State.ERROR
                        errorReason = ErrorReason.ALREADY_LOCKED
                    } else if (state == State.TAG_OK) {
                        try {
                            ndef.connect()
                            // makeReadOnly permanently stops further NDEF writes to the tag.
                            ndef.makeReadOnly()
                            // Clearing the flag makes the TAG_OK screen show the locked text
                            // instead of the write and lock buttons.
                            writable = false
                            state = State.TAG_OK
                            Snackbar.make(rootView, R.string.nfc_info_was_locked, Snackbar.LENGTH_LONG).show()
                        } catch (e: Exception) {
                            logger.b { "lock: got error ${e.message}!" }
                            state = State.ERROR
                            errorReason = ErrorReason.NOT_LOCKABLE
                        } finally {
                            try {
                                ndef.close()
                            } catch (e: IOException) {
                                logger.b { "close: got error ${e.message}!" }
                            }
                            logger.b { "lock done!" }
                        }
                    }
                }
                Mode.NONE -> Unit
            }
            // Disarms after every scan; the user has to press a button again before the next tag
            // is handled.
            mode = Mode.NONE
        }

        updateUi()
    }

    /** Builds a MIME record that, unlike [NdefRecord.createMime], also carries a record id. */
    private fun createMimeRecord(aMimeType: String, id: ByteArray?, payload: ByteArray): NdefRecord {
        // normalizeMimeType lowercases the type and drops any parameters, so "nfc/okbase" passes
        // through unchanged.
        val mimeType = Intent.normalizeMimeType(aMimeType)!!
        require(mimeType.isNotEmpty()) { "mimeType is empty" }
        // A slash at position 0 (such as "/x") or at the end (such as "x/") is rejected.
        val slashIndex = mimeType.indexOf('/')
        require(slashIndex != 0) { "mimeType must have major type" }
        require(slashIndex != mimeType.length - 1) { "mimeType must have minor type" }
        // Stored under TNF_MIME_MEDIA, so record.toMimeType in readNdef returns this type again.
        val typeBytes = mimeType.toByteArray(StandardCharsets.US_ASCII)
        return NdefRecord(NdefRecord.TNF_MIME_MEDIA, typeBytes, id, payload)
    }

    /**
     * Sorts the scanned tag into empty, terminal or foreign, and records its writable and lockable
     * flags and its ID for updateUi. It uses the NDEF messages the system already put in the
     * intent, so it never connects to the tag. Returns the tag's Ndef tech, or null if the tag has
     * none.
     */
    private fun readNdef(intent: Intent): Ndef? {
        var ndef: Ndef? = null
        val tag = intent.getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG)
        ndef = Ndef.get(tag)
        writable = ndef != null && ndef.isWritable
        lockable = ndef != null && ndef.canMakeReadOnly()
        // A blank tag that can be formatted counts as writable, because the WRITE path formats it.
        if (ndef == null && NdefFormatable.get(tag) != null) writable = true // a blank tag is formatted on write
        // Null for a tag that carries no NDEF message; isEmpty then stays true and the tag counts
        // as empty.
        val rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES)
        var isEmpty = true
        var isOkBase = false
        var typeIsOk = false

        if (rawMsgs != null) {
            for (msg in rawMsgs.map { it as NdefMessage }) {
                for (record in msg.records) {
                    // The flags are collected across all records of all messages, so the terminal
                    // records may appear in any order.
                    if (record.tnf != NdefRecord.TNF_EMPTY) {
                        isEmpty = false
                    }
                    if (String(record.payload) == "cz.sysazo.okbase.terminal") {
                        isOkBase = true
                    }
                    if (record.toMimeType() == "nfc/okbase") {
                        typeIsOk = true
                        val recordId = record.id
                        // The record's own id is preferred; the tag ID from the intent is used
                        // only when the record carries no id.
                        if (recordId.isNotEmpty()) {
                            logger.b { "Tag ID is from record ID" }
                            tagId = bytesToHex(record.id)
                        } else {
                            val extraId = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID)
                            if (extraId != null) {
                                logger.b { "Tag ID is from extra ID" }
                                tagId = bytesToHex(extraId)
                            }
                        }
                    }
                }
            }
        }

        // No record except TNF_EMPTY gives EMPTY_TAG_READY; otherwise both markers and an ID are
        // needed for TAG_OK. A tag holding only a URL record, for example, ends in NOT_TERMINAL.
        if (isEmpty) {
            state = State.EMPTY_TAG_READY
        } else if (!isOkBase || !typeIsOk || tagId == null) {
            state = State.ERROR
            errorReason = ErrorReason.NOT_TERMINAL
        } else {
            state = State.TAG_OK
        }

        return ndef
    }

    /**
     * Masking with 0xFF keeps negative bytes positive, and single digits are padded: bytes 0x04
     * and -1 give "04:ff". An empty array gives "".
     */
    private fun bytesToHex(bytes: ByteArray): String {
        var hex = ""
        for (i in bytes.indices) {
            val h = Integer.toHexString(0xFF and bytes[i].toInt())
            hex += if (h.length == 1) "0$h" else h
            if (i != bytes.size - 1) hex += ":"
        }

        return hex
    }

    private fun updateUi() {
        // Every optional view starts hidden, so each state branch only lists the views it shows.
        textErrorView.visibility = View.GONE
        textMessageView.visibility = View.GONE
        textIdView.visibility = View.GONE
        textLockedView.visibility = View.GONE
        buttonRead.visibility = View.GONE
        buttonWrite.visibility = View.GONE
        buttonLock.visibility = View.GONE

        when (state) {
            State.EMPTY_TAG_READY -> {
                imageView.setImageResource(R.drawable.ic_nfc_scan)
                textTitleView.setText(R.string.nfc_title_empty_tag_ready)

                // An empty tag offers the first write; a tag that cannot be written shows the
                // locked text instead.
                buttonWrite.setText(R.string.nfc_write_button)
                buttonRead.visibility = View.VISIBLE
                if (writable) {
                    buttonWrite.visibility = View.VISIBLE
                } else {
                    textLockedView.visibility = View.VISIBLE
                }
            }
            State.BRING -> {
                imageView.setImageResource(R.drawable.ic_nfc_scan)
                textTitleView.setText(R.string.nfc_title_bring)
            }
            State.TAG_OK -> {
                imageView.setImageResource(R.drawable.ic_nfc_terminal)
                textTitleView.setText(R.string.nfc_title_tag_ok)
                textMessageView.setText(R.string.nfc_message_id)
                textMessageView.visibility = View.VISIBLE
                textIdView.text = tagId
                textIdView.visibility = View.VISIBLE
                buttonRead.visibility = View.VISIBLE
                // Rewrite and lock are only offered on a writable tag. The lock tint is reset
                // because CONFIRM_LOCK may have turned it red.
                if (writable) {
                    buttonWrite.setText(R.string.nfc_rewrite_button)
                    buttonWrite.visibility = View.VISIBLE
                    buttonLock.setText(R.string.nfc_lock_button)
                    buttonLock.backgroundTintList = companyColorStateList
                    buttonLock.visibility = View.VISIBLE
                } else {
                    textLockedView.visibility = View.VISIBLE
                }
            }
            State.CONFIRM_LOCK -> {
                imageView.setImageResource(R.drawable.ic_nfc_lock)
                textTitleView.setText(R.string.nfc_title_confirm_lock)
                textMessageView.setText(R.string.nfc_message_confirm_lock)
                textMessageView.visibility = View.VISIBLE
                buttonLock.setText(R.string.nfc_lock_confirm_button)
                // Red marks the irreversible second lock press.
                buttonLock.backgroundTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(this@AdminNfcActivity, R.color.button_red))
                buttonLock.visibility = View.VISIBLE
            }
            State.ERROR -> {
                // Without a reason the branch ends here, after the reset has hidden every optional
                // view.
                val reason = errorReason ?: return
                imageView.setImageResource(R.drawable.ic_nfc_error)
                textErrorView.visibility = View.VISIBLE
                // Most errors offer Read to try again; NFC_UNSUPPORTED hides it, because there is
                // nothing to retry.
                buttonRead.visibility = View.VISIBLE
                when (reason) {
                    ErrorReason.NFC_UNSUPPORTED -> {
                        textTitleView.setText(R.string.nfc_title_error_not_supported)
                        // No extra text under the not-supported title.
                        textErrorView.text = null
                        buttonRead.visibility = View.GONE
                    }
                    ErrorReason.NFC_DISABLED -> {
                        textTitleView.setText(R.string.nfc_title_error_disabled)
                        textErrorView.setText(R.string.nfc_error_disabled)
                    }
                    ErrorReason.READ -> {
                        textTitleView.setText(R.string.nfc_title_error_read)
                        textErrorView.setText(R.string.nfc_error_read)
                    }
                    ErrorReason.WRITE -> {
                        textTitleView.setText(R.string.nfc_title_error_write)
                        textErrorView.setText(R.string.nfc_error_write)
                    }
                    ErrorReason.NOT_TERMINAL -> {
                        textTitleView.setText(R.string.nfc_title_error_is_not_terminal)
                        textErrorView.setText(R.string.nfc_error_info_scan_new)
                    }
                    ErrorReason.NOT_LOCKABLE -> {
                        textTitleView.setText(R.string.nfc_title_error_is_not_lockable)
                        textErrorView.setText(R.string.nfc_error_info_scan_new)
                    }
                    ErrorReason.ALREADY_LOCKED -> {
                        textTitleView.setText(R.string.nfc_title_error_is_already_locked)
                        textErrorView.setText(R.string.nfc_error_info_scan_new)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * One listener class serves all four buttons; kind chooses the companion handler that
         * runs.
         */
        @Suppress("KDocMissingDocumentation")
        class ButtonClickListener(private val kind: Kind, private val activity: AdminNfcActivity) :
            View.OnClickListener {
            @Suppress("KDocMissingDocumentation")
            enum class Kind { READ, WRITE, LOCK, BACK }

            override fun onClick(view: View?) = when (kind) {
                Kind.READ -> buttonRead(activity)
                Kind.WRITE -> buttonWrite(activity)
                Kind.LOCK -> buttonLock(activity)
                Kind.BACK -> backButton(activity)
            }
        }

        /**
         * Arms READ and shows the prompt; nothing changes if NFC has been switched off meanwhile.
         */
        private fun buttonRead(activity: AdminNfcActivity) {
            if (isNfcEnabled(activity)) {
                activity.mode = Mode.READ
                activity.state = State.BRING
                activity.updateUi()
            }
        }

        /**
         * Checks the adapter again at click time, because NFC can be switched off while the screen
         * is open. The buttons that reach this are hidden on the NFC_UNSUPPORTED screen, so the
         * adapter is present here. When NFC is on, only a stale NFC_DISABLED reason is cleared,
         * and other errors stay in place.
         */
        private fun isNfcEnabled(activity: AdminNfcActivity): Boolean {
            val reason = ErrorReason.NFC_DISABLED
            return if (!activity.nfcAdapter!!.isEnabled) {
                activity.state = State.ERROR
                activity.errorReason = reason
                activity.updateUi()
                false
            } else {
                if (activity.errorReason == reason) {
                    activity.errorReason = null
                }
                true
            }
        }

        /**
         * Arms WRITE; the next scanned tag receives the terminal records.
         */
        private fun buttonWrite(activity: AdminNfcActivity) {
            if (isNfcEnabled(activity)) {
                activity.mode = Mode.WRITE
                activity.state = State.BRING
                activity.updateUi()
            }
        }

        /**
         * The first press only shows CONFIRM_LOCK. The second press, made while that screen is
         * showing, arms LOCK and asks for the tag.
         */
        private fun buttonLock(activity: AdminNfcActivity) {
            if (isNfcEnabled(activity)) {
                when (activity.state) {
                    State.CONFIRM_LOCK -> {
                        activity.mode = Mode.LOCK
                        activity.state = State.BRING
                    }
                    else -> activity.state = State.CONFIRM_LOCK
                }
                activity.updateUi()
            }
        }

        /**
         * Closes the screen; onPause turns foreground dispatch off.
         */
        private fun backButton(activity: AdminNfcActivity) = activity.finish()
    }
}
