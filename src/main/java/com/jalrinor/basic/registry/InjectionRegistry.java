package com.jalrinor.basic.registry;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registry that creates instances of requested classes, optionally replacing them
 * by registered mapped classes or by a class named in a system property.
 */
public class InjectionRegistry implements IInjectionRegistry {


    private static InjectionRegistry classRegistryInstance = null;

    public InjectionRegistry() {

    }

    public static InjectionRegistry get() {
        if (InjectionRegistry.classRegistryInstance == null) {
            InjectionRegistry.classRegistryInstance = new InjectionRegistry();
        }
        return InjectionRegistry.classRegistryInstance;
    }

    public static <E> E get(Class<E> clazz) {
        return get().getInstance(clazz);
    }

    public static <E> E get(Class<E> clazz, Object... paramValues) {
        return get().getInstance(clazz, paramValues);
    }

    public static <E> E get(Class<E> clazz, Class<?>[] paramTypes, Object[] paramValues) {
        return get().getInstance(clazz, paramTypes, paramValues);
    }

    /**
     * Empty, non-null type arrays skip constructor matching, so this always uses the declared
     * no-argument constructor.
     */
    @Override
    public <E> E getInstance(final Class<E> clazz) {
        return this.getInstance(clazz, new Class<?>[]{}, new Object[]{});
    }

    /**
     * Passing null types makes getInstance pick the constructor from the argument count and
     * runtime types.
     */
    public <E> E getInstance(final Class<E> clazz, final Object... constructorValues) {
        return this.getInstance(clazz, null, constructorValues);
    }

    /**
     * Returns a new instance of the requested class. If the class is declared to be mapped in registry an instance of the mapped class will be returned.
     * Otherwise the requested class is used.
     * The constructor used to instantiate instance is assigned by input parameter constructorValues.
     *
     * @param clazz       class to be instantiated
     * @param paramTypes  parameter types used to find the appropriate constructor
     * @param paramValues parameter values, used to instantiate the new instance with the appropriated constructor
     * @param <E>         generic type
     * @return new instance as object of requested class
     */
    @Override
    public <E> E getInstance(final Class<E> clazz, final Class<?>[] paramTypes, final Object[] paramValues) {
        Constructor<E> c = null;
        E result = null;

        Class<E> mappedClass = this.getMappedClass(clazz);

        try {
            // Matching runs only when no types are given. Explicit types go straight to
            // getDeclaredConstructor.
            if (paramTypes == null)
                c = this.findMatchingConstructor(mappedClass, paramValues);

            // No unique match falls back to getDeclaredConstructor(null), which finds the
            // no-argument constructor. newInstance then fails if values were passed.
            if (c == null)
                c = mappedClass.getDeclaredConstructor(paramTypes);
            // Lets private and package-private constructors be used.
            c.setAccessible(true);
            result = c.newInstance(paramValues);
        } catch (Throwable e) {
            // Every reflection failure, including exceptions thrown by the constructor itself,
            // reaches the caller as an unchecked RuntimeException.
            Log.d("InjectionRegistry", e.toString());

            throw new RuntimeException(e);
        }
        return result;
    }

    /**
     * Returns the class name unchanged when it was never registered as a mapped class.
     */
    public String getBaseClassName(final String className) {
        String baseclassName = instanceNameToBaseClassnameMap.get(className);

        if (baseclassName == null) {
            baseclassName = className;
        }

        return baseclassName;
    }

    /**
     * Registered mappings are keyed by getName(), but the override property by getCanonicalName().
     * For a nested class these differ: Outer$Inner versus Outer.Inner.
     */
    public <S> Class<S> getMappedClass(Class<S> clazz) {
        String requestedClassName = clazz.getName();
        // find predefined class mapping by requested classes name
        Class<S> mappedClass = (Class<S>) getMappedClass(requestedClassName);
        if (mappedClass == null)
            mappedClass = clazz;

        String requestedClassNameCanonical = clazz.getCanonicalName();
        String className = System.getProperty(requestedClassNameCanonical);
        // A non-empty system property wins over any registered mapping. If the class cannot be
        // loaded, the registry mapping or the requested class is kept.
        if (className != null && className.length() > 0) {
            try {
                Log.d("try loading class '" + className + "' from system property.", "Wuff");
                Class<S> c2 = (Class<S>) Class.forName(className);
                mappedClass = c2;
            } catch (ClassNotFoundException e) {
                Log.d("Class '" + className + "' defined in System variable but can't be initialized", e.toString());
            } catch (ClassCastException e) {
                Log.d("Class '" + className + "' defined in System variable but can't be initialized", e.toString());
            }
        }

        return mappedClass;
    }

    public Class<?> getMappedClass(final String requestedClassName) {
        Class<?> mappedClass = classnameToInstanceMap.get(requestedClassName);
        return mappedClass;
    }

    /**
     * Returns a copy, so changes to the result never touch the registry.
     */
    public Map<String, Class<?>> getClassMapping() {
        Map<String, Class<?>> tempClassMapping = new HashMap<String, Class<?>>();
        tempClassMapping.putAll(classnameToInstanceMap);
        return tempClassMapping;
    }

    private <E> Constructor<E> findMatchingConstructor(Class<E> classtypeToFind, Object[] constructorValues) {
        Constructor<?>[] constructors = classtypeToFind.getDeclaredConstructors();

        // A null argument array counts as zero arguments.
        int requestedParamCount = constructorValues == null ? 0 : constructorValues.length;
        List<Constructor<?>> foundConstructors = new ArrayList<>();

        for (Constructor<?> constructor : constructors) {
            Class<?>[] constructorParameterTypeArray = constructor.getParameterTypes();
            if (constructorParameterTypeArray.length == requestedParamCount)
                foundConstructors.add(constructor);
        }

        // Types are only checked when several constructors share the argument count. A single
        // candidate is returned without any type check.
        if (foundConstructors.size() > 1) {
            // try to eliminate invalid
            for (int j = foundConstructors.size() - 1; j >= 0; j--) {
                Constructor<?> constructor = foundConstructors.get(j);
                boolean typeMatches = this.typeMatches(constructorValues, constructor);
                if (typeMatches == false) {
                    foundConstructors.remove(j);
                }
            }
        }
        Constructor<E> foundConstructor = null;
        // Zero or several remaining candidates give null, and the caller then falls back to the
        // no-argument constructor.
        if (foundConstructors.size() == 1)
            foundConstructor = (Constructor<E>) foundConstructors.get(0);
        return foundConstructor;
    }

    private boolean typeMatches(Object[] constructorValues, Constructor<?> constructor) {
        boolean result = false;
        if (constructor != null) {
            Class<?>[] constructorParameterTypeArray = constructor.getParameterTypes();
            int requestedParamCount = constructorValues == null ? 0 : constructorValues.length;
            if (requestedParamCount == constructorParameterTypeArray.length) {
                for (int i = 0; i < requestedParamCount; i++) {
                    Object value = constructorValues[i];
                    Class<?> paramType = constructorParameterTypeArray[i];
                    if (value == null) {
                        // A null value is rejected only for primitive parameters, because Object
                        // is not assignable from int.class and the like.
                        if (!Object.class.isAssignableFrom(paramType)) {
                            return result;
                        }
                    } else {
                        Class<?> valueType = value.getClass();
                        if (!paramType.isPrimitive() && !paramType.isAssignableFrom(valueType)) {
                            return result;
                        }
                    }
                }
                result = true;
            }

        }
        return result;
    }

    /**
     * maps map : instance-class -> base-class
     * instance-class - maps to a base class. Instances can implement more than one interface. Thats the reason for
     * this mapping.
     * base-class - the class where the instance-class maps to.
     */
    private final Map<String, String> instanceNameToBaseClassnameMap = new HashMap<>();

    /**
     * maps map : class-name -> instance
     * class-name - base-class name (used to found the right instance by base class)
     * instance - the class registered to be instantiated for the base-class
     */
    private final Map<String, Class<?>> classnameToInstanceMap = new HashMap<>();

    /**
     * maps a new class to a existing basic class
     * all requested instances of baseClazz will be from now created as the registered mappedClazz
     *
     * @param baseClazz   root class
     * @param mappedClazz new class
     * @param <E>         type of base class
     * @param <R>         subtype of base class
     */
    @Override
    public <E, R extends E> void registerClass(Class<E> baseClazz, Class<R> mappedClazz) {

        String baseClassName = baseClazz.getName();
        String instanceClassName = mappedClazz.getName();

        // Registering the same base again replaces its mapping. The reverse map still keeps the
        // earlier mapped class name pointing at that base.
        classnameToInstanceMap.put(baseClassName, mappedClazz);
        instanceNameToBaseClassnameMap.put(instanceClassName, baseClassName);
    }
}
