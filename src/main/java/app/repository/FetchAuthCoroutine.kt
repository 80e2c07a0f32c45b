/*
 * Fetches a session id for the given token and applies the result on the main dispatcher. A String
 * is saved as the session id, and an ErrorMessage is logged and published to
 * repository.errorMessage.
 */
package app.repository

import cz.sysazo.okbase.terminal.data.entity.ErrorMessage
import kotlinx.coroutines.withContext

/** Body of the user-auth coroutine started while waiting for a new session id. */
class FetchAuthCoroutine(private val repository: AppRepository) {
    suspend fun run(token: String) {
        repository.logger.debug(UserAuthLog)
        val result: Any? = repository.remoteDataSource.getJsessionId(token)
        // Any other result type, including null, is ignored.
        when (result) {
            is String -> withContext(kotlinx.coroutines.Dispatchers.Main) {
                repository.deviceHelper.saveSessionId(result)
            }
            is ErrorMessage -> {
                repository.logger.debug{ "error response - " + result.msg }
                withContext(kotlinx.coroutines.Dispatchers.Main) {
                    repository.errorMessage.value = result
                }
            }
        }
    }
}
