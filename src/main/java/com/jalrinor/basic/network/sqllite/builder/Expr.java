package com.jalrinor.basic.network.sqllite.builder;

/**
 * Base of the expression nodes: two expressions are equivalent when they are equal.
 */
public abstract class Expr implements IExpression {

	@Override
	public boolean isEquivTo(IExpression other) {
		return equals(other);
	}
}
