/*
 * Unchecked exception whose constructor takes a numeric code and a message.
 */
package app.notify.exec;

public class CodedException extends RuntimeException {
	public CodedException(int code,String message){
		super(message);
	}
}
