package telnolor.workgroupqueues.util.sequencer;

/**
 * One step of a Sequencer. It tells the callback to go on or to stop once it is done.
 */
public interface ISequenceAction {

	void execute(Sequencer.Callback c);

	/**
	 * True when the sequencer must pass over this step.
	 */
	boolean skip();
}
