/*
 * Receives the end of a Sequencer run: failure when a step stops it, finish after the last step.
 */
package telnolor.workgroupqueues.util.sequencer;

public interface RunCallback {

	void onFailure();

	void onFinish();
}
