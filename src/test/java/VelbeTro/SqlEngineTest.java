/*
 * Tests SQL engine pieces built from syntax-tree nodes rather than parsed text. They cover the
 * bare-count check, TRUNC and TIMEDIFF, LIMIT clause parsing and syntax nodes. They check how
 * ClauseRewriter replaces GROUP BY, ORDER BY and HAVING expressions with references to select
 * items, how ExpressionRewriter turns operators into EXPR calls, and how EXISTS is planned as a
 * semi join. The helpers build node lists, read private fields by reflection and print nodes
 * through SqlFormatter, so most checks compare SQL text. Problems from ClauseRewriter and
 * ExistsSemiJoin are collected in the shared errors list.
 */
package VelbeTro;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class SqlEngineTest {
	private final TableInfo customers = new TableInfo(null, null, "customers", "TABLE");
	private final List<Exception> errors = new ArrayList<Exception>();

	private static String sql(SelectColumn node) throws Exception {
		return SqlFormatter.getInstance().format(node);
	}

	private static ExpressionList args(Expression... parameters) {
		ExpressionList list = new ExpressionList();
		list.addAll(Arrays.asList(parameters));
		return list;
	}

	@SafeVarargs
	private static <T> NodeList<T> nodes(T... items) {
		NodeList<T> list = new NodeList<T>();
		list.addAll(Arrays.asList(items));
		return list;
	}

	private static ColumnReference col(TableInfo table, String name) {
		return new ColumnReference(table, name);
	}

	private static Object field(Object node, String name) throws Exception {
		// getDeclaredField looks only at the node's own class, which is enough for the LimitClause
		// fields read here.
		Field f = node.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(node);
	}

	private void rewrite(QueryNode node, ClauseType clause) throws Exception {
		// Each call uses a fresh ClauseRewriter for one clause type, while errors is shared across
		// calls.
		new ClauseRewriter(null, errors, clause).rewriteNode(node, null, null);
	}

	/** SELECT UPPER(name) AS u, COUNT(*) AS n FROM customers GROUP BY UPPER(name) ORDER BY COUNT(*) DESC */
	private SelectQuery customerQuery() {
		SelectQuery q = new SelectQuery(null);
		q.setFrom(nodes((QueryNode) customers));
		// The items carry the aliases u and n. The GROUP BY and ORDER BY expressions are separate
		// objects equal in text to the items, so the rewriter has to match by content.
		q.getColumns().add(new FunctionCall("UPPER", "u", args(col(customers, "name")), null));
		q.getColumns().add(new FunctionCall("COUNT", "n", args(new ColumnReference("*")), null));
		q.setGroupBy(nodes((Expression) new FunctionCall("UPPER", args(col(customers, "name")), null)), null);
		// true marks the ORDER BY item descending, which the union test checks is kept.
		q.setOrderBy(nodes(new OrderItem(new FunctionCall("COUNT", args(new ColumnReference("*")), null), true, null, null)));
		return q;
	}

	/** SageUtil.isSimpleCountQuery: SELECT COUNT(*) FROM t, and what spoils it */
	@Test
	void simpleCountQueryIsOnlyABareCount() throws Exception {
		SelectQuery count = new SelectQuery(null);
		count.setFrom(nodes((QueryNode) customers));
		count.getColumns().add(new FunctionCall("COUNT", args(new ColumnReference("*")), null));
		assertTrue(SageUtil.isSimpleCountQuery(count, customers));

		// A view, a limit (even the unparsable x), a WHERE and an extra select item each
		// disqualify the count, as does customerQuery.
		TableInfo view = new TableInfo(null, null, "customers_contacts", "VIEW");
		view.setAttribute("other:isView", "true");
		assertFalse(SageUtil.isSimpleCountQuery(count, view));
		count.setLimit("5", null);
		assertFalse(SageUtil.isSimpleCountQuery(count, customers));
		count.setLimit("x", null);
		assertFalse(SageUtil.isSimpleCountQuery(count, customers));
		count.setLimit(null, null);
		count.setWhere(new Comparison(col(customers, "id"), Operator.EQUALS, new Literal(LiteralType.NUMBER, "1")));
		assertFalse(SageUtil.isSimpleCountQuery(count, customers));
		count.setWhere(null);
		count.getColumns().add(col(customers, "name"));
		assertFalse(SageUtil.isSimpleCountQuery(count, customers));
		assertFalse(SageUtil.isSimpleCountQuery(customerQuery(), customers));
	}

	@Test
	void truncTruncatesTowardZero() throws Exception {
		TruncateFunction trunc = new TruncateFunction();
		// Digits are dropped without rounding, so 123.456 to 2 places gives 123.45 and -7.89 with
		// no places gives -7. Numeric strings are parsed and null passes through, while a
		// non-number, 0 arguments or 3 arguments throw SqlError.
		assertEquals(new BigDecimal("123.45"), trunc.evaluate(null, new Object[] {123.456, 2}));
		assertEquals(new BigDecimal("-7"), trunc.evaluate(null, new Object[] {-7.89}));
		assertEquals(new BigDecimal("5.5"), trunc.evaluate(null, new Object[] {"5.55", 1}));
		assertNull(trunc.evaluate(null, new Object[] {null}));
		SqlError notNumeric = assertThrows(SqlError.class, () -> trunc.evaluate(null, new Object[] {Boolean.TRUE}));
		assertEquals("The parameter is not a numeric.", notNumeric.getMessage());
		SqlError none = assertThrows(SqlError.class, () -> trunc.evaluate(null, new Object[0]));
		assertEquals("The function TRUNC takes 1 to 2 arguments, not 0.", none.getMessage());
		assertThrows(SqlError.class, () -> trunc.evaluate(null, new Object[] {1, 2, 3}));
	}

	@Test
	void timeDiffIsFoundByNameAndSigned() throws Exception {
		FunctionBuilder fb = new FunctionBuilder();
		// Constructing TimeDiffFunction with the builder is what lets find return it; an unknown
		// name gives null.
		new TimeDiffFunction(fb);
		ScalarFunction timediff = fb.find("timediff");
		// The result is first minus second with an explicit sign, and hours are not wrapped at 24.
		// July 31 10:00:00 minus July 1 08:30:15 is 30 days and 1:29:45, giving +721:29:45, and
		// the half second in the DateTimeValue case does not show.
		assertEquals("+01:29:45", timediff.evaluate((EvaluationContext) null, new Object[] {"2024-03-01 10:00:00", "2024-03-01 08:30:15"}));
		assertEquals("-01:29:45", timediff.evaluate((EvaluationContext) null, new Object[] {"2024-03-01 08:30:15", "2024-03-01 10:00:00"}));
		assertEquals("+24:00:00", timediff.evaluate((ConnectionSession) null,
				new Object[] {DateTimeValue.parse("2024-03-02 00:00:00.5"), DateTimeValue.parse("2024-03-01")}));
		assertEquals("+721:29:45", timediff.evaluate((EvaluationContext) null,
				new Object[] {"2024-07-31 10:00:00", "2024-07-01 08:30:15"}));
		assertThrows(SqlError.class, () -> timediff.evaluate((EvaluationContext) null, new Object[] {"2024-03-01"}));
		assertNull(fb.find("NOSUCH"));
	}

	@Test
	void limitClauseReadsNameOffsetAndLimit() throws Exception {
		// The name after @@ carries a schema, returned upper-cased (sage gives SAGE). LIMIT 5, 10
		// is offset 5 and limit 10, while LIMIT 10 OFFSET 20 is offset 20 and limit 10.
		LimitClause comma = new LimitClause(new Tokenizer("@@sage.orders LIMIT 5, 10"), null);
		assertEquals("SAGE", comma.getSchema());
		assertEquals("orders", comma.getName());
		assertEquals(Arrays.asList(5, 10), Arrays.asList(field(comma, "offset"), field(comma, "limit")));
		LimitClause offset = new LimitClause(new Tokenizer("@orders LIMIT 10 OFFSET 20"), null);
		assertNull(offset.getSchema());
		assertEquals(Arrays.asList(20, 10), Arrays.asList(field(offset, "offset"), field(offset, "limit")));
		Tokenizer rest = new Tokenizer("@erp.orders limit 3 FOR UPDATE");
		LimitClause plain = new LimitClause(rest, null);
		// With no offset the offset is 0, and parsing stops after the limit, leaving FOR as the
		// next token.
		assertEquals(Arrays.asList(0, 3), Arrays.asList(field(plain, "offset"), field(plain, "limit")));
		assertEquals("FOR", rest.next().text);
		LimitClause copy = (LimitClause) comma.clone();
		for (String name : new String[] {"schema", "name", "offset", "limit"})
			assertEquals(field(comma, name), field(copy, name));
	}

	@Test
	void limitClauseSyntaxErrors() {
		for (String text : new String[] {"orders LIMIT 3", "@orders LIMIT x", "@orders LIMIT 5, y"}) {
			// A name without @, a non-numeric limit and a non-numeric value after the comma each
			// fail with the same message and code 393217.
			SqlError e = assertThrows(SqlError.class, () -> new LimitClause(new Tokenizer(text), null), text);
			assertEquals("Syntax error.", e.getMessage());
			assertEquals(393217, e.getCode());
		}
	}

	@Test
	void clonableSyntaxNodeConsumesTheRest() throws Exception {
		Tokenizer tk = new Tokenizer("SELECT a.b, 'it''s x' FROM t WHERE n >= 1.5");
		// The dotted a.b stays one token. The node built after two tokens consumes the rest, after
		// which next returns an empty-text token, and a clone keeps the same parent.
		assertEquals("SELECT", tk.next().text);
		assertEquals("a.b", tk.next().text);
		Parser parser = new Parser();
		ClonableSyntaxNode node = new ClonableSyntaxNode(tk, parser);
		assertTrue(tk.isAtEnd());
		assertEquals("", tk.next().text);
		assertSame(parser, ((SyntaxNode) node.clone()).parent);
	}

	@Test
	void groupByAndOrderByReferToSelectItemsOnBothSidesOfAUnion() throws Exception {
		SelectQuery left = customerQuery(), right = customerQuery();
		// The GROUPBY rewrite of a union reaches both sides, but the ORDERBY rewrite of left alone
		// leaves right's COUNT(*). The descending flag survives the substitution.
		rewrite(new UnionQuery(null, left, right), ClauseType.GROUPBY);
		rewrite(left, ClauseType.ORDERBY);
		assertEquals("u", sql(left.getGroupBy().get(0)));
		assertEquals("u", sql(right.getGroupBy().get(0)));
		assertEquals("n", sql(left.getOrderBy().get(0).getExpression()));
		assertTrue(left.getOrderBy().get(0).isDescending());
		assertEquals("COUNT(*)", sql(right.getOrderBy().get(0).getExpression()));

		// an item without alias is referred to by its SQL text
		SelectQuery unaliased = customerQuery();
		unaliased.getColumns().get(0).alias = null;
		rewrite(unaliased, ClauseType.GROUPBY);
		// The group expression becomes a column reference whose name is the item's SQL text.
		assertEquals("UPPER(customers.name)",
				assertInstanceOf(ColumnReference.class, unaliased.getGroupBy().get(0)).getName());

		// a select item without table is no match for a qualified column, and no error
		SelectQuery bare = customerQuery();
		bare.getColumns().add(col(null, "name"));
		bare.setOrderBy(nodes(new OrderItem(col(customers, "name"), false, null, null)));
		rewrite(bare, ClauseType.ORDERBY);
		assertEquals("customers.name", sql(bare.getOrderBy().get(0).getExpression()));
	}

	@Test
	void derivedTablesAndComputedItemsAreRewritten() throws Exception {
		SelectQuery inner = customerQuery();
		SelectQuery outer = new SelectQuery(null);
		outer.setFrom(nodes((QueryNode) inner));
		// The GROUP BY product equals the total item in content, so it becomes total. The
		// unqualified id matches the qualified customers.id item, giving id. The derived table is
		// rewritten too, turning its UPPER into u, and WITH ROLLUP is kept.
		BinaryExpression total = new BinaryExpression(col(customers, "price"), "*", col(null, "qty"));
		outer.getColumns().add(new ExpressionColumn(total, "total"));
		outer.getColumns().add(col(customers, "id"));
		outer.setGroupBy(nodes(new BinaryExpression(col(customers, "price"), "*", col(null, "qty")), col(null, "id")), "WITH ROLLUP");
		rewrite(outer, ClauseType.GROUPBY);
		assertEquals("u", sql(inner.getGroupBy().get(0)));
		assertEquals("total", sql(outer.getGroupBy().get(0)));
		assertEquals("id", sql(outer.getGroupBy().get(1)));
		assertEquals("WITH ROLLUP", outer.getGroupByOptions());
	}

	@Test
	void havingNullSafeComparisonsBecomeIsTrue() throws Exception {
		ColumnReference a = col(customers, "a"), b = col(customers, "b");
		SelectQuery q = new SelectQuery(null);
		q.setFrom(nodes((QueryNode) customers));
		NullSafeEquals same = new NullSafeEquals(a, b, false), differ = new NullSafeEquals(a, b, true);
		same.alias = "same";
		differ.alias = "differ";
		q.getColumns().addAll(Arrays.asList(same, differ));
		// a <=> b without negation matches NOT DISTINCT FROM and becomes same IS TRUE, while the
		// negated <=> and DISTINCT FROM both become differ IS TRUE.
		q.setHaving(new Comparison(new Comparison(a, Operator.NOT_DISTINCT_FROM, b), Operator.AND,
				new Comparison(new NullSafeEquals(a, b, true), Operator.AND, new Comparison(a, Operator.DISTINCT_FROM, b))));
		rewrite(q, ClauseType.HAVING);
		assertEquals("(same IS TRUE) AND ((differ IS TRUE) AND (differ IS TRUE))", sql(q.getHaving()));

		// IS DISTINCT FROM means the opposite of a plain a <=> b
		q.getColumns().remove(differ);
		Condition distinct = new Comparison(a, Operator.DISTINCT_FROM, b);
		q.setHaving(distinct);
		rewrite(q, ClauseType.HAVING);
		// With differ removed no item matches, so the same condition object is kept.
		assertSame(distinct, q.getHaving());

		// an item without alias is referred to by its SQL text
		same.alias = null;
		q.setHaving(new Comparison(a, Operator.NOT_DISTINCT_FROM, b));
		rewrite(q, ClauseType.HAVING);
		// The left side of the resulting comparison is a reference named by the item's SQL text.
		assertEquals("customers.a <=> customers.b", ((Comparison) q.getHaving()).getLeft().getName());
	}

	@Test
	void queriesWithoutFromAndHiddenItemsAreLeftAlone() throws Exception {
		SelectQuery noFrom = customerQuery();
		// Without a FROM the GROUP BY is left as it is, and a hidden select item is never used as
		// a substitution target.
		noFrom.setFrom(null);
		rewrite(noFrom, ClauseType.GROUPBY);
		assertEquals("UPPER(customers.name)", sql(noFrom.getGroupBy().get(0)));

		SelectQuery hidden = customerQuery();
		hidden.getColumns().get(0).visible = false;
		rewrite(hidden, ClauseType.GROUPBY);
		assertEquals("UPPER(customers.name)", sql(hidden.getGroupBy().get(0)));
		// An empty ORDER BY and an unset HAVING must rewrite without failing.
		hidden.setOrderBy(new NodeList<OrderItem>());
		rewrite(hidden, ClauseType.ORDERBY);
		rewrite(hidden, ClauseType.HAVING);
	}

	@Test
	void expressionRewriterTurnsOperatorsIntoExprCalls() throws Exception {
		ColumnReference price = col(null, "price"), qty = col(null, "qty"), tax = col(null, "tax");
		SelectQuery q = new SelectQuery(null);
		q.getColumns().add(new ExpressionColumn(new BinaryExpression(price, "*", qty), "total"));
		q.getColumns().add(new ExpressionColumn(new BinaryExpression(new BinaryExpression(price, "*", qty), "+",
				new FunctionCall("ROUND", args(new BinaryExpression(tax, "/", new Literal(LiteralType.NUMBER, "2"))))), null));
		q.getColumns().add(new FunctionCall("EXPR", "s", args(new BinaryExpression(price, "-", tax)), null));
		q.getColumns().add(new FunctionCall("LOWER", args(new Literal(LiteralType.STRING, "it's"))));
		// Each binary operator becomes EXPR with the operator quoted, followed by its operands.
		// This applies recursively and inside function arguments such as ROUND. An EXPR call
		// around one operation is not nested again, aliases and labels are kept, and string
		// literals are printed with doubled quotes.
		new ExpressionRewriter().rewrite(q);
		assertEquals("EXPR('*', price, qty)", sql(q.getColumns().get(0)));
		assertEquals("total", q.getColumns().get(0).getAlias());
		assertEquals("EXPR('+', EXPR('*', price, qty), ROUND(EXPR('/', tax, 2)))", sql(q.getColumns().get(1)));
		assertFalse(q.getColumns().get(1).hasAlias());
		assertEquals("EXPR('-', price, tax)", sql(q.getColumns().get(2)));
		assertEquals("s", q.getColumns().get(2).getLabel());
		assertEquals("LOWER('it''s')", sql(q.getColumns().get(3)));
	}

	@Test
	void existsSubqueryIsPlannedAsASemiJoin() throws Exception {
		TableInfo orders = new TableInfo(null, null, "orders", "TABLE"), lines = new TableInfo(null, null, "lines", "TABLE");
		// The subquery's WHERE joins a correlated equality that refers to the outer orders with a
		// local filter on lines.
		Comparison correlated = new Comparison(col(lines, "order_id"), Operator.EQUALS, col(orders, "id"));
		Comparison filter = new Comparison(col(lines, "qty"), Operator.GREATER, new Literal(LiteralType.NUMBER, "5"));
		SelectQuery sub = new SelectQuery(null);
		sub.setFrom(nodes((QueryNode) lines));
		sub.getColumns().add(new Literal(LiteralType.NUMBER, "1"));
		sub.setWhere(new Comparison(correlated, Operator.AND, filter));
		QuerySession session = new QuerySession();
		ExistsSemiJoin exists = new ExistsSemiJoin(session, errors);
		assertTrue(exists.canPlan(sub));
		// Planning splits them: the correlated equality becomes the semi-join condition between
		// orders and lines, and the filter becomes a stage above the join, stored on the session.
		exists.plan(sub, new ScopeLevel(orders));
		FilterStage stage = session.plans.get(0).input;
		assertSame(filter, stage.condition);
		assertEquals(JoinType.SemiAntiJoinEXISTS, stage.input.type);
		assertSame(orders, stage.input.left);
		assertSame(lines, stage.input.right);
		assertSame(correlated, stage.input.condition);

		sub.setWhere(filter);
		// Without a correlated condition, or for a union, canPlan refuses; together the two
		// refusals leave one entry in errors.
		assertFalse(exists.canPlan(sub));
		assertFalse(exists.canPlan(new UnionQuery(null, sub, sub)));
		assertEquals(1, errors.size());
	}
}
