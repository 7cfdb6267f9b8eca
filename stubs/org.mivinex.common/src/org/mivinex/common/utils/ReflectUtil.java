// Stand-in for org.mivinex.common's ReflectUtil (the outside common plug-in): reads private fields by
// reflection.
package org.mivinex.common.utils;

import java.lang.reflect.Field;

public class ReflectUtil {

	public static final ReflectUtil instance = new ReflectUtil();

	// The field declared on declaringClass, read from target; null when there is no such field.
	public Object getField(Class<?> declaringClass, Object target, String fieldName) {
		try {
			Field field = declaringClass.getDeclaredField(fieldName);
			field.setAccessible(true);
			return field.get(target);
		} catch (ReflectiveOperationException | RuntimeException e) {
			return null;
		}
	}

	// The field found first up the target's classes; null when none of them declares it.
	public Object getField(Object target, String fieldName) {
		for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(fieldName);
				field.setAccessible(true);
				return field.get(target);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (ReflectiveOperationException | RuntimeException e) {
				return null;
			}
		}
		return null;
	}
}
