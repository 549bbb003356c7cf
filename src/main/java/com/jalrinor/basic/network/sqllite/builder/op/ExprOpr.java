/*
 * Base for binary operators in the query expression tree: a subclass supplies only the operator
 * word, and rendering recurses through both operands.
 */
package com.jalrinor.basic.network.sqllite.builder.op;

import com.jalrinor.basic.network.sqllite.builder.Expr;
import com.jalrinor.basic.network.sqllite.builder.IExpression;

public abstract class ExprOpr extends Expr
{
    protected IExpression left;
    protected IExpression right;

    protected ExprOpr(IExpression left, IExpression right)
    {
        this.left = left;
        this.right = right;
    }

    @Override
    public String toInfixString()
    {
        // Every pair is wrapped in parentheses so nesting keeps its grouping, e.g. Or(Or(a, b), c)
        // renders as "((a OR b) OR c)". Both operands must be set, since a null one fails here.
        return "(" + left.toInfixString() + " " + getOperationIdentifier() + " " + right.toInfixString() + ")";
    }

    @Override
    public String toString()
    {
        return toInfixString();
    }

    public abstract String getOperationIdentifier();

    public void setLeft(IExpression left)
    {
        this.left = left;
    }


    public void setRight(IExpression right)
    {
        this.right = right;
    }
}
