package telnolor.workgroupqueues.util;

import java.util.ArrayDeque;

/**
 * Holds at most maxSize items; adding one more drops the oldest.
 */
public class LimitedSizeQueue<E> extends ArrayDeque<E> {

	private final int maxSize;

	public LimitedSizeQueue(int maxSize) {
		super(maxSize);
		this.maxSize = maxSize;
	}

	@Override
	public boolean add(E e) {
		if (size() == maxSize) {
			removeFirst();
		}
		return super.add(e);
	}
}
