/*
 * Holds a receiver object and a method name so that a result can be handed to that method later by
 * reflection. execute looks the method up through MethodUtil using the receiver, the name and the
 * stored parameters, then invokes it with the CallbackResult as its only argument. equals and
 * hashCode compare the method name and the receiver's class name rather than the receiver
 * instance, so callbacks on two objects of the same class count as equal.
 */
package com.torsazo.wenwen.core.manager;

import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.MethodUtil;

import java.lang.reflect.Method;

public class Callback {
	private static final String TAG = "CallbackObject";
	private Object receiver;
	private String methodName;
	private Object[] parameters;

	public Callback(Object receiver, String methodName) {
		this(receiver, methodName, null);
	}

	public Callback(Object receiver, String methodName, Object[] parameters) {
		// The receiver must be non-null, since its class name is read here and in toString.
		LogUtil.i(TAG, "receiver: " + receiver.getClass().getName() + " methodName:" + methodName);
		this.receiver = receiver;
		this.methodName = methodName;
		this.parameters = parameters;
	}

	/**
	 * Invokes the receiver's method with the given result.
	 * 
	 * @return the method's return value, or null if the method was not found
	 * @throws Exception
	 */
	public Object execute(CallbackResult result) throws Exception {
		Object obj = null;
		// The stored parameters are used only to find the method; the invocation below always
		// passes just the result.
		Method method = MethodUtil.getMethod(receiver, methodName, parameters);
		if (method != null) {
			obj = method.invoke(receiver, result);
		}
		return obj;
	}

	public Object getReceiver() {
		return receiver;
	}

	public String getMethodName() {
		return methodName;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((methodName == null) ? 0 : methodName.hashCode());
		// Hashing the class name rather than the receiver keeps hashCode consistent with equals,
		// which also compares class names.
		result = prime * result + ((receiver == null) ? 0 : receiver.getClass().getName().hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {

		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		Callback other = (Callback) obj;
		if (methodName == null) {
			if (other.methodName != null) {
				return false;
			}
		} else if (!methodName.equals(other.methodName)) {
			return false;
		}

		if (receiver == null) {
			if (other.receiver != null) {
				return false;
			}
		} else if (!receiver.getClass().getName().equals(other.receiver.getClass().getName())) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "Callback [receiver=" + receiver.getClass().getSimpleName() + ", methodName=" + methodName + "]";
	}
}
