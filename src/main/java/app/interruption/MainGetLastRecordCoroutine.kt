package app.interruption

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun mainGetLastRecordCoroutine(viewModel: MainViewModel) {
    viewModel.logger.log(GetLastRecordLogMessage)
    // The read runs on the IO dispatcher; a null record leaves the status unchanged.
    withContext(Dispatchers.IO) {
        viewModel.repository.getLastRecord()
    }?.let {
        viewModel.updateRecordStatus(it)
    }
}
