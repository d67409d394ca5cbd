/*
 * Hands out increasing integers starting at 1 from one atomic counter shared by all callers.
 */
package j2me.chat;

import java.util.concurrent.atomic.AtomicInteger;

public class AckHandler {
	private static AtomicInteger ackInteger = new AtomicInteger(0);

	public static int ack() {
		return ackInteger.incrementAndGet();
	}
}
