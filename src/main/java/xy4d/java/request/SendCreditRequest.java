/*
 * Serializable request holding a sender name and a Credit; both are set only by the constructor.
 */
package xy4d.java.request;

import xy4d.java.credits.Credit;

public class SendCreditRequest implements IRequest {
	private static final long serialVersionUID = 1L;
	
	private String from;

	private Credit credit;

	public SendCreditRequest(String from, Credit credit) {
		this.from = from;
		this.credit = credit;
	}
}
