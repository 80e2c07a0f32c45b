/*
 * Starts the post worker through WorkerHelper with the view model's application, behind a wrapper
 * class that is called as a suspend operator.
 */
package app.interruption

import app.broadcast.WorkerHelper

suspend fun mainStartPostWorkerCoroutine(viewModel: MainViewModel) {
    WorkerHelper.startPostWorker(viewModel.getApplication())
}

/** mainStartPostWorkerCoroutine as the main screen calls it: `MainStartPostWorkerCoroutine(viewModel)()`. */
class MainStartPostWorkerCoroutine(private val viewModel: MainViewModel) {
    suspend operator fun invoke() = mainStartPostWorkerCoroutine(viewModel)
}
