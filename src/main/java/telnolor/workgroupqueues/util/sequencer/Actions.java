/*
 * Provides ready-made sequence steps that turn work done through callbacks or direct calls into
 * the Sequencer's next/failure signals. A success moves the sequence on to the following action.
 * An error, a timeout or a thrown exception reports failure instead. The asynchronous variants run
 * the subclass hook first and signal the sequencer in a finally block, so a hook that throws still
 * reports the outcome.
 */
package telnolor.workgroupqueues.util.sequencer;

import telnolor.component.PacketWriter;
import telnolor.component.responses.AsyncCallback;
import telnolor.server.Packet;

public final class Actions {

	private Actions() {
	}

	/**
	 * Step whose work a subclass starts in proxy by passing the given callback to some
	 * asynchronous call; the sequence waits until that callback fires.
	 */
	public static abstract class CallAsyncMethod implements ISequenceAction {

		@Override
		public void execute(Sequencer.Callback c) {
			proxy(new AsyncCallback() {

				@Override
				public void onError(Packet responseStanza, String errorCondition) {
					// The finally makes sure the sequencer hears of the failure even if the
					// subclass hook throws.
					try {
						CallAsyncMethod.this.onError(responseStanza, errorCondition);
					} finally {
						c.failure();
					}
				}

				@Override
				public void onSuccess(Packet responseStanza) {
					try {
						CallAsyncMethod.this.onSuccess(responseStanza);
					} finally {
						// Calling next here runs the rest of the pipeline from inside this
						// response callback.
						c.next();
					}
				}

				@Override
				public void onTimeout() {
					try {
						CallAsyncMethod.this.onTimeout();
					} finally {
						c.failure();
					}
				}
			});
		}

		public abstract void proxy(AsyncCallback callback);

		@Override
		public boolean skip() {
			return false;
		}

		protected abstract void onError(Packet responseStanza, String errorCondition);

		protected abstract void onSuccess(Packet responseStanza);

		protected abstract void onTimeout();
	}

	/**
	 * Synchronous step: proxy runs inline, and if it returns normally the sequence continues at
	 * once.
	 */
	public static abstract class CallMethod implements ISequenceAction {

		@Override
		public void execute(Sequencer.Callback c) {
			try {
				proxy();
				c.next();
			} catch (Exception e) {
				handleException(e);
				c.failure();
			}
		}

		public abstract void proxy();

		@Override
		public boolean skip() {
			return false;
		}

		private void handleException(Exception e) {

		}
	}

	/**
	 * Writes one fixed packet and maps the reply to next or failure; the hooks do nothing, so
	 * subclasses override only the ones they need.
	 */
	public static class WriteIQPacket implements ISequenceAction {

		private final Packet packet;
		private final PacketWriter writer;

		public WriteIQPacket(PacketWriter writer, Packet packet) {
			this.writer = writer;
			this.packet = packet;
		}

		@Override
		public void execute(final Sequencer.Callback c) {
			AsyncCallback callback = new AsyncCallback() {

				@Override
				public void onError(Packet responseStanza, String errorCondition) {
					try {
						WriteIQPacket.this.onError(responseStanza, errorCondition);
					} finally {
						c.failure();
					}
				}

				@Override
				public void onSuccess(Packet responseStanza) {
					try {
						WriteIQPacket.this.onSuccess(responseStanza);
					} finally {
						c.next();
					}
				}

				@Override
				public void onTimeout() {
					try {
						WriteIQPacket.this.onTimeout();
					} finally {
						c.failure();
					}
				}
			};
			writer.write(packet, callback);
		}

		@Override
		public boolean skip() {
			return false;
		}

		protected void onError(Packet responseStanza, String errorCondition) {
		}

		protected void onSuccess(Packet responseStanza) {
		}

		protected void onTimeout() {
		}
	}
}
