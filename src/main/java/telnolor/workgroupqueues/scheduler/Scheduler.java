package telnolor.workgroupqueues.scheduler;

public interface Scheduler {

	/**
	 * The agent that should get the user, or null when none can take one.
	 */
	Agent getBestAgent(Queue queue, User user);

	void onUserJoinedQueue(Queue queue, User user);
}
