/*
 * Unchecked exception type for this app's own errors; each of its four constructors just passes
 * the message and cause through to RuntimeException.
 */
package com.cyvevo.udangqi.youdangqi.exception;

public class YoudangqiException extends RuntimeException {

	private static final long serialVersionUID = 1374293979201756341L;

	public YoudangqiException() {
	    super();
	  }

	  public YoudangqiException(String detailMessage, Throwable throwable) {
	    super(detailMessage, throwable);
	  }

	  public YoudangqiException(String detailMessage) {
	    super(detailMessage);
	  }

	  public YoudangqiException(Throwable throwable) {
	    super(throwable);
	  }

}
