package com.jalrinor.basic.network.sqllite.builder;

/**
 * Node of a where-clause expression tree.
 */
public interface IExpression {

	String toInfixString();

	boolean isEquivTo(IExpression other);
}
