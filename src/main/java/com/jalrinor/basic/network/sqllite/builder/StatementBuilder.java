/*
 * Collects the WHERE, ORDER BY and LIMIT parts of a query through chained setters, each returning
 * the same builder. The getters return the parts as strings, and the WHERE expression is rendered
 * only when it is asked for.
 */
package com.jalrinor.basic.network.sqllite.builder;

public class StatementBuilder
{
	public static String ASCENDING = "ASC";
	public static String DESCENDING = "DESC";

	private IExpression whereClause;

	private String orderBy;

	private String limit;

	public StatementBuilder where(IExpression whereClause)
	{
		this.whereClause = whereClause;
		return this;
	}

	/**
	 * Drops any earlier where(...) call, so getWhereClause returns null.
	 */
	public StatementBuilder all()
	{
		whereClause = null;
		return this;
	}

	public StatementBuilder orderBy(String orderBy)
	{
		this.orderBy = orderBy;
		return this;
	}

	public StatementBuilder orderBy(String column, String type)
	{
		// For example, orderBy("name", DESCENDING) stores "name DESC".
		return orderBy(column + " " + type);
	}

	public StatementBuilder limit(String limit)
	{
		this.limit = limit;
		return this;
	}

	public StatementBuilder limitOne()
	{
		return limit("1");
	}


	public String getWhereClause()
	{
		String clause = null;
		if(whereClause != null) {
			clause = whereClause.toInfixString();
		}
		return clause;
	}

	public String getOrderBy()
	{
		return orderBy;
	}

	public String getLimit()
	{
		return limit;
	}
}
