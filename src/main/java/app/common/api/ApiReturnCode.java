package app.common.api;

/**
 * Return codes of the shop's web api.
 */
public enum ApiReturnCode {
    /** The request succeeded. */
    API0001
}
