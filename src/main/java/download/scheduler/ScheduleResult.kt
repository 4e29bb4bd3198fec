package download.scheduler

/**
 * Result of scheduling: Empty when everything is cached and current (count is the total), Queued
 * with the paths of the downloads put in the queue.
 */
sealed class ScheduleResult {
    class Empty(val count: Int) : ScheduleResult()
    class Queued(val actions: List<FreeformAction>, val count: Int, val totalCount: Int) : ScheduleResult()
}
