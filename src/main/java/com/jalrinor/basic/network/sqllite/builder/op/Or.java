/*
 * Logical OR node of the query expression tree, rendered with OR between its operands and compared
 * regardless of operand order.
 */
package com.jalrinor.basic.network.sqllite.builder.op;

import com.jalrinor.basic.network.sqllite.builder.IExpression;

public class Or extends ExprOpr
{
	private static final String OPERATION_IDENTIFIER = "OR";

	public Or(IExpression left, IExpression right)
	{
		super(left, right);
	}

	@Override
	public String getOperationIdentifier()
	{
		return OPERATION_IDENTIFIER;
	}

	@Override
	public boolean isEquivTo(IExpression other)
	{
		if(other instanceof Or) {
			Or addition = (Or) other;
			// OR is commutative, a OR b == b OR a
			if((this.left.equals(addition.left) && this.right.equals(addition.right))
					|| (this.left.equals(addition.right) && this.right.equals(addition.left))) {
				return true;
			} else {
				// The operands match in neither order, so the decision is left to the inherited
				// equivalence check.
				return super.isEquivTo(other);
			}
		} else {
			return super.isEquivTo(other);
		}
	}
}
