/*
 * Keeps recent handled users' join and handled times for a queue and computes their average wait
 * in milliseconds.
 */
package telnolor.workgroupqueues.scheduler;

import java.util.Date;

import telnolor.workgroupqueues.util.LimitedSizeQueue;

public class QueueStats {

	/**
	 * A LimitedSizeQueue built with size 100.
	 */
	private final LimitedSizeQueue<HandledUser> handledUsers = new LimitedSizeQueue<>(100);

	public void addHandledUser(Date joined, Date handled) {
		handledUsers.add(new HandledUser(joined, handled));
	}

	public double getAverageWaitTime() {
		// Returning 0 when empty avoids dividing by zero.
		if (handledUsers.size() == 0) {
			return 0;
		}

		long sum = 0;
		for (HandledUser handledUser : handledUsers) {
			sum += handledUser.getWaitTime();
		}

		// Long division drops the fractional part before widening to double: a sum of 2501 over 2
		// gives 1250.0.
		return sum / handledUsers.size();
	}

	private class HandledUser {

		private final Date handledTime;
		private final Date joinTime;

		public HandledUser(Date joinTime, Date handledTime) {
			this.joinTime = joinTime;
			this.handledTime = handledTime;
		}

		public long getWaitTime() {
			return handledTime.getTime() - joinTime.getTime();
		}

	}

}
