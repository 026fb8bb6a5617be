/*
 * Keeps an ordered list of actions and runs them one at a time, each action choosing when to
 * continue through the Callback it receives. After the last action, the optional RunCallback is
 * told first and then this sequencer's own onFinish runs. A failure stops the run and calls
 * onFailure on both in the same order.
 */
package telnolor.workgroupqueues.util.sequencer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Pipeline class - executes asynchronous actions sequentially
 *
 */
public abstract class Sequencer implements RunCallback {

	public static interface Callback {

		void failure();

		void next();

	}
	
	private ArrayList<ISequenceAction> actions = new ArrayList<ISequenceAction>();

	public Sequencer add(ISequenceAction... actions) {
		for (ISequenceAction action : actions) {
			this.actions.add(action);
		}
		return this;
	}

	public Sequencer add(Collection<ISequenceAction> actions) {
		for (ISequenceAction action : actions) {
			this.actions.add(action);
		}
		return this;
	}

	/**
	 * Copies the other sequencer's actions rather than nesting it, so that sequencer's own
	 * onFinish and onFailure are not called.
	 */
	public Sequencer add(Sequencer sequencer) {
		for (ISequenceAction action : sequencer.actions) {
			this.actions.add(action);
		}
		return this;
	}

	@Override
	public abstract void onFailure();

	@Override
	public abstract void onFinish();

	/**
	 * With no external callback, only this sequencer's abstract hooks fire.
	 */
	public void run() {
		run(null);
	}

	public void run(RunCallback callback) {
		runFrom(this.actions.iterator(), callback);

	}

	/**
	 * Recursive: each next re-enters with the same iterator. For example, with three actions where
	 * the second skips, the first executes, then its next skips the second, runs the third, then
	 * finishes.
	 */
	private void runFrom(final Iterator<ISequenceAction> iterator, final RunCallback callback) {
		if (!iterator.hasNext()) {
			try {
				if (callback != null) {
					callback.onFinish();
				}
			} finally {
				onFinish();
			}
			return;
		}
		ISequenceAction action = iterator.next();
		
		if (action.skip()) {
			runFrom(iterator, callback);
		} else {
			action.execute(new Callback() {

				@Override
				public void failure() {
					try {
						if (callback != null) {
							callback.onFailure();
						}
					} finally {
						onFailure();
					}
				}

				@Override
				public void next() {
					runFrom(iterator, callback);
				}
			});
		}
	}

}
