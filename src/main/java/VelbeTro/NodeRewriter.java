package VelbeTro;

/**
 * Rewrites the items of a select list.
 */
abstract class NodeRewriter {
	/**
	 * Replaces each computed item and each function call of the query's
	 * select list by its rewritten form.
	 */
	public void rewrite(SelectQuery query) throws Exception {
		NodeList<SelectColumn> columns = query.getColumns();
		for(int i = 0; i < columns.size(); i++) {
			SelectColumn column = columns.get(i);
			if(column instanceof ExpressionColumn)
				columns.set(i, rewriteCall((ExpressionColumn) column));
			else if(column instanceof FunctionCall)
				columns.set(i, rewriteFunction((FunctionCall) column));
		}
	}

	/**
	 * Rebuilds a function call from its rewritten parameters; any other node
	 * is kept.
	 */
	protected Expression rewriteNode(Expression node) throws Exception {
		if(!(node instanceof FunctionCall))
			return node;
		FunctionCall function = (FunctionCall) node;
		ExpressionList parameters = new ExpressionList();
		for(Expression parameter : function.getParameters())
			parameters.add(rewriteNode(parameter));
		return new FunctionCall(function.getName(), function.getAlias(), parameters, function.getQualifier());
	}

	protected abstract SelectColumn rewriteCall(ExpressionColumn call) throws Exception;

	protected SelectColumn rewriteFunction(FunctionCall function) throws Exception {
		return rewriteNode(function);
	}
}
