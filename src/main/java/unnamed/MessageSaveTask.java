/*
 * Runnable that shows the given message as a toast through MessageService.showToast on whichever
 * thread runs it.
 */
package unnamed;

import com.rentavik.dating.service.MessageService;

public final class MessageSaveTask implements Runnable {
	final String message;
	final MessageService service;
	
	public MessageSaveTask(MessageService service, String message) {
		this.service = service;
		this.message = message; 
	}
	
	@Override
	public final void run() {
		MessageService.showToast(this.service, message);
	}
}
