package VelbeTro;

/**
 * The session of a connection, in which scalar functions are evaluated.
 */
interface ConnectionSession extends EvaluationContext {
}
