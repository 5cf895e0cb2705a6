/*
 * An SQL TRUNC function that cuts a number to a given count of decimal places without rounding.
 * evaluate checks the arguments, returns null for a null value, converts the supported numeric
 * types or a numeric string to BigDecimal, and then sets the scale toward zero.
 */
package VelbeTro;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Types;

public class TruncateFunction extends FunctionBase {
    public TruncateFunction() {
        // Registered as TRUNC with result type DECIMAL; evaluate handles both the one-argument and
        // two-argument forms.
        super("TRUNC", Types.DECIMAL, 1, 2);
    }

    @Override
    public Object evaluate(EvaluationContext context, Object[] arguments) throws Exception {
        validateArguments(arguments);

        if (isNull(arguments[0])) {
            return null;
        }

        // The scale defaults to 0, so TRUNC(7.9) gives 7.
        int scale = 0;
        if (arguments.length > 1) {
            scale = Context.toInt(arguments[1], 0);
        }

        BigDecimal numeric = null;
        if (arguments[0] instanceof BigDecimal) {
            numeric = (BigDecimal) arguments[0];
        } else if (arguments[0] instanceof String) {
            // A non-numeric string fails in the BigDecimal constructor with NumberFormatException.
            numeric = new BigDecimal((String) arguments[0]);
        } else if (arguments[0] instanceof Double) {
            // valueOf goes through the decimal string form, so 2.35 stays exactly 2.35 rather than
            // becoming its binary expansion; the Float branch uses Float.toString for the same
            // reason.
            numeric = BigDecimal.valueOf(((Double) arguments[0]).doubleValue());
        } else if (arguments[0] instanceof Float) {
            numeric = new BigDecimal(Float.toString(((Float) arguments[0]).floatValue()));
        } else if (arguments[0] instanceof Long) {
            numeric = new BigDecimal(((Long) arguments[0]).longValue());
        } else if (arguments[0] instanceof Integer) {
            numeric = new BigDecimal(((Integer) arguments[0]).intValue());
        } else if (arguments[0] instanceof Short) {
            numeric = new BigDecimal(((Short) arguments[0]).shortValue());
        } else {
            throw Errors.create("Function",
                Errors.localize("The parameter is not a numeric."), new Object[0]);
        }

        // RoundingMode.DOWN drops digits toward zero. At scale 2, 3.789 gives 3.78 and -3.789
        // gives -3.78; at scale -1, 123 gives 1.2E+2, which is 120.
        return numeric.setScale(scale, RoundingMode.DOWN);
    }
}
