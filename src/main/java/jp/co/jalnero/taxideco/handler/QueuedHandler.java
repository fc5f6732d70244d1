/*
 * While queueing is true, handleMessage stores a copy of each message in pendingMessages instead
 * of calling processMessage; the copy matters because the looper recycles a message once it has
 * been delivered.
 */
package jp.co.jalnero.taxideco.handler;

import android.os.Handler;
import android.os.Message;

import java.util.Vector;

public abstract class QueuedHandler extends Handler {

	public final Vector<Message> pendingMessages = new Vector<Message>();
	public boolean queueing = false;

	public abstract void processMessage(Message message);

	@Override
	public final void handleMessage(final Message message) {
		if (queueing) {
			final Message m = new Message();
			m.copyFrom(message);
			pendingMessages.add(m);
		} else {
			processMessage(message);
		}
	}
}
