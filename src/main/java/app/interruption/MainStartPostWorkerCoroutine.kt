package app.interruption

import app.broadcast.WorkerHelper

suspend fun mainStartPostWorkerCoroutine(viewModel: MainViewModel) {
    // Passes the application context, not an activity, when starting the worker.
    WorkerHelper.startPostWorker(viewModel.getApplication())
}
