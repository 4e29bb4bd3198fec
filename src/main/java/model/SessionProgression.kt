package model

/**
 * Stage of an editor session, stored by name in editor_session.session_progression.
 */
enum class SessionProgression {
    IN_PROGRESS,
    COMPLETED
}
