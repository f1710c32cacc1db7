package app.core;

/**
 * Data source of the main screen. The screen makes its calls through TorlaNixApiClient, so it holds nothing yet.
 */
public class MainRepository {
}
