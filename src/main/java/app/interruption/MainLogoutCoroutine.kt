package app.interruption

import app.repository.LogoutFlowSupplier
import app.repository.LogoutLog
import cz.sysazo.okbase.terminal.data.database.AppDatabase

suspend fun mainLogoutCoroutine(viewModel: MainViewModel) {
    val db = AppDatabase.getInstance(viewModel.appContext)
    val dao = db.recordToSendDao()

    // Queued records are deleted first, so unsent ones do not survive logout.
    dao.deleteAll()

    // Runs while the session id is still stored, so that the call ends the server's session.
    viewModel.repository.apply {
        logger.debug(LogoutLog.instance)
        runLogoutFlow(LogoutFlowSupplier(this))
    }

    val prefs = viewModel.preferences
    val editor = prefs.edit()
    editor.remove("USER_LOGGED_IN")
    editor.remove("USER")
    editor.remove("LAST_RECORD")
    editor.remove("AUTH_TOKEN")
    editor.remove("USER_PHOTO_URI")
    editor.remove("JSESSION_ID")
    editor.remove("HOME_WIFI")
    editor.remove("COMPANY_WIFI_LIST")
    editor.remove("NFC_TAG_INFO")
    editor.remove("NFC_TAG_TIME")
    // apply() writes to disk asynchronously, but the removed keys are gone from memory at once.
    editor.apply()

    // Reset errorMessage LiveData
    viewModel.repository.errorMessage.postValue(null)
}

/** mainLogoutCoroutine as the main screen calls it: `MainLogoutCoroutine(viewModel)()`. */
class MainLogoutCoroutine(private val viewModel: MainViewModel) {
    suspend operator fun invoke() = mainLogoutCoroutine(viewModel)
}
