/*
 * Reflection helpers that read and write fields by name, including private and inherited ones, and
 * that build objects through a matching declared constructor. Field access goes through findField,
 * which walks up the class chain. newInstance derives parameter types from its arguments with
 * getArgTypes and then picks a constructor with findConstructor. A missing field or constructor,
 * and every checked reflection failure caught here, is rethrown wrapped in a RuntimeException.
 */
package iandroid.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

public class ReflectUtils {
	/**
	 * Tries getDeclaredField on the class and then on each superclass, so the declaration nearest
	 * the given class wins. Returns null once the chain ends.
	 */
	private static Field findField(Class baseClass, final String fieldName) {
		Field field = null;

		for (;;) {
			if (baseClass == null) {
				break;
			}
			try {
				field = baseClass.getDeclaredField(fieldName);
				break;
			} catch (NoSuchFieldException e) {
				// not declared here, try the superclass
			}
			baseClass = baseClass.getSuperclass();
		}

		return field;
	}

	/**
	 * Returns the first declared constructor whose parameter count matches and whose every
	 * parameter type is assignable from the argument type. getDeclaredConstructors has no set
	 * order. isAssignableFrom does not widen primitives, so an int argument only matches an int
	 * parameter.
	 */
	private static Constructor findConstructor(final Class baseClass,
			final Class[] argTypes) {
		Constructor[] constructors = baseClass.getDeclaredConstructors();
		for (Constructor constructor : constructors) {
			Class[] paramTypes = constructor.getParameterTypes();
			if (paramTypes.length != argTypes.length) {
				continue;
			}

			boolean allMatch = true;
			for (int i = 0, ii = paramTypes.length; i < ii; i++) {
				if (!paramTypes[i].isAssignableFrom(argTypes[i])) {
					allMatch = false;
					break;
				}
			}

			if (allMatch) {
				return constructor;
			}
		}

		return null;
	}

	/**
	 * The field is set with a null target, so this applies only to a static field. The value is
	 * returned for chaining.
	 */
	public static Object setStaticField(Class c, String fieldName,
			Object fieldValue) {
		try {
			Field f = findField(c, fieldName);
			if (f == null) {
				throw new RuntimeException(new NoSuchFieldException(fieldName));
			}
			// setAccessible lets private and protected fields be written as well.
			f.setAccessible(true);
			f.set(null, fieldValue);
			return fieldValue;
		} catch (SecurityException e) {
			throw new RuntimeException(e);
		} catch (IllegalArgumentException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public static Object setField(Object instance, String fieldName,
			Object fieldValue) {
		try {
			// The lookup starts at the runtime class, so a field declared in any superclass is
			// found too.
			Field f = findField(instance.getClass(), fieldName);
			if (f == null) {
				throw new RuntimeException(new NoSuchFieldException(fieldName));
			}
			f.setAccessible(true);
			f.set(instance, fieldValue);
			return fieldValue;
		} catch (SecurityException e) {
			throw new RuntimeException(e);
		} catch (IllegalArgumentException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
	public static Object getField(Object instance, String fieldName) {
		try {
			Field f = findField(instance.getClass(), fieldName);
			if (f == null) {
				throw new RuntimeException(new NoSuchFieldException(fieldName));
			}
			f.setAccessible(true);
			return f.get(instance);
		} catch (SecurityException e) {
			throw new RuntimeException(e);
		} catch (IllegalArgumentException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static Class[] getArgTypes(Object[] args) {
		return getArgTypes(args, true);
	}
	
	/**
	 * With conversion on, each boxed primitive maps to its primitive class, so an Integer yields
	 * int.class and matches an int parameter. A constructor declaring a boxed parameter such as
	 * Integer then does not match. Every argument must be non-null, because other values go
	 * through getClass.
	 */
	private static Class[] getArgTypes(Object[] args, boolean convertPrimitiveType) {
		Class[] argTypes = new Class[args.length];
		for (int i=0; i<args.length; i++) {
			final Object val = args[i];
			if (convertPrimitiveType) {
				if (val instanceof Boolean) {
					argTypes[i] = Boolean.TYPE;
				} else if (val instanceof Long) {
					argTypes[i] = Long.TYPE;
				} else if (val instanceof Integer) {
					argTypes[i] = Integer.TYPE;
				} else if (val instanceof Short) {
					argTypes[i] = Short.TYPE;
				} else if (val instanceof Byte) {
					argTypes[i] = Byte.TYPE;
				} else if (val instanceof Character) {
					argTypes[i] = Character.TYPE;
				} else if (val instanceof Double) {
					argTypes[i] = Double.TYPE;
				} else if (val instanceof Float) {
					argTypes[i] = Float.TYPE;
				} else {
					argTypes[i] = args[i].getClass();
				}
			} else {
				argTypes[i] = args[i].getClass();
			}
		}
		return argTypes;
	}

	public static Object newInstanceByName(String className, Object... args) {
		try {
			final Class c = Class.forName(className);
			return newInstance(c, args);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}
	
	public static Object newInstance(Class c, Object... args) {
		try {
			Constructor con = findConstructor(c, getArgTypes(args));
			if (con == null) {
				throw new RuntimeException(new NoSuchMethodException(c.getName()));
			}
			// con.newInstance unboxes the wrapper arguments for primitive parameters. An exception
			// thrown by the constructor itself arrives as InvocationTargetException.
			con.setAccessible(true);
			return con.newInstance(args);
		} catch (SecurityException e) {
			throw new RuntimeException(e);
		} catch (IllegalArgumentException e) {
			throw new RuntimeException(e);
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		}
	}
}
