/*
 * Holds the outcome that is passed to a Callback's method: a status, the value produced and the
 * parameters of the request that produced it. Nothing in the class can change these values after
 * construction.
 */
package com.torsazo.wenwen.core.manager;

import java.util.Arrays;

public class CallbackResult {
	private Status status;
	private Object result;
	private Object[] requestParams;

	public CallbackResult(Status status, Object result,Object[] requestParams) {
		this.status = status;
		this.result = result;
		this.requestParams=requestParams;
	}

	public Status getStatus() {
		return status;
	}

	public Object getResult() {
		return result;
	}
	
	public Object[] getRequestParameters(){
		return requestParams;
	}
	
	@Override
	public String toString(){
		// Arrays.toString prints the parameter array element by element, or "null" when there is
		// none.
		return "CallbackResult [status=" + status + ", result=" + result + ", requestParams=" + Arrays.toString(requestParams) + "]";
	}

	public enum Status {
		SUCCESS, FAIL, CANCEL
	}
}
