package com.norvatia.ml.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The dynamic proxy's handler: calls the method of the same name and parameter types on the
 * implementation object, which comes from the core jar's class loader. An exception thrown by the
 * implementation reaches the caller as itself.
 */
public class ProxyHandler implements InvocationHandler {
	private final Object implObj;

	public ProxyHandler(Object implObj) {
		this.implObj = implObj;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		Method implMethod = implObj.getClass().getMethod(method.getName(), method.getParameterTypes());
		try {
			return implMethod.invoke(implObj, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}
}
