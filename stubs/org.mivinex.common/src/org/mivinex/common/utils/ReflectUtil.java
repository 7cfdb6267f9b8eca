// Stand-in for org.mivinex.common's ReflectUtil (the outside common plug-in): reads private fields by
// reflection. Not written yet.
package org.mivinex.common.utils;

public class ReflectUtil {

	public static final ReflectUtil instance = new ReflectUtil();

	public Object getField(Class<?> declaringClass, Object target, String fieldName) {
		throw new UnsupportedOperationException("ReflectUtil.getField(Class, Object, String): the reflective field read is not written yet");
	}

	public Object getField(Object target, String fieldName) {
		throw new UnsupportedOperationException("ReflectUtil.getField(Object, String): the reflective field read is not written yet");
	}
}
