/*
 * Tests that a Sequencer runs its steps in order, passes over skipped steps and stops at the first
 * failure. Steps record their names in events, and the writer's answer to an IQ is chosen per
 * test. The RunCallback is expected to be told before the sequencer's own onFailure or onFinish.
 */
package telnolor.workgroupqueues.util.sequencer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

import telnolor.component.PacketWriter;
import telnolor.component.responses.AsyncCallback;
import telnolor.server.Packet;

class SequencerTest {

	private final List<String> events = new ArrayList<>();

	private static PacketWriter answering(Consumer<AsyncCallback> answer) {
		return new PacketWriter() {
			@Override
			public void write(Packet packet) {
			}

			@Override
			public void write(Packet packet, AsyncCallback callback) {
				// Answers synchronously without recording anything; write(Packet) does nothing.
				answer.accept(callback);
			}
		};
	}

	private void run(ISequenceAction... actions) {
		new Sequencer() {
			@Override
			public void onFailure() {
				events.add("sequencer failure");
			}

			@Override
			public void onFinish() {
				events.add("sequencer finish");
			}
		}.add(actions).run(new RunCallback() {
			@Override
			public void onFailure() {
				events.add("run failure");
			}

			@Override
			public void onFinish() {
				events.add("run finish");
			}
		});
	}

	private ISequenceAction step(String name, boolean skip) {
		return new Actions.CallMethod() {
			@Override
			public void proxy() {
				events.add(name);
			}

			@Override
			public boolean skip() {
				return skip;
			}
		};
	}

	@Test
	void runsStepsInOrderAndPassesOverSkippedOnes() {
		// The IQ step gets a null packet and a success answer, and it adds no event of its own.
		run(step("a", false), step("b", true), new Actions.WriteIQPacket(answering(c -> c.onSuccess(null)), null),
			step("c", false));
		assertEquals(List.of("a", "c", "run finish", "sequencer finish"), events);
	}

	@Test
	void errorTimeoutOrThrowingStepStopsTheRun() {
		for (ISequenceAction failing : List.of(
				new Actions.WriteIQPacket(answering(c -> c.onError(null, "forbidden")), null),
				new Actions.WriteIQPacket(answering(AsyncCallback::onTimeout), null),
				new Actions.CallMethod() {
					@Override
					public void proxy() {
						throw new IllegalStateException();
					}
				})) {
			events.clear();
			// A step that throws is expected to count as a failure rather than propagate, and "b"
			// never runs after any of the three failing steps.
			run(step("a", false), failing, step("b", false));
			assertEquals(List.of("a", "run failure", "sequencer failure"), events);
		}
	}
}
