package VelbeTro;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Utility methods for the Sage catalog.
 */
public class SageUtil extends UtilBase {
	// Module codes returned for the "*" wildcard
	private static final String[] MODULE_CODES = { "AP", "AR", "BK", "CS", "GL", "IC", "OE", "PO", "TX" };

	// Mapping from a catalog object to the SAGE object holding its optional
	// fields.
	private static Hashtable optionalFieldTables = new Hashtable();

	// Mapping from a catalog object to the SAGE type of its optional fields.
	private static Hashtable optionalFieldTypes = new Hashtable();

	// Procedures which process batches
	private static ArrayList batchProcedures = new ArrayList();

	// Currency Rate Tables
	private static ArrayList currencyRateTables = new ArrayList();

	// Additional excluded tables
	private static ArrayList excludedTables = new ArrayList();

	/**
	 * Returns the company id. When no "Company" parameter is set, the id of
	 * the first company returned by the server is used.
	 * 
	 * @param conn
	 *            HttpConnection instance.
	 * @param p
	 *            parameters
	 * @throws CatalogException
	 */
	public static String resolveCompanyId(HttpConnection conn, Params p) throws CatalogException {
		// This path changes the caller's params. "Companies" is appended to url with no separator,
		// so a url ending in /v1/ becomes /v1/Companies, and the request type becomes GET.
		String companyId;
		if (Settings.isEmpty(p.get("Company"))) {
			// resolving the company id
			p.set("url", p.get("url") + "Companies");
			p.set("RepeatElementXPath", "/json/value");
			p.set("requesttype", "GET");
			// GET request
			Params[] companyParams = conn.execute(new JsonResponseHandler(), p);
			// No company is an error; when there are several, the first in server order is used.
			if (companyParams.length == 0)
				throw CatalogErrors.create(0, "No Companies found.");
			// get first company
			companyId = companyParams[0].get("id");
		} else {
			companyId = p.get("Company");
		}
		// Both the given and the looked-up id are normalized.
		return Settings.normalize(companyId);
	}

	/**
	 * Check Connection properties for URL, User and Password and store the
	 * Company in the procedure parameters.
	 * 
	 * @param properties
	 * @param procParams
	 * @throws CatalogException
	 */
	public static void checkConnectionProperties(ConnectionProperties properties, Params procParams) throws CatalogException {
		// Check required connectionstring arguments
		if (Settings.isEmpty(properties.get("url"))
				|| Settings.isEmpty(properties.get("user"))
				|| Settings.isEmpty(properties.get("password"))) {
			// All three are required. Company is optional and is copied even when empty, replacing
			// any earlier value.
			throw CatalogErrors.create(327683,
					"Please specify URL, User and Password as connection properties");
		}

		// store the provided company in the procedure parameters
		procParams.set("Company", properties.get("Company"));
	}

	public static void loadOptionalFields(Params procParams, String key, TableDefinition refs)
			throws CatalogException {
		// retrieve and store all optional fields
		// skip when no value is given for the key
		if (Settings.isEmpty(procParams.get(key)))
			return;

		String optionalFields = procParams.get(key);

		JsonReader reader = new JsonReader(
				new HttpConnectionFactory().create());
		reader.setLenient(true);
		reader.parse(optionalFields, "/json");

		Params[] rows = reader.getRows();
		for (Params param : rows) {
			// Each row's OptionalField name plus "_OF" names a column in refs, and that column's
			// "other:typeAttribute" value names the row field to read. For example, OptionalField
			// COLOR reads the attribute of column COLOR_OF, say Kind, and stores the row's Kind
			// value as COLOR_OF.
			String typeName = param.get(refs.getColumnAttribute(
					(param.get("OptionalField") + "_OF"),
					"other:typeAttribute"));

			// A later row with the same OptionalField overwrites an earlier one.
			procParams.set(param.get("OptionalField") + "_OF",
					typeName);
		}

	}

	/**
	 * Lazily filled map of the optional field objects.
	 * 
	 * @return Hashtable optionalFieldTables
	 */
	public static synchronized Hashtable getOptionalFieldTables() {
		// lazy load
		if (SageUtil.optionalFieldTables.size() == 0) {
			// The method is already synchronized on the class, so this inner lock never contends.
			// An empty table is the only "not filled" marker, so emptying the returned shared
			// table makes the next call refill it.
			synchronized (SageUtil.optionalFieldTables) {
				if (SageUtil.optionalFieldTables.size() == 0) {
					// Keys are lower-case catalog names, with child tables written as
					// parent_child; Hashtable lookups are case-sensitive. Several keys share one
					// value, such as the invoice tables.
					optionalFieldTables.put("poreturns", "ReturnOptionalFields");
					optionalFieldTables.put("apvendors", "VendorOptionalFieldValues");
					optionalFieldTables.put("apvendorgroups", "VendorGroupOptionalFieldValue");
					optionalFieldTables.put("popurchaseorders", "PurchaseOrderHdrOptionalFields");
					optionalFieldTables.put("oecreditdebitnotes", "CreditDebitNoteOptionalFields");
					optionalFieldTables.put("oeinvoices", "InvoiceOptionalFields");
					optionalFieldTables.put("icshipments", "ShipmentOptionalFields");
					optionalFieldTables.put("porequisitions", "RequisitionHeaderOptionalFields");
					optionalFieldTables.put("icadjustments", "AdjustmentHeaderOptionalFields");
					optionalFieldTables.put("arshiptolocations", "ShipToLocationsOptionalField");
					optionalFieldTables.put("arcustomers", "CustomerOptionalFieldValues");
					optionalFieldTables.put("oeorders", "OrderOptionalFields");
					optionalFieldTables.put("glaccounts", "AccountOptionalFields");
					optionalFieldTables.put("icreceipts", "ReceiptOptionalFields");
					optionalFieldTables.put("icitems", "ItemOptionalFields");
					optionalFieldTables.put("oepostingjournals", "PostingJournalsOptionalFields");
					optionalFieldTables.put("ictransfers", "TransferOptionalFields");
					optionalFieldTables.put("poreceipts", "ReceiptOptionalField2s");
					optionalFieldTables.put("pocreditdebitnotes", "CreditDebitNoteOptionalFields");
					optionalFieldTables.put("arnationalaccounts", "NationalAccountOptionalField");
					optionalFieldTables.put("poadditionalcosts", "AdditionalCostOptionalFields");
					optionalFieldTables.put("oemiscellaneouscharges", "MiscellaneousChargeOptionalFields");
					optionalFieldTables.put("poinvoices", "InvoiceOptionalFields");
					optionalFieldTables.put("aprecurringpayables", "RecurringPayableOptionalField");
					optionalFieldTables.put("apremittolocations", "RemitToLocationOptionalField");
					optionalFieldTables.put("arrecurringcharges", "RecurringChargeOptionalFields");
					optionalFieldTables.put("arcustomergroups", "CustomerGroupOptionalFieldValue");
					optionalFieldTables.put("apinvoicebatches_invoices", "InvoiceOptionalFields");
					optionalFieldTables.put("arinvoicebatches_invoices", "InvoiceOptionalFields");
					optionalFieldTables.put("appaymentandadjustmentbatches_paymentsadjustments", "PaymentAdjustmentOptionalField");
					optionalFieldTables.put("arreceiptandadjustmentbatches_receiptsadjustments", "ReceiptAdjustmentOptionalField");
					optionalFieldTables.put("arrecurringcharges_recurringchargedetails", "RecChargeDetailOptionalFields");
					optionalFieldTables.put("arrefundbatches_refund", "RefundOptionalFields");
					optionalFieldTables.put("icadjustments_adjustmentdetails", "AdjustmentDetailOptionalFields");
					optionalFieldTables.put("icshipments_shipmentdetails", "ShipmentDetailOptionalFields");
					optionalFieldTables.put("ictransfers_transferdetails", "TransferDetailOptionalFields");
					optionalFieldTables.put("oecreditdebitnotes_creditdebitdetails", "CreditDebitDetailOptionalFields");
					optionalFieldTables.put("oeinvoices_invoicedetails", "InvoiceDetailOptionalFields");
					optionalFieldTables.put("oeorders_orderdetails", "OrderDetailOptionalFields");
					optionalFieldTables.put("oepostingjournals_postingjournalsdetails", "PostingJnlsDetailOptionalFields");
					optionalFieldTables.put("pocreditdebitnotes_crdrnoteadditionalcosts", "CRDRNoteAddCostOptionalFields");
					optionalFieldTables.put("pocreditdebitnotes_creditdebitnotelines", "CRDRNoteLineOptionalFields");
					optionalFieldTables.put("poinvoices_invoiceadditionalcosts", "InvoiceAddCostOptionalFields");
					optionalFieldTables.put("poinvoices_invoicelines", "InvoiceDetailOptionalFields");
					optionalFieldTables.put("popurchaseorders_purchaseorderlines", "PurchaseOrderDetOptionalFields");
					optionalFieldTables.put("poreceipts_receiptline2s", "ReceiptDetailOptionalField2s");
					optionalFieldTables.put("poreceipts_receiptvendor2s", "ReceiptVendorsOptionalField2s");
					optionalFieldTables.put("porequisitions_requisitionlines", "RequisitionDetailOptionalFields");
					optionalFieldTables.put("poreturns_returnlines", "ReturnDetailOptionalFields");
					optionalFieldTables.put("icreceipts_receiptdetails", "ReceiptDetailOptionalFields");
				}
			}
		}

		return SageUtil.optionalFieldTables;
	}

	/**
	 * Lazily filled map of the optional field types.
	 * 
	 * @return Hashtable optionalFieldTypes
	 */
	public static synchronized Hashtable getOptionalFieldTypes() {
		// lazy load
		if (SageUtil.optionalFieldTypes.size() == 0) {
			synchronized (SageUtil.optionalFieldTypes) {
				if (SageUtil.optionalFieldTypes.size() == 0) {
					// Keep this key set identical to getOptionalFieldTables; each type here pairs
					// with the table stored under the same key.
					optionalFieldTypes.put("poreturns", "ReturnOptionalFieldType");
					optionalFieldTypes.put("apvendors", "VendorOptionalFieldValueType");
					optionalFieldTypes.put("apvendorgroups", "VendorGroupOptionalFieldValueType");
					optionalFieldTypes.put("popurchaseorders", "PurchaseOrderHdrOptionalFieldType");
					optionalFieldTypes.put("oecreditdebitnotes", "CreditDebitNoteOptionalFieldType");
					optionalFieldTypes.put("oeinvoices", "InvoiceOptionalFieldType");
					optionalFieldTypes.put("icshipments", "ShipmentOptionalFieldType");
					optionalFieldTypes.put("porequisitions", "RequisitionHeaderOptionalFieldType");
					optionalFieldTypes.put("icadjustments", "AdjustmentHeaderOptionalFieldType");
					optionalFieldTypes.put("arshiptolocations", "ShipToLocationsOptionalFieldType");
					optionalFieldTypes.put("arcustomers", "CustomerOptionalFieldValueType");
					optionalFieldTypes.put("oeorders", "OrderOptionalFieldType");
					optionalFieldTypes.put("glaccounts", "AccountOptionalFieldType");
					optionalFieldTypes.put("icreceipts", "ReceiptOptionalFieldType");
					optionalFieldTypes.put("icitems", "ItemOptionalFieldType");
					optionalFieldTypes.put("oepostingjournals", "PostingJournalsOptionalFieldType");
					optionalFieldTypes.put("ictransfers", "TransferOptionalFieldType");
					optionalFieldTypes.put("poreceipts", "ReceiptOptionalField2Type");
					optionalFieldTypes.put("pocreditdebitnotes", "CreditDebitNoteOptionalFieldType");
					optionalFieldTypes.put("arnationalaccounts", "NationalAccountOptionalFieldType");
					optionalFieldTypes.put("poadditionalcosts", "AdditionalCostOptionalFieldType");
					optionalFieldTypes.put("oemiscellaneouscharges", "MiscellaneousChargeOptionalFieldType");
					optionalFieldTypes.put("poinvoices", "InvoiceOptionalFieldType");
					optionalFieldTypes.put("aprecurringpayables", "RecurringPayableOptionalFieldType");
					optionalFieldTypes.put("apremittolocations", "RemitToLocationOptionalFieldType");
					optionalFieldTypes.put("arrecurringcharges", "RecurringChargeOptionalFieldType");
					optionalFieldTypes.put("arcustomergroups", "CustomerGroupOptionalFieldValueType");
					optionalFieldTypes.put("apinvoicebatches_invoices", "InvoiceOptionalFieldType");
					optionalFieldTypes.put("arinvoicebatches_invoices", "InvoiceOptionalFieldType");
					optionalFieldTypes.put("appaymentandadjustmentbatches_paymentsadjustments", "PaymentAdjustmentOptionalFieldType");
					optionalFieldTypes.put("arreceiptandadjustmentbatches_receiptsadjustments", "ReceiptAdjustmentOptionalFieldType");
					optionalFieldTypes.put("arrecurringcharges_recurringchargedetails", "RecChargeDetailOptionalFieldType");
					optionalFieldTypes.put("arrefundbatches_refund", "RefundOptionalFieldType");
					optionalFieldTypes.put("icadjustments_adjustmentdetails", "AdjustmentDetailOptionalFieldType");
					optionalFieldTypes.put("icshipments_shipmentdetails", "ShipmentDetailOptionalFieldType");
					optionalFieldTypes.put("ictransfers_transferdetails", "TransferDetailOptionalFieldType");
					optionalFieldTypes.put("oecreditdebitnotes_creditdebitdetails", "CreditDebitDetailOptionalFieldType");
					optionalFieldTypes.put("oeinvoices_invoicedetails", "InvoiceDetailOptionalFieldType");
					optionalFieldTypes.put("oeorders_orderdetails", "OrderDetailOptionalFieldType");
					optionalFieldTypes.put("oepostingjournals_postingjournalsdetails", "PostingJnlsDetailOptionalFieldType");
					optionalFieldTypes.put("pocreditdebitnotes_crdrnoteadditionalcosts", "CRDRNoteAddCostOptionalFieldType");
					optionalFieldTypes.put("pocreditdebitnotes_creditdebitnotelines", "CRDRNoteLineOptionalFieldType");
					optionalFieldTypes.put("poinvoices_invoiceadditionalcosts", "InvoiceAddCostOptionalFieldType");
					optionalFieldTypes.put("poinvoices_invoicelines", "InvoiceDetailOptionalFieldType");
					optionalFieldTypes.put("popurchaseorders_purchaseorderlines", "PurchaseOrderDetOptionalFieldType");
					optionalFieldTypes.put("poreceipts_receiptline2s", "ReceiptDetailOptionalField2Type");
					optionalFieldTypes.put("poreceipts_receiptvendor2s", "ReceiptVendorsOptionalField2Type");
					optionalFieldTypes.put("porequisitions_requisitionlines", "RequisitionDetailOptionalFieldType");
					optionalFieldTypes.put("poreturns_returnlines", "ReturnDetailOptionalFieldType");
					optionalFieldTypes.put("icreceipts_receiptdetails", "ReceiptDetailOptionalFieldType");
				}
			}
		}

		return SageUtil.optionalFieldTypes;
	}

	/**
	 * Parses a comma separated list of module codes, "*" returns all modules.
	 */
	public static String[] parseModuleList(String productLine) {
		// productLine must not be null. Input is upper-cased, so "ap,gl" yields AP and GL. Only a
		// lone "*" is the wildcard; "*,AP" is split like any other list.
		String productLineUpperCase = productLine.toUpperCase();
		// check the wildcard
		if (productLineUpperCase.equals("*")) {
			// The shared array itself is returned, so changing an element alters every later
			// wildcard result.
			return MODULE_CODES;
		} else {
			// parse the passed values
			return Settings.split(productLineUpperCase, true, ",", true);
		}
	}

	/**
	 * Lazily filled list of the batch procedures.
	 * 
	 * @return ArrayList batchProcedures
	 */
	public static synchronized ArrayList getBatchProcedures() {
		// lazy load
		if (SageUtil.batchProcedures.size() == 0) {
			synchronized (SageUtil.batchProcedures) {
				if (SageUtil.batchProcedures.size() == 0) {
					// Names are lower case; callers receive the shared static list.
					batchProcedures.add("apcreateglbatch");

					batchProcedures.add("apcreaterecurringpayablebatch");
					batchProcedures.add("apcreateretainagedocumentbatch");
					batchProcedures.add("apdeleteinactiverecords");
					batchProcedures.add("appostinvoices");
					batchProcedures.add("appostpaymentsandadjustments");
					batchProcedures.add("podayendprocessing");
					batchProcedures.add("pocreatebatch");
					batchProcedures.add("icdayendprocessing");
					batchProcedures.add("iccreateglbatch");
					batchProcedures.add("glpostjournal");
					batchProcedures.add("arpostrefunds");
					batchProcedures.add("arpostreceiptsandadjustments");
					batchProcedures.add("arpostinvoices");
					batchProcedures.add("arcreateretainagedocumentbatch");
					batchProcedures.add("arcreaterecurringcharge");
					batchProcedures.add("arcreateglbatch");
					batchProcedures.add("csuserdata");
				}
			}
		}

		return SageUtil.batchProcedures;
	}

	/**
	 * Lazily filled list of the currency rate tables.
	 * 
	 * @return ArrayList currencyRateTables
	 */
	public static synchronized ArrayList getCurrencyRateTables() {
		// lazy load
		if (SageUtil.currencyRateTables.size() == 0) {
			synchronized (SageUtil.currencyRateTables) {
				if (SageUtil.currencyRateTables.size() == 0) {
					// The same table is also listed by getExcludedTables.
					currencyRateTables.add("CSCurrencyRates_CurrencyRateDetail");
				}
			}
		}

		return SageUtil.currencyRateTables;
	}

	/**
	 * Lazily filled list of the excluded tables.
	 * 
	 * @return ArrayList excludedTables
	 */
	public static synchronized ArrayList getExcludedTables() {
		// lazy load
		if (SageUtil.excludedTables.size() == 0) {
			synchronized (SageUtil.excludedTables) {
				if (SageUtil.excludedTables.size() == 0) {
					// This is the table returned by getCurrencyRateTables.
					excludedTables.add("CSCurrencyRates_CurrencyRateDetail");

					// Update Operation fields are internal.
					excludedTables.add("_UpdateOperation");
				}
			}
		}

		return SageUtil.excludedTables;
	}

	/**
	 * Checks if the table represents a view.
	 * 
	 * @param table
	 *            Table or view to check
	 * @return true if the table represents a view, otherwise false.
	 */
	public static boolean isView(TableInfo table) {
		// A view is recognized by its type, the "other:TableKind" attribute or
		// the "other:isView" attribute.
		return Settings.equalsIgnoreCase(table.getType(), "VIEW") || Settings.equalsIgnoreCase(table.getAttribute("other:TableKind"), "VIEW")
				|| Settings.equalsIgnoreCase(table.getAttribute("other:isView"), "true");
	}

	/**
	 * Determines whether a query selects a single COUNT column without
	 * filtering, ordering, grouping, limit or offset from a table that is not
	 * marked as view.
	 *
	 * @param root
	 *            Query to check.
	 * @param table
	 *            table being queried
	 * @return True when the query is such a count query.
	 */
	public static boolean isSimpleCountQuery(QueryNode root, TableInfo table) {
		// Only CatalogException is turned into false; other exceptions propagate.
		try {
			if (root instanceof SelectQuery) {
				SelectQuery select = (SelectQuery) root;
				// Only the other:isView attribute is consulted here, not the type or
				// other:TableKind that isView also checks. COUNT matches ignoring case, limit and
				// offset must both be -1, and exactly one column is allowed.
				SelectColumn firstColumn = select.getColumns().get(0);
				return select.getWhere() == null && firstColumn instanceof FunctionCall
						&& Settings.equalsIgnoreCase(firstColumn.getName(), "COUNT") && select.getOrderBy().size() == 0
						&& !Settings.toBoolean(table.getAttribute("other:isView"), false) && select.getLimit() == -1 && select.getOffset() == -1
						&& select.getGroupBy().size() == 0 && select.getColumns().size() == 1;
			}
		} catch (CatalogException sqle) {
			// then just return false
		}
		return false;
	}

}
