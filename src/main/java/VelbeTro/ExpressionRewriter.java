/*
 * Turns binary expressions into calls of a function named EXPR, whose first argument is the
 * operator as a string literal and whose next two are the rewritten operands. rewriteNode recurses
 * into both sides, so nested operators become nested EXPR calls, and any other node goes to the
 * base rewriter. rewriteCall and rewriteFunction both build on that result.
 */
package VelbeTro;

class ExpressionRewriter extends NodeRewriter {
	@Override
	protected Expression rewriteNode(Expression node) throws Exception {
		if(node instanceof BinaryExpression) {
			BinaryExpression expression = (BinaryExpression) node;
			Expression left = expression.getLeft();
			Expression right = expression.getRight();
			ExpressionList parameters = new ExpressionList();
			parameters.add(new Literal(LiteralType.STRING, expression.getOperator()));
			// Operands are rewritten before they are added, so (a + b) * c becomes EXPR('*',
			// EXPR('+', a, b), c).
			parameters.add(rewriteNode(left));
			parameters.add(rewriteNode(right));
			return new FunctionCall("EXPR", parameters);
		} else {
			return super.rewriteNode(node);
		}
	}
	
	@Override
	protected SelectColumn rewriteCall(ExpressionColumn call) throws Exception {
		// The cast makes rewriteNode take its BinaryExpression branch and return an EXPR call.
		// Only that call's name, parameters and qualifier are kept, and the column's alias is
		// added when it has one.
		FunctionCall function = (FunctionCall) rewriteNode((BinaryExpression) call.getExpression());
		if( call.hasAlias() == true )
			return new FunctionCall(
				function.getName(),
				call.getAlias(),
				function.getParameters(),
                function.getQualifier());
		else 
			return new FunctionCall(
				function.getName(),
				function.getParameters(),
                function.getQualifier());
	}

	@Override
	protected SelectColumn rewriteFunction(FunctionCall function) throws Exception {
		// Only an EXPR call holding exactly one BinaryExpression is expanded. That argument is
		// replaced by the three rewritten parameters, while the name, alias and qualifier come
		// from the original call: EXPR(a - b) becomes EXPR('-', a, b).
		if( Utilities.equalsIgnoreCase("EXPR", function.getName()) == true && 
			function.getParameters().size() == 1 && 
			function.getParameters().get(0) instanceof BinaryExpression ) {
			FunctionCall callFunction = (FunctionCall) rewriteNode(
					function.getParameters().get(0));
			return new FunctionCall(
				function.getName(),
				function.getAlias(),
				callFunction.getParameters(),
				function.getQualifier());
		} else {
			return super.rewriteFunction(function);
		}
	}
}
