package com.jalrinor.basic.registry;

/**
 * Creates instances of requested classes, replacing them by a registered subtype when a mapping
 * exists.
 */
public interface IInjectionRegistry {
    <E> E getInstance(Class<E> clazz);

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
    <E> E getInstance(Class<E> clazz, Class<?>[] paramTypes, Object[] paramValues);

    <E, R extends E> void registerClass(Class<E> baseclass, Class<R> mappedclass);
}
