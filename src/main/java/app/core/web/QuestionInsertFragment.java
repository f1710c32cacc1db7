package app.core.web;

import app.core.page.ArgumentsFragment;

/**
 * The form that sends a question to the shop, loaded from its URL argument when given.
 */
public class QuestionInsertFragment extends ArgumentsFragment {
}
