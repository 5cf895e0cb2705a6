package VelbeTro;

/**
 * The state a function is evaluated in.
 */
interface EvaluationContext {
}
