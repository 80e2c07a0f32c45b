package app.repository

/** Lazy log message for the start of a user-auth fetch. */
internal object UserAuthLog : Function0<String> {
    /**
     * One shared instance, so every fetch logs the same message object.
     */
    override fun invoke(): String = "run getUserAuthAsync"
}
